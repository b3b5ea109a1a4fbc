package com.common.gmacs.core;

import android.text.TextUtils;

import com.common.gmacs.parse.contact.CardContactInfo;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.Remark;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.AcceptFriendMessage;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.parse.pubcontact.PublicContactInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM core SDK's contacts manager (closed SDK com.common.gmacs): user info (from
 * the client's store, else from the IM service), the address book with star, remark and black
 * list, friend requests, public accounts and contact cards.
 */
public class ContactsManager implements IContactsManager {
    private final WChatClient client;
    private final List<ContactsChangeCb> changeCbs = new CopyOnWriteArrayList<>();

    ContactsManager(WChatClient client) {
        this.client = client;
    }

    private static final int NOT_IN = Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorCode();
    private static final String NOT_IN_MSG = Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorMessage();

    /** What the store knows of id/source (a group for a group source), else a bare user of that id. */
    UserInfo localInfo(String id, int source) {
        Store store = client.store;
        if (store != null) {
            if (source >= Gmacs.GROUP_SOURCE_MIN) {
                Group g = store.group(id, source);
                if (g != null) {
                    client.getGroupManager().fill(g);
                    return g;
                }
            } else {
                Contact c = store.user(id, source);
                if (c != null) {
                    return c;
                }
            }
        }
        return source >= Gmacs.GROUP_SOURCE_MIN ? new Group(id, source) : new Contact(id, source);
    }

    private boolean known(String id, int source) {
        return client.store != null && (source >= Gmacs.GROUP_SOURCE_MIN ? client.store.group(id, source) != null
                : client.store.user(id, source) != null && !TextUtils.isEmpty(client.store.user(id, source).name));
    }

    /** Stores a user that the IM service described (name, avatar) and keeps what this user set (remark, star, black). */
    Contact saveFromService(JSONObject o) {
        String id = o.optString("id");
        int source = o.optInt("source");
        Contact c = client.store.user(id, source);
        if (c == null) {
            c = new Contact(id, source);
        }
        c.name = o.optString("name", c.name);
        c.avatar = o.optString("avatar", c.avatar);
        client.store.saveUser(c);
        return c;
    }

    /** Fetches the login user's own info from the IM service and tells the login user info listeners. */
    void fetchSelfInfo() {
        Router.request(client, Router.json("op", "users", "users", new JSONArray().put(Router.json("id", client.userId, "source", client.source))),
                (code, msg, data) -> {
                    JSONArray a = data == null ? null : data.optJSONArray("users");
                    if (code == 0 && a != null && a.length() > 0 && client.store != null) {
                        client.getClientManager().notifyLoginUserInfo(saveFromService(a.optJSONObject(0)));
                    }
                });
    }

