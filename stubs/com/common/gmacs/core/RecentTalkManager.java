package com.common.gmacs.core;

import android.text.TextUtils;

import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM core SDK's talk list manager (closed SDK com.common.gmacs): the talks of one
 * client (of one shop, when it has shop params; all of them otherwise), with their last message,
 * unread count, draft, top and silence, kept in the client's store.
 */
public class RecentTalkManager {

    private final WChatClient client;
    private final ShopParams shopParams;
    private final List<TalkChangeListener> listeners = new CopyOnWriteArrayList<>();

    RecentTalkManager(WChatClient client, ShopParams shopParams) {
        this.client = client;
        this.shopParams = shopParams;
    }

    private String key(String otherId, int otherSource) {
        return Store.talkKey(otherId, otherSource, shopParams);
    }

    /** The talk list of this manager, top first, then the newest. */
    List<Talk> talks() {
        Store store = client.store;
        if (store == null) {
            return new ArrayList<>();
        }
        List<Talk> list = shopParams == null ? store.talks(null, null)
                : store.talks("shop_id = ? AND shop_source = ?", new String[]{shopParams.getShopId(), String.valueOf(shopParams.getShopSource())});
        for (Talk t : list) {
            t.mTalkOtherUserInfo = client.getContactsManager().localInfo(t.mTalkOtherUserId, t.mTalkOtherUserSource);
        }
        return list;
    }

    /** Puts a stored, sent or received message at the head of its talk. */
    void onMessage(Message m, boolean countUnread) {
        Store store = client.store;
        String key = Store.talkKey(m);
        Talk t = store.talk(key);
        if (t == null) {
            t = new Talk();
            t.talkId = key;
            Message.MessageUserInfo other = m.getTalkOtherUserInfo();
            t.mTalkOtherUserId = other.mUserId;
            t.mTalkOtherUserSource = other.mUserSource;
            t.mShopParams = m.getTalkShopParams();
        }
        t.mTalkType = m.mTalkType;
        t.setLastMessage(m);
        t.mTalkUpdateTime = Math.max(m.mMsgUpdateTime, t.mTalkUpdateTime);
        if (countUnread) {
            t.mNoReadMsgCount++;
            if (m.atInfoArray != null) {
                for (Message.AtInfo at : m.atInfoArray) {
                    if (client.isSelf(at.userId, at.userSource)) {
                        t.mHasAtMsg = true;
                    }
                }
            }
        }
        store.saveTalk(t);
        notifyTalkListChanged();
    }

    /** After a delete: the talk shows its new last message. */
    void refreshLast(String talkKey) {
        Talk t = client.store.talk(talkKey);
        if (t != null) {
            t.setLastMessage(client.store.lastMessage(talkKey));
            client.store.saveTalk(t);
            notifyTalkListChanged();
        }
    }

    /** The other party has seen the talk up to msgId. */
    void onOtherShowed(String talkKey, long msgId) {
        Talk t = client.store.talk(talkKey);
        if (t != null && msgId > t.otherShowedLastMsgId) {
            t.otherShowedLastMsgId = msgId;
            client.store.saveTalk(t);
            notifyTalkListChanged();
        }
    }

    /** Tells every talk list listener of the client the lists of their managers. */
    void notifyTalkListChanged() {
        for (final RecentTalkManager m : client.talkManagers()) {
            if (m.listeners.isEmpty()) {
                continue;
            }
            final List<Talk> list = m.talks();
            WChatClient.post(() -> {
                for (TalkChangeListener l : m.listeners) {
                    l.onTalkListChanged(list);
                }
            });
        }
    }

    /** The listener gets the current list at once, then each changed list. */
    public void registerTalkListChangeListener(final TalkChangeListener l) {
        if (listeners.contains(l)) {
            return;
        }
        listeners.add(l);
        final List<Talk> list = talks();
        WChatClient.post(() -> l.onTalkListChanged(list));
    }

    public void unRegisterTalkListChangeListener(TalkChangeListener l) {
        listeners.remove(l);
    }

    public void getTalkByIdAsync(String otherId, int otherSource, final GetTalkByIdCb cb) {
        if (!client.loggedIn) {
            WChatClient.post(() -> cb.done(Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorCode(), Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorMessage(), null));
            return;
        }
        final Talk t = client.store.talk(key(otherId, otherSource));
        if (t != null) {
            t.mTalkOtherUserInfo = client.getContactsManager().localInfo(t.mTalkOtherUserId, t.mTalkOtherUserSource);
        }
        WChatClient.post(() -> {
            if (t == null) {
                cb.done(Gmacs.Error.ERROR_NOT_FOUND.getErrorCode(), Gmacs.Error.ERROR_NOT_FOUND.getErrorMessage(), null);
            } else {
                cb.done(0, "", t);
            }
        });
    }

