package com.common.gmacs.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.pair.MessagePair;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.utils.GLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM core SDK's client (closed SDK com.common.gmacs): one login user on this
 * device, with its managers. The app makes its clients once (initClients) and logs each in.
 * Callbacks of the managers arrive on the main thread.
 */
public class WChatClient {
    /** The talk id and source of friend requests. */
    public static final String ADD_FRIEND_ID = "SYSTEM_FRIEND";
    public static final int ADD_FRIEND_SOURCE = 1999;

    private static final List<WChatClient> clients = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static int serverEnvi;
    static Context appContext;

    SDKOptions options;
    String userId;
    int source;
    String deviceId;
    String imToken;
    boolean loggedIn;
    Store store;

    private final ClientManager clientManager = new ClientManager(this);
    private final ContactsManager contactsManager = new ContactsManager(this);
    private final GroupManager groupManager = new GroupManager(this);
    private final CommandManager commandManager = new CommandManager(this);
    private final BusinessManager businessManager = new BusinessManager(this);
    private final BangBangManager bangBangManager = new BangBangManager(this);
    private final Map<String, MessageManager> messageManagers = new HashMap<>();
    private final Map<String, RecentTalkManager> talkManagers = new HashMap<>();

    private WChatClient(SDKOptions options) {
        this.options = options;
    }

    public static void initClients(Context context, List<SDKOptions> optionsList) {
        synchronized (clients) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (initialized) {
                return;
            }
            initialized = true;
            for (int i = 0; i < optionsList.size(); i++) {
                SDKOptions o = optionsList.get(i);
                GLog.setConsoleLogEnable(o.consoleLogEnable);
                if (i < clients.size()) {
                    clients.get(i).options = o;
                } else {
                    clients.add(new WChatClient(o));
                }
            }
        }
    }

    /** The first client; made before initClients when the app asks for it early (it joins the list). */
    static WChatClient first() {
        synchronized (clients) {
            if (clients.isEmpty()) {
                clients.add(new WChatClient(new SDKOptions("")));
            }
            return clients.get(0);
        }
    }

    public static WChatClient at(int index) {
        synchronized (clients) {
            return index >= 0 && index < clients.size() ? clients.get(index) : null;
        }
    }

    public static List<WChatClient> getClients() {
        synchronized (clients) {
            return new ArrayList<>(clients);
        }
    }

    public static int indexOf(WChatClient client) {
        synchronized (clients) {
            return clients.indexOf(client);
        }
    }

    /** Logs each client in with its user; cb (may be null) gets the first failure or 0 once all are in. */
    public static void loginBatch(Map<WChatClient, LoginUser> users, final ClientManager.CallBack cb) {
        final int[] left = {users.size()};
        final boolean[] failed = {false};
        for (Map.Entry<WChatClient, LoginUser> e : users.entrySet()) {
            LoginUser u = e.getValue();
            e.getKey().getClientManager().loginAsync(u.userId, u.source, u.deviceId, u.imToken, new ClientManager.CallBack() {
                @Override
                public void done(int code, String msg) {
                    left[0]--;
                    if (cb != null && !failed[0] && (code != 0 || left[0] == 0)) {
                        failed[0] = code != 0;
                        cb.done(code, msg);
                    }
                }
            });
        }
    }

    public static void logoutBatch(List<WChatClient> list) {
        for (WChatClient c : list) {
            c.getClientManager().logoutAsync(null);
        }
    }

    public static int getServerEnvi() {
        return serverEnvi;
    }

    public static void setServerEnvi(int envi) {
        serverEnvi = envi;
    }

    public static int getCoreSDKVersionCode() {
        return 1;
    }

    public static String getSDKVersionName() {
        return "1.0.0";
    }

    public static int getSDKVersionCode() {
        return 1;
    }

    /** 1 when this device has a network, else 0. */
    public static int setNetworkStatus() {
        if (appContext == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    /** Whether id/source is the friend-request talk. */
    public static boolean isAddFriend(String id, int source) {
        return ADD_FRIEND_SOURCE == source && ADD_FRIEND_ID.equals(id);
    }

    public static boolean checkUserValidate(String id, int source) {
        return !TextUtils.isEmpty(id) && source >= 0;
    }

    static void post(Runnable r) {
        mainHandler.post(r);
    }

    public String getUserId() {
        return userId;
    }

    public int getSource() {
        return source;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIMToken() {
        return imToken;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isSelf(String id, int src) {
        return loggedIn && src == source && TextUtils.equals(id, userId);
    }

    public String getTalkIdByOtherShop(TalkOtherPair pair) {
        return Store.talkKey(pair.getOtherId(), pair.getOtherSource(), pair.getShopParams());
    }

    /** The talk id of the message pair as this client sees it: keyed by the group, else by the party that is not this user. */
    public String getTalkIdBySenderTo(MessagePair pair) {
        boolean selfSends = isSelf(pair.getSender().mUserId, pair.getSender().mUserSource);
        com.common.gmacs.parse.message.Message.MessageUserInfo other = selfSends
                || pair.getReceiver().mUserSource >= Gmacs.GROUP_SOURCE_MIN ? pair.getReceiver() : pair.getSender();
        return Store.talkKey(other.mUserId, other.mUserSource, null);
    }

    public ClientManager getClientManager() {
        return clientManager;
    }

    public ContactsManager getContactsManager() {
        return contactsManager;
    }

    public GroupManager getGroupManager() {
        return groupManager;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public BusinessManager getBusinessManager() {
        return businessManager;
    }

    public IBangBangManager getBangBangManager() {
        return bangBangManager;
    }

    public MessageManager getMessageManager() {
        return getMessageManager(null);
    }

    public synchronized MessageManager getMessageManager(ShopParams shopParams) {
        String key = Store.shopKey(shopParams);
        MessageManager m = messageManagers.get(key);
        if (m == null) {
            m = new MessageManager(this, shopParams);
            messageManagers.put(key, m);
        }
        return m;
    }

    public RecentTalkManager getRecentTalkManager() {
        return getRecentTalkManager(null);
    }

    public synchronized RecentTalkManager getRecentTalkManager(ShopParams shopParams) {
        String key = Store.shopKey(shopParams);
        RecentTalkManager m = talkManagers.get(key);
        if (m == null) {
            m = new RecentTalkManager(this, shopParams);
            talkManagers.put(key, m);
        }
        return m;
    }

    synchronized List<MessageManager> messageManagers() {
        return new ArrayList<>(messageManagers.values());
    }

    synchronized List<RecentTalkManager> talkManagers() {
        return new ArrayList<>(talkManagers.values());
    }
}