    /** Users and groups of the pairs: the store's, then the IM service's for those the store lacks (or all when latest). */
    private void batch(Collection<Pair> pairs, final boolean latest, final boolean localOnly, final UserInfoBatchCb cb) {
        if (!client.loggedIn) {
            WChatClient.post(() -> cb.onGetUserInfoBatch(NOT_IN, NOT_IN_MSG, null));
            return;
        }
        final List<Pair> all = new ArrayList<>(pairs);
        JSONArray ask = new JSONArray();
        for (Pair p : all) {
            if (!localOnly && (latest || !known(p.userId, p.userSource))) {
                ask.put(Router.json("id", p.userId, "source", p.userSource));
            }
        }
        if (ask.length() == 0) {
            final List<UserInfo> list = new ArrayList<>();
            for (Pair p : all) {
                if (localOnly && !known(p.userId, p.userSource)) {
                    continue;
                }
                list.add(localInfo(p.userId, p.userSource));
            }
            WChatClient.post(() -> cb.onGetUserInfoBatch(0, "", list));
            return;
        }
        Router.request(client, Router.json("op", "users", "users", ask), (code, msg, data) -> {
            if (client.store == null) {
                cb.onGetUserInfoBatch(NOT_IN, NOT_IN_MSG, null);
                return;
            }
            JSONArray a = data == null ? null : data.optJSONArray("users");
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject o = a.optJSONObject(i);
                if (o.optInt("source") >= Gmacs.GROUP_SOURCE_MIN) {
                    client.getGroupManager().saveFromService(o);
                } else {
                    saveFromService(o);
                }
            }
            List<UserInfo> list = new ArrayList<>();
            for (Pair p : all) {
                list.add(localInfo(p.userId, p.userSource));
            }
            cb.onGetUserInfoBatch(0, "", list);
        });
    }

    @Override
    public void getUserInfoAsync(String id, int source, final GetUserInfoCb cb) {
        List<Pair> one = new ArrayList<>();
        one.add(new Pair(id, source));
        batch(one, false, false, (code, msg, list) -> cb.done(code, msg, list == null || list.isEmpty() ? null : list.get(0)));
    }

    public void getShopUserInfoAsync(TalkOtherPair pair, GetUserInfoCb cb) {
        getUserInfoAsync(pair.getOtherId(), pair.getOtherSource(), cb);
    }

    public void getUserInfoBatchAsync(Collection<Pair> pairs, UserInfoBatchCb cb) {
        batch(pairs, false, false, cb);
    }

    public void getLocalUserInfoBatchAsync(Collection<Pair> pairs, UserInfoBatchCb cb) {
        batch(pairs, false, true, cb);
    }

    public void getLatestUserInfoBatchAsync(Collection<Pair> pairs, UserInfoBatchCb cb) {
        batch(pairs, true, false, cb);
    }

    public void getLatestShopUserInfoBatchAsync(Collection<TalkOtherPair> pairs, UserInfoBatchCb cb) {
        List<Pair> users = new ArrayList<>();
        for (TalkOtherPair p : pairs) {
            users.add(new Pair(p.getOtherId(), p.getOtherSource()));
        }
        batch(users, true, false, cb);
    }

    @Override
    public void regContactsChangeCb(ContactsChangeCb cb) {
        if (!changeCbs.contains(cb)) {
            changeCbs.add(cb);
        }
    }

    public void unRegContactsChangeCb(ContactsChangeCb cb) {
        changeCbs.remove(cb);
    }

    private void notifyContactsChanged() {
        final List<Contact> contacts = client.store.users("is_contact = 1", null);
        final List<Object> talks = new ArrayList<>(client.getRecentTalkManager().talks());
        WChatClient.post(() -> {
            for (ContactsChangeCb cb : changeCbs) {
                cb.onContactsChanged(contacts, talks);
            }
        });
    }

    /** The address book: all contacts, and the starred ones. */
    public void getContactsAsync(final GetContactsCb cb) {
        if (!client.loggedIn) {
            WChatClient.post(() -> cb.done(NOT_IN, NOT_IN_MSG, null, null));
            return;
        }
        final List<Contact> contacts = client.store.users("is_contact = 1 AND blacked = 0", null);
        final List<Contact> stars = client.store.users("is_contact = 1 AND star = 1", null);
        WChatClient.post(() -> cb.done(0, "", contacts, stars));
    }

    private interface ContactEdit {
        void apply(Contact c);
    }

    private void edit(String id, int source, final ClientManager.CallBack cb, ContactEdit e) {
        if (!client.loggedIn) {
            WChatClient.post(() -> {
                if (cb != null) {
                    cb.done(NOT_IN, NOT_IN_MSG);
                }
            });
            return;
        }
        Contact c = client.store.user(id, source);
        if (c == null) {
            c = new Contact(id, source);
        }
        e.apply(c);
        client.store.saveUser(c);
        notifyContactsChanged();
        WChatClient.post(() -> {
            if (cb != null) {
                cb.done(0, "");
            }
        });
    }

    public void starAsync(String id, int source, ClientManager.CallBack cb) {
        edit(id, source, cb, c -> c.isStar = true);
    }

    public void unStarAsync(String id, int source, ClientManager.CallBack cb) {
        edit(id, source, cb, c -> c.isStar = false);
    }

    public void remarkAsync(String id, int source, String remarkName, Remark remarkInfo, ClientManager.CallBack cb) {
        edit(id, source, cb, c -> {
            c.remark = new Remark();
            c.remark.remark_name = remarkName;
            if (remarkInfo != null) {
                c.remark.nick_name = remarkInfo.nick_name;
                c.remark.remark_info = remarkInfo.remark_info;
            }
        });
    }

    public void delContactAsync(String id, int source, ClientManager.CallBack cb) {
        edit(id, source, cb, c -> {
            c.isContact = false;
            c.isStar = false;
        });
    }

    public void addBlackListAsync(String id, int source, ClientManager.CallBack cb) {
        edit(id, source, cb, c -> c.isBlacked = true);
    }

    public void deleteBlackListAsync(String id, int source, ClientManager.CallBack cb) {
        edit(id, source, cb, c -> c.isBlacked = false);
    }

    public void isBlackedAsync(String id, int source, final BlackStateCb cb) {
        final Contact c = client.store == null ? null : client.store.user(id, source);
        WChatClient.post(() -> cb.done(0, "", c != null && c.isBlacked ? 1 : 0));
    }

    /** Sends a friend request to the user; the IM service hands it to them as a "req_friend" message. */
    public void requestFriend(String id, int source, String verifyMsg, String alias, final ClientManager.CallBack cb) {
        Router.request(client, Router.json("op", "request_friend", "id", id, "source", source, "text", verifyMsg),
                (code, msg, data) -> {
                    if (code == 0 && !TextUtils.isEmpty(alias)) {
                        edit(id, source, null, c -> {
                            c.remark = new Remark();
                            c.remark.remark_name = alias;
                        });
                    }
                    if (cb != null) {
                        cb.done(code, msg);
                    }
                });
    }

    /** Accepts the friend request of the user that the request message reqMsgId brought: the user becomes a contact. */
    public void acceptFriend(String id, int source, String reqMsgId, final AcceptFriendCb cb) {
        edit(id, source, null, c -> c.isContact = true);
        final AcceptFriendMessage accepted = new AcceptFriendMessage();
        accepted.acceptTime = System.currentTimeMillis();
        Router.request(client, Router.json("op", "accept_friend", "id", id, "source", source, "msg_id", reqMsgId), (code, msg, data) -> {
            if (code == 0 && data.optJSONObject("user") != null && client.store != null) {
                saveFromService(data.optJSONObject("user")); // the new contact as the IM service knows them
                notifyContactsChanged();
            }
            if (cb != null) {
                cb.onAcceptFriend(code, msg, accepted);
            }
        });
    }

    public void getPublicAccountListAsync(int type, final GetPublicAccountListCb cb) {
        Router.request(client, Router.json("op", "public_accounts", "type", type), (code, msg, data) -> {
            List<PublicContactInfo> list = new ArrayList<>();
            JSONArray a = data == null ? null : data.optJSONArray("accounts");
            for (int i = 0; a != null && i < a.length(); i++) {
                PublicContactInfo p = new PublicContactInfo();
                p.user_id = a.optJSONObject(i).optString("id");
                p.user_source = a.optJSONObject(i).optInt("source");
                p.user_name = a.optJSONObject(i).optString("name");
                p.avatar = a.optJSONObject(i).optString("avatar");
                list.add(p);
            }
            cb.done(code, msg, list);
        });
    }

    /** The menu config of a public account: code, msg, config JSON, its version, and a flag. */
    public void getPAFunctionConfAsync(String id, int source, final GetPAFunctionConfCb cb) {
        Router.request(client, Router.json("op", "pa_config", "id", id, "source", source), (code, msg, data) ->
                cb.done(code, msg, data == null ? null : data.optString("config"), data == null ? null : data.optString("version"), 0));
    }

    /** The phone and WeChat this user shares in the shop's talks. */
    public void getSelfCardContactInfo(String shopId, int shopSource, final CardContactInfoCb cb) {
        Router.request(client, Router.json("op", "card_get", "shop_id", shopId, "shop_source", shopSource), (code, msg, data) -> {
            CardContactInfo info = null;
            if (code == 0 && data != null && data.has("tel")) {
                info = new CardContactInfo();
                info.setTel(data.optString("tel"));
                info.setWeChat(data.optString("wechat"));
                info.setUpToDate(true);
            }
            cb.onCardContactInfo(code, msg, info);
        });
    }

    /** Shares this user's phone and WeChat with the other party of the talk (as a contact card message). */
    public void provideCardContactInfo(String tel, String weChat, boolean telEqual, boolean weChatEqual, TalkOtherPair talk,
                                       final ClientManager.CallBack cb) {
        Router.request(client, Router.json("op", "card_set", "tel", tel, "wechat", weChat, "to_id", talk.getOtherId(),
                "to_source", talk.getOtherSource()), (code, msg, data) -> {
            if (cb != null) {
                cb.done(code, msg);
            }
        });
    }

    /** Shows the full contact card of a "default_contactinfo_card" by its check code. */
    public void glanceCardContactInfo(String checkCode, TalkOtherPair talk, final CardContactInfoCb cb) {
        Router.request(client, Router.json("op", "card_glance", "check_code", checkCode, "to_id", talk.getOtherId(),
                "to_source", talk.getOtherSource()), (code, msg, data) -> {
            CardContactInfo info = null;
            if (code == 0 && data != null && data.has("tel")) {
                info = new CardContactInfo();
                info.setTel(data.optString("tel"));
                info.setWeChat(data.optString("wechat"));
                info.setUpToDate(data.optBoolean("is_uptodate", true));
            }
            cb.onCardContactInfo(code, msg, info);
        });
    }

    /** Asks the other party of the talk for their contact card. */
    public void requestContactCardInfo(TalkOtherPair talk, final ClientManager.CallBack cb) {
        Router.request(client, Router.json("op", "card_request", "to_id", talk.getOtherId(), "to_source", talk.getOtherSource()),
                (code, msg, data) -> {
                    if (cb != null) {
                        cb.done(code, msg);
                    }
                });
    }

    public interface GetUserInfoCb {
        void done(int code, String msg, UserInfo userInfo);
    }

    public interface UserInfoBatchCb {
        void onGetUserInfoBatch(int code, String msg, List<UserInfo> list);
    }

    public interface GetContactsCb {
        void done(int code, String msg, List<Contact> contacts, List<Contact> starContacts);
    }

    public interface ContactsChangeCb {
        void onContactsChanged(List contacts, List talkInfos);
    }

    public interface BlackStateCb {
        /** blackState 1: the user is on this user's black list. */
        void done(int code, String msg, int blackState);
    }

    public interface AcceptFriendCb {
        void onAcceptFriend(int code, String msg, AcceptFriendMessage message);
    }

    public interface GetPublicAccountListCb {
        void done(int code, String msg, List<PublicContactInfo> list);
    }

    public interface GetPAFunctionConfCb {
        void done(int code, String msg, String config, String version, int flag);
    }

    public interface CardContactInfoCb {
        void onCardContactInfo(int code, String msg, CardContactInfo info);
    }
}
