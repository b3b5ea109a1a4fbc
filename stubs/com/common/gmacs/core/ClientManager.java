package com.common.gmacs.core;

import android.text.TextUtils;

import com.common.gmacs.parse.clientconfig.ClientConfig;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.search.SearchResult;
import com.common.gmacs.parse.search.SearchedGroupMember;
import com.common.gmacs.parse.search.SearchedMessageList;
import com.common.gmacs.parse.talk.Talk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM core SDK's client manager (closed SDK com.common.gmacs): login and logout
 * of one client, its connection and login listeners, and the global search.
 * Connect status: 0 disconnected, 1 connecting, 2 connected, 4 kicked out by a login elsewhere.
 */
public class ClientManager {
    public static final int CONNECT_STATUS_DISCONNECTED = 0;
    public static final int CONNECT_STATUS_CONNECTING = 1;
    public static final int CONNECT_STATUS_CONNECTED = 2;
    public static final int CONNECT_STATUS_KICKED = 4;

    private final WChatClient client;
    private final List<LoginStatusListener> loginStatusListeners = new CopyOnWriteArrayList<>();
    private final List<LoginUserInfoListener> loginUserInfoListeners = new CopyOnWriteArrayList<>();
    private final List<ConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private final ClientConfig clientConfig = new ClientConfig();
    private long extendAbility;
    private String smartId;
    private long loginTimeStamp;
    private int connectStatus;

    ClientManager(WChatClient client) {
        this.client = client;
    }

    /** The manager of the first client. */
    public static ClientManager getInstance() {
        return WChatClient.first().getClientManager();
    }

    public void setServerEnvi(int envi) {
        WChatClient.setServerEnvi(envi);
    }

    public int getServerEnvi() {
        return WChatClient.getServerEnvi();
    }

    public String getUserId() {
        return client.userId;
    }

    public int getSource() {
        return client.source;
    }

    public void loginAsync(final String userId, final int source, String deviceId, String imToken, final CallBack cb) {
        if (!WChatClient.checkUserValidate(userId, source) || TextUtils.isEmpty(imToken)) {
            WChatClient.post(() -> {
                if (cb != null) {
                    cb.done(Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorCode(), "invalid user or token");
                }
            });
            return;
        }
        // a new user on a logged-in client is a change of user: its listeners hear of the new login only
        boolean changed = !client.loggedIn || !client.isSelf(userId, source);
        if (client.loggedIn && changed) {
            closeSession();
        }
        client.userId = userId;
        client.source = source;
        client.deviceId = deviceId;
        client.imToken = imToken;
        if (client.store == null) {
            client.store = new Store(WChatClient.appContext, userId, source);
        }
        client.loggedIn = true;
        loginTimeStamp = System.currentTimeMillis();
        setConnectStatus(CONNECT_STATUS_CONNECTING);
        Router.connect(client);
        WChatClient.post(() -> {
            if (cb != null) {
                cb.done(0, "");
            }
            if (changed) {
                for (LoginStatusListener l : loginStatusListeners) {
                    l.onLoginStatusChanged(userId, source, true);
                }
            }
            // a logout right after the login has closed the store
            Store store = client.store;
            Contact self = store == null ? null : store.user(userId, source);
            if (self == null) {
                self = new Contact(userId, source);
            }
            for (LoginUserInfoListener l : loginUserInfoListeners) {
                l.onLoginUserInfoChanged(self);
            }
            client.getRecentTalkManager().notifyTalkListChanged();
        });
        client.getContactsManager().fetchSelfInfo();
    }

    public void logoutAsync(final CallBack cb) {
        if (!client.loggedIn) {
            WChatClient.post(() -> {
                if (cb != null) {
                    cb.done(0, "");
                }
            });
            return;
        }
        final String userId = client.userId;
        final int source = client.source;
        closeSession();
        // the talk lists empty with the session
        client.getRecentTalkManager().notifyTalkListChanged();
        WChatClient.post(() -> {
            if (cb != null) {
                cb.done(0, "");
            }
            for (LoginStatusListener l : loginStatusListeners) {
                l.onLoginStatusChanged(userId, source, false);
            }
        });
    }

    /** Leaves the IM service and closes the login user's store. */
    private void closeSession() {
        Router.disconnect(client);
        client.loggedIn = false;
        client.imToken = null;
        if (client.store != null) {
            client.store.close();
            client.store = null;
        }
        setConnectStatus(CONNECT_STATUS_DISCONNECTED);
    }

    void setConnectStatus(final int status) {
        if (status == connectStatus) {
            return;
        }
        connectStatus = status;
        WChatClient.post(() -> {
            for (ConnectListener l : connectListeners) {
                l.connectStatusChanged(status);
            }
        });
    }

    /** Called when the IM service refuses this client's token. */
    void onTokenInvalid(final String msg) {
        WChatClient.post(() -> {
            for (ConnectListener l : connectListeners) {
                l.connectionTokenInvalid(msg);
            }
        });
    }

