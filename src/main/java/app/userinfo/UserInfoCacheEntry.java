package app.userinfo;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.pair.TalkOtherPair;

import java.util.ArrayList;
import java.util.List;

/** One user's info in UserInfoCache: fetched once from the IM core, handed to each listener. */
public class UserInfoCacheEntry {
    public final WChatClient client;
    public final String id;
    public final int source;
    public volatile UserInfo userInfo;
    private final List<OrderCommandListener> listeners = new ArrayList<>();

    public UserInfoCacheEntry(WChatClient client, String id, int source, ShopParams params) {
        this.client = client;
        this.id = id;
        this.source = source;
        if (params != null) {
            client.getContactsManager().getShopUserInfoAsync(new TalkOtherPair(id, source, params), this::onLoaded);
        } else {
            client.getContactsManager().getUserInfoAsync(id, source, this::onLoaded);
        }
    }

    protected void onLoaded(int code, String msg, UserInfo info) {
        if (code != 0 || info == null) {
            return;
        }
        List<OrderCommandListener> copy;
        synchronized (this) {
            userInfo = info;
            copy = new ArrayList<>(listeners);
        }
        for (OrderCommandListener l : copy) {
            l.onUserInfoChanged(info);
        }
    }

    public void addListener(OrderCommandListener listener) {
        UserInfo info;
        synchronized (this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            info = userInfo;
        }
        if (info != null) {
            listener.onUserInfoChanged(info);
        }
    }

    public synchronized void removeListener(OrderCommandListener listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isEmpty() {
        return listeners.isEmpty();
    }
}