    /** Removes the talk and its messages from this device. */
    public void deleteTalkByIdAsync(String otherId, int otherSource, final ClientManager.CallBack cb) {
        change(cb, () -> {
            String key = key(otherId, otherSource);
            client.store.deleteTalk(key);
            client.store.deleteTalkMessages(key);
        });
    }

    public void setTopAsync(String otherId, int otherSource, final boolean top, final ClientManager.CallBack cb) {
        edit(otherId, otherSource, cb, t -> t.stickPost = top);
    }

    public void setSilenceAsync(String otherId, int otherSource, final boolean silent, final ClientManager.CallBack cb) {
        edit(otherId, otherSource, cb, t -> t.silent = silent);
    }

    public void setDraftAsync(String otherId, int otherSource, int talkType, final String draft, String extra,
                              final ClientManager.CallBack cb) {
        String key = key(otherId, otherSource);
        if (client.loggedIn && client.store.talk(key) == null && !TextUtils.isEmpty(draft)) {
            Talk t = new Talk();
            t.talkId = key;
            t.mTalkOtherUserId = otherId;
            t.mTalkOtherUserSource = otherSource;
            t.mShopParams = shopParams;
            t.mTalkType = talkType;
            t.mTalkUpdateTime = System.currentTimeMillis();
            client.store.saveTalk(t);
        }
        edit(otherId, otherSource, cb, t -> {
            t.mDraftBoxMsg = draft;
            t.sessionInfo = extra;
        });
    }

    public boolean isSilent(String talkId) {
        Talk t = client.store == null ? null : client.store.talk(talkId);
        return t != null && t.silent;
    }

    /** The user opens the talk: no unread left; what comes while it is open the chat acknowledges itself. */
    public void activeTalk(String otherId, int otherSource) {
        ackTalkShow(otherId, otherSource);
    }

    public void deactiveTalk(String otherId, int otherSource) {
    }

    /** The user has seen the talk: no unread left, and the other party learns the last message id seen. */
    public void ackTalkShow(String otherId, int otherSource) {
        if (!client.loggedIn) {
            return;
        }
        final String key = key(otherId, otherSource);
        Talk t = client.store.talk(key);
        if (t == null) {
            return;
        }
        client.store.markRead(key);
        t.mNoReadMsgCount = 0;
        t.mHasAtMsg = false;
        Message last = client.store.lastMessage(key);
        if (last != null && last.mMsgId > t.lastShowedMsgId) {
            t.lastShowedMsgId = last.mMsgId;
            Router.ackShow(client, otherId, otherSource, last.mMsgId);
        }
        client.store.saveTalk(t);
        notifyTalkListChanged();
    }

    /** Talks whose other party's name holds the key. */
    public void searchTalks(String key, final GetTalksBySearchCb cb) {
        final List<Talk> hits = new ArrayList<>();
        String k = key == null ? "" : key.toLowerCase();
        for (Talk t : talks()) {
            String name = t.getDisplayName();
            if (name != null && name.toLowerCase().contains(k)) {
                hits.add(t);
            }
        }
        WChatClient.post(() -> cb.done(0, "", hits));
    }

    private interface TalkEdit {
        void apply(Talk t);
    }

    private void edit(String otherId, int otherSource, ClientManager.CallBack cb, TalkEdit e) {
        change(cb, () -> {
            Talk t = client.store.talk(key(otherId, otherSource));
            if (t == null) {
                throw new IllegalStateException(Gmacs.Error.ERROR_NOT_FOUND.getErrorMessage());
            }
            e.apply(t);
            client.store.saveTalk(t);
        });
    }

    private void change(final ClientManager.CallBack cb, Runnable r) {
        int code = 0;
        String msg = "";
        if (!client.loggedIn) {
            code = Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorCode();
            msg = Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorMessage();
        } else {
            try {
                r.run();
                notifyTalkListChanged();
            } catch (IllegalStateException e) {
                code = Gmacs.Error.ERROR_NOT_FOUND.getErrorCode();
                msg = e.getMessage();
            }
        }
        final int c = code;
        final String m = msg;
        WChatClient.post(() -> {
            if (cb != null) {
                cb.done(c, m);
            }
        });
    }

    public interface TalkChangeListener {
        void onTalkListChanged(List<Talk> talks);
    }

    public interface GetTalkByIdCb {
        void done(int code, String msg, Talk talk);
    }

    public interface GetTalksBySearchCb {
        void done(int code, String msg, List<Talk> talks);
    }
}