    void notifyLoginUserInfo(final Contact self) {
        WChatClient.post(() -> {
            for (LoginUserInfoListener l : loginUserInfoListeners) {
                l.onLoginUserInfoChanged(self);
            }
        });
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public long getLoginTimeStamp() {
        return loginTimeStamp;
    }

    public void addLoginStatusListener(LoginStatusListener l) {
        if (!loginStatusListeners.contains(l)) {
            loginStatusListeners.add(l);
        }
    }

    public void removeLoginStatusListener(LoginStatusListener l) {
        loginStatusListeners.remove(l);
    }

    /** A listener added while logged in hears the login user's info at once (a chat reads it for its calls). */
    public void addLoginUserInfoListener(LoginUserInfoListener l) {
        if (!loginUserInfoListeners.contains(l)) {
            loginUserInfoListeners.add(l);
            if (client.loggedIn) {
                Contact self = client.store.user(client.userId, client.source);
                final Contact info = self == null ? new Contact(client.userId, client.source) : self;
                WChatClient.post(() -> l.onLoginUserInfoChanged(info));
            }
        }
    }

    public void removeLoginUserInfoListener(LoginUserInfoListener l) {
        loginUserInfoListeners.remove(l);
    }

    public void regConnectListener(ConnectListener l) {
        if (!connectListeners.contains(l)) {
            connectListeners.add(l);
        }
    }

    public void unRegConnectListener(ConnectListener l) {
        connectListeners.remove(l);
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public long getExtendAbility() {
        return extendAbility;
    }

    public void setExtendAbility(long ability) {
        extendAbility = ability;
    }

    public void setSmartId(String smartId) {
        this.smartId = smartId;
    }

    /** Acknowledges that a pushed message reached this device: fetches what the service holds for this client. */
    public void pushReceivedMsg(String senderId, int senderSource, String toId, int toSource, long msgId) {
        if (client.loggedIn) {
            Router.sync(client);
        }
    }

    /** Whether a user is online, from the IM service: state 0 and its info, or an error. */
    public void getUserOnlineInfo(String id, int source, final OnlineInfoCb cb) {
        Router.request(client, Router.json("op", "online", "id", id, "source", source), (code, msg, data) -> {
            if (cb != null) {
                cb.done(code, msg, data == null ? null : data.optString("info"));
            }
        });
    }

    /** Searches the local store for contacts, groups (also by member name) and talks whose messages hold the key. */
    public void globalSearch(final String keyword, final int requestId, final int version, final SearchResultCb cb) {
        if (!client.loggedIn) {
            WChatClient.post(() -> cb.done(Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorCode(),
                    Gmacs.Error.ERROR_NOT_LOGGED_IN.getErrorMessage(), null));
            return;
        }
        final Store store = client.store;
        final String key = keyword.toLowerCase();
        final SearchResult result = new SearchResult();
        for (Contact c : store.users("is_contact = 1", null)) {
            if (matches(c.getNameToShow(), key) || matches(c.name, key) || matches(c.getNameSpell(), key)) {
                result.contacts.add(c);
            }
        }
        for (Group g : store.groups(null, null)) {
            if (matches(g.getNameToShow(), key)) {
                result.groups.add(g);
                continue;
            }
            for (GroupMember m : g.getMembers()) {
                Contact u = store.user(m.getId(), m.getSource());
                if (u != null) {
                    m.setContact(u);
                }
                if (m.isNameContainsLowerKey(key)) {
                    SearchedGroupMember sm = new SearchedGroupMember();
                    sm.group = g;
                    sm.member = m;
                    sm.userName = m.getName();
                    sm.groupNickName = m.getGroupNickName();
                    sm.remark.remark_name = m.getRemarkName();
                    result.searchedGroupMembers.add(sm);
                    break;
                }
            }
        }
        for (Talk t : store.talks(null, null)) {
            List<Message> hits = MessageManager.search(store, t.talkId, key, Integer.MAX_VALUE);
            if (!hits.isEmpty()) {
                SearchedMessageList l = new SearchedMessageList();
                l.talk = t;
                t.mTalkOtherUserInfo = client.getContactsManager().localInfo(t.mTalkOtherUserId, t.mTalkOtherUserSource);
                if (hits.size() == 1) {
                    l.message = hits.get(0);
                }
                l.messageLocalIds = new long[hits.size()];
                for (int i = 0; i < hits.size(); i++) {
                    l.messageLocalIds[i] = hits.get(i).mLocalId;
                }
                result.searchedTalks.add(l);
            }
        }
        WChatClient.post(() -> cb.done(0, "", result));
    }

    private static boolean matches(String s, String key) {
        return s != null && s.toLowerCase().contains(key);
    }

    public interface CallBack {
        void done(int code, String msg);
    }

    public interface ConnectListener {
        void connectStatusChanged(int status);

        void connectionTokenInvalid(String msg);
    }

    public interface LoginStatusListener {
        void onLoginStatusChanged(String userId, int source, boolean isLogin);
    }

    public interface LoginUserInfoListener {
        void onLoginUserInfoChanged(Contact self);
    }

    public interface SearchForMessageCb {
        void done(int code, String msg, long[] localIds);
    }

    public interface SearchResultCb {
        void done(int code, String msg, SearchResult result);
    }

    public interface OnlineInfoCb {
        void done(int state, String info, Object onlineInfo);
    }
}
