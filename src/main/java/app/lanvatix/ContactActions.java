/*
 * Wraps one WChatClient's contact and group operations as asynchronous requests whose outcome is
 * published on the default EventBus instead of being returned. Each method starts a request on the
 * client's contacts or group manager. Its callback posts a typed result event that carries the
 * client. In most methods a failure instead posts a ClientKeyEvent with a message, while the
 * join-group methods post a JoinGroupEvent for every status. Subscribers tell accounts apart by
 * the client inside each event, since every instance posts to the same bus.
 */
package app.lanvatix;

import com.android.gmacs.R;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.core.GroupManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.data.IMReqFriendMsg;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.Remark;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.AcceptFriendMessage;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.parse.pubcontact.PAFunctionConfig;
import com.common.gmacs.parse.pubcontact.PublicContactInfo;

import app.chat.event.ClientKeyEvent;
import app.chat.event.ClientStatusEvent;
import app.chat.event.ContactListResult;
import app.chat.event.FriendAcceptEvent;
import app.chat.event.FunctionConfigEvent;
import app.chat.event.GroupListEvent;
import app.chat.event.JoinGroupEvent;
import app.chat.event.PublicContactListEvent;
import app.chat.event.RemarkEvent;
import app.chat.event.UserInfoEvent;
import app.media.DeviceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactActions {
    private static final String SERVICE_ACCOUNT_ID = "wjzs10000";
    /**
     * Fixed at construction; every request and every posted event uses this client.
     */
    private WChatClient client;

    public ContactActions(WChatClient client) {
        this.client = client;
    }

    private WChatClient getClient() {
        return client;
    }

    /**
     * On success both contact lists are posted together in the order the callback supplies them; a
     * non-zero status posts msg as a ClientKeyEvent.
     */
    public void fetchContacts() {
        client.getContactsManager().getContactsAsync(new ContactsManager.GetContactsCb() {
            @Override
            public void done(int status, final String msg, List<Contact> contacts, List<Contact> contacts1) {
                // Status 0 is the success value checked throughout this class.
                if (status == 0) {
                    EventBus.getDefault().post(new ContactListResult(getClient(), contacts, contacts1));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * Same success and failure split as fetchContacts, applied to the group list.
     */
    public void fetchGroups() {
        client.getGroupManager().getGroupsAsync(new GroupManager.GetGroupsCb() {
            @Override
            public void done(int status, final String msg, List<Group> list) {
                if (status == 0) {
                    EventBus.getDefault().post(new GroupListEvent(getClient(), list));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * Requests one shop user's info; a null userInfo counts as failure even when status is 0, so a
     * ClientKeyEvent with msg is posted.
     */
    public void fetchShopUserInfo(TalkOtherPair pair) {
        List<TalkOtherPair> pairs = new ArrayList<>();
        pairs.add(pair);
        client.getContactsManager().getShopUserInfoAsync(pair, new ContactsManager.GetUserInfoCb() {
            @Override
            public void done(int status, final String msg, UserInfo userInfo) {
                if (status == 0 && userInfo != null) {
                    EventBus.getDefault().post(new UserInfoEvent(getClient(), userInfo));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * Batch request for a single pair: only the first entry is published, and a null or empty list
     * counts as failure and posts a ClientKeyEvent.
     */
    public void fetchShopUserInfoBatch(TalkOtherPair pair) {
        List<TalkOtherPair> pairs = new ArrayList<>();
        pairs.add(pair);
        client.getContactsManager().getLatestShopUserInfoBatchAsync(pairs, new ContactsManager.UserInfoBatchCb() {
            @Override
            public void onGetUserInfoBatch(int status, String msg, List<UserInfo> list) {
                if (status == 0 && list != null && list.size() > 0) {
                    EventBus.getDefault().post(new UserInfoEvent(getClient(), list.get(0)));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * Same handling as fetchShopUserInfo, keyed by talker id and source.
     */
    public void fetchUserInfo(String talkerId, int talkerSource) {
        client.getContactsManager().getUserInfoAsync(talkerId, talkerSource, new ContactsManager.GetUserInfoCb() {
            @Override
            public void done(int status, final String msg, UserInfo userInfo) {
                if (status == 0 && userInfo != null) {
                    EventBus.getDefault().post(new UserInfoEvent(getClient(), userInfo));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * Unlike the shop batch, status 0 with a null or empty list posts nothing, so subscribers
     * receive no event for that request.
     */
    public void fetchUserInfoBatch(String talkerId, int talkerSource) {
        HashSet<Pair> pairs = new HashSet<>(1);
        pairs.add(new Pair(talkerId, talkerSource));
        client.getContactsManager().getLatestUserInfoBatchAsync(pairs, new ContactsManager.UserInfoBatchCb() {
            @Override
            public void onGetUserInfoBatch(int status, String msg, List<UserInfo> list) {
                if (status == 0) {
                    if (list != null && list.size() > 0) {
                        EventBus.getDefault().post(new UserInfoEvent(getClient(), list.get(0)));
                    }
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * Same handling as fetchUserInfoBatch but through getLocalUserInfoBatchAsync; success with no
     * entries also posts nothing.
     */
    public void fetchLocalUserInfoBatch(String talkerId, int talkerSource) {
        HashSet<Pair> pairs = new HashSet<>(1);
        pairs.add(new Pair(talkerId, talkerSource));
        client.getContactsManager().getLocalUserInfoBatchAsync(pairs, new ContactsManager.UserInfoBatchCb() {
            @Override
            public void onGetUserInfoBatch(int status, String msg, List<UserInfo> list) {
                if (status == 0) {
                    if (list != null && list.size() > 0) {
                        EventBus.getDefault().post(new UserInfoEvent(getClient(), list.get(0)));
                    }
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * On success posts a ClientStatusEvent with true as its last argument, while unstarContact
     * posts false; the id and source are final so the callback can echo them.
     */
    public void starContact(final String talkerId, final int talkerSource) {
        client.getContactsManager().starAsync(talkerId, talkerSource, new ClientManager.CallBack() {
            @Override
            public void done(int status, final String msg) {
                if (status == 0) {
                    EventBus.getDefault().post(new ClientStatusEvent(getClient(), talkerId, talkerSource, true));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * Mirror of starContact that posts false on success.
     */
    public void unstarContact(final String talkerId, final int talkerSource) {
        client.getContactsManager().unStarAsync(talkerId, talkerSource, new ClientManager.CallBack() {
            @Override
            public void done(int status, final String msg) {
                if (status == 0) {
                    EventBus.getDefault().post(new ClientStatusEvent(getClient(), talkerId, talkerSource, false));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * Deletion is chained: only after the contact is removed is the recent talk with the same id
     * and source deleted. Success of that second step posts nothing; a failure at either step
     * posts a ClientKeyEvent.
     */
    public void deleteContact(final String talkerId, final int talkerSource) {
        client.getContactsManager().delContactAsync(talkerId, talkerSource, new ClientManager.CallBack() {
            @Override
            public void done(int status, final String msg) {
                if (status == 0) {
                    getClient().getRecentTalkManager().deleteTalkByIdAsync(talkerId, talkerSource, new ClientManager.CallBack() {
                        @Override
                        public void done(int status, final String msg) {
                            if (status != 0) {
                                EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                            }
                        }
                    });
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * type is passed unchanged to the manager; the resulting list is posted as is.
     */
    public void fetchPublicAccounts(int type) {
        client.getContactsManager().getPublicAccountListAsync(type, new ContactsManager.GetPublicAccountListCb() {
            @Override
            public void done(int status, final String msg, List<PublicContactInfo> list) {
                if (status == 0) {
                    EventBus.getDefault().post(new PublicContactListEvent(getClient(), list));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    public void fetchPAFunctionConfig(String talkerId, int talkerSource) {
        client.getContactsManager().getPAFunctionConfAsync(talkerId, talkerSource, new ContactsManager.GetPAFunctionConfCb() {
            @Override
            public void done(int status, final String msg, String config, String version, int flag) {
                if (status == 0) {
                    // Only config is used; version and flag from the callback are ignored, and the
                    // config string is converted with buildPAFunctionConfig before posting.
                    EventBus.getDefault().post(new FunctionConfigEvent(getClient(), PAFunctionConfig.buildPAFunctionConfig(config)));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    public void updateRemark(final String talkerId, final int talkerSource, String remark, final Remark remarkInfo) {
        client.getContactsManager().remarkAsync(talkerId, talkerSource, remark, remarkInfo, new ClientManager.CallBack() {
            @Override
            public void done(int status, final String msg) {
                if (status == 0) {
                    // A null remarkInfo is replaced by a new Remark so the RemarkEvent never
                    // carries null.
                    Remark r = remarkInfo;
                    if (remarkInfo == null) {
                        r = new Remark();
                    }
                    EventBus.getDefault().post(new RemarkEvent(getClient(), talkerId, talkerSource, r));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    public void sendFriendRequest(String wchatId, int source, String verifyMsg, String alias) {
        client.getContactsManager().requestFriend(wchatId, source, verifyMsg, alias, new ClientManager.CallBack() {
            @Override
            public void done(final int status, final String msg) {
                if (status == 0) {
                    // Success and four specific status codes each map to a string resource read
                    // from the app context and posted as a ClientKeyEvent; any other status posts
                    // the message from the callback.
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), DeviceUtil.appContext.getString(R.string.add_contact_sent)));
                } else if (status == 41110) {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), DeviceUtil.appContext.getString(R.string.add_contact_limit)));
                } else if (status == 41111) {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), DeviceUtil.appContext.getString(R.string.add_contact_already)));
                } else if (status == 41102) {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), DeviceUtil.appContext.getString(R.string.new_friends_self_black)));
                } else if (status == 41103) {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), DeviceUtil.appContext.getString(R.string.new_friends_other_black)));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }

            }
        });
    }

    public void acceptFriend(final Message friendReqMsg, final String wcid, final int source, final String alias) {
        WChatClient client = getClient();
        // Returns silently when no client is set, so no event is posted.
        if (client == null) {
            return;
        }
        client.getContactsManager().acceptFriend(wcid, source, alias, new ContactsManager.AcceptFriendCb() {
            @Override
            public void onAcceptFriend(int status, final String msg, AcceptFriendMessage acceptFriendMessage) {
                // Status 41111 is handled exactly like 0: the accept time from the callback is
                // written into the original request message, that message is updated through the
                // message manager, and then a FriendAcceptEvent is posted.
                if (status == 0 || status == 41111) {
                    ((IMReqFriendMsg) friendReqMsg.getMsgContent()).acceptTime = acceptFriendMessage.acceptTime;
                    // Passing a null callback means the outcome of the message update is not
                    // observed here.
                    getClient().getMessageManager().updateMessage(friendReqMsg, null);
                    EventBus.getDefault().post(new FriendAcceptEvent(getClient(), wcid, source, alias, acceptFriendMessage));
                } else if (status == 41112) {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), DeviceUtil.appContext.getString(R.string.new_friends_accepted)));
                } else if (status == 41102) {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), DeviceUtil.appContext.getString(R.string.new_friends_self_black)));
                } else if (status == 41103) {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), DeviceUtil.appContext.getString(R.string.new_friends_other_black)));
                } else {
                    EventBus.getDefault().post(new ClientKeyEvent(getClient(), msg));
                }
            }
        });
    }

    /**
     * A JoinGroupEvent is posted for every outcome with the raw status. Here reason is set and
     * title is null, and acceptJoinGroup does the reverse.
     */
    public void applyJoinGroup(String groupId, int source, final String reason) {
        getClient().getGroupManager().applyJoinGroup(groupId, source, reason, new ClientManager.CallBack() {
            @Override
            public void done(int status, String msg) {
                EventBus.getDefault().post(new JoinGroupEvent(getClient(), status, msg, reason, null));
            }
        });
    }

    /**
     * Like applyJoinGroup, posts for every status, so subscribers must inspect the status in the
     * JoinGroupEvent to tell success from failure.
     */
    public void acceptJoinGroup(String groupId, int source, final String title) {
        getClient().getGroupManager().acceptJoinGroup(groupId, source, title, new ClientManager.CallBack() {
            @Override
            public void done(int status, String msg) {
                EventBus.getDefault().post(new JoinGroupEvent(getClient(), status, msg, null, title));
            }
        });

    }
}
