package db;

import android.text.TextUtils;

import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.RecentTalkManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.ThreadUtil;
import app.userinfo.OrderCommandListener;
import app.userinfo.UserInfoCache;

/**
 * The talk list of one client, limited to some talk types: rows made by the app's factory, top
 * ones first and then the newest, kept up to date from the IM core, with the unread total.
 */
public class TalkViewModel implements RecentTalkManager.TalkChangeListener {
    private static final Map<List<Object>, TalkViewModel> INSTANCES = new HashMap<>();

    private final WChatClient client;
    private final int[] talkTypes;
    private TalkItemFactory itemFactory;
    private final Map<String, Talk> talks = new HashMap<>();
    private final Map<String, BaseTalkItem> items = new HashMap<>();
    private List<TalkItem> sorted = new ArrayList<>();
    private List<Talk> lastList = new ArrayList<>();
    /** Hears the users' info that the kit's user-info cache fetched for rows without a name. */
    private final OrderCommandListener nameListener = this::onUserInfoFetched;
    private boolean loaded;
    private final List<TalkListCallback> pending = new ArrayList<>();
    private final List<TalkListeners.TalkListChangedListener> listListeners = new CopyOnWriteArrayList<>();
    private final List<TalkListeners.UnReadTotalListener> unReadListeners = new CopyOnWriteArrayList<>();

    public static synchronized TalkViewModel getInstance(WChatClient client, int[] talkTypes) {
        List<Object> key = Arrays.asList(client, Arrays.toString(talkTypes));
        TalkViewModel model = INSTANCES.get(key);
        if (model == null) {
            model = new TalkViewModel(client, talkTypes);
            INSTANCES.put(key, model);
        }
        return model;
    }

    private TalkViewModel(WChatClient client, int[] talkTypes) {
        this.client = client;
        this.talkTypes = talkTypes;
        client.getRecentTalkManager().registerTalkListChangeListener(this);
    }

    /** The client whose talks these are: the account logged in on it. */
    public WChatClient getCurrentUser() {
        return client;
    }

    public TalkViewModel setItemFactory(TalkItemFactory factory) {
        itemFactory = factory;
        return this;
    }

    private boolean accepts(Talk talk) {
        for (int type : talkTypes) {
            if (type == talk.mTalkType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTalkListChanged(List<Talk> list) {
        lastList = new ArrayList<>(list);
        Map<String, BaseTalkItem> old = new HashMap<>(items);
        talks.clear();
        items.clear();
        for (Talk talk : list) {
            if (!accepts(talk) || talk.isDeleted) {
                continue;
            }
            talks.put(talk.talkId, talk);
            // a row caches its texts (summary, time), so a changed talk gets a new row
            BaseTalkItem item = old.get(talk.talkId);
            if (itemFactory != null && (item == null || item.getTalk() != talk)) {
                item = itemFactory.createItem(WChatClient.indexOf(client), talk);
            }
            if (item != null) {
                item.setTalk(talk);
                items.put(talk.talkId, item);
            }
        }
        List<TalkItem> result = new ArrayList<>(items.values());
        Collections.sort(result, (a, b) -> a.isTop() != b.isTop() ? (a.isTop() ? -1 : 1)
                : Long.compare(b.getSortTime(), a.getSortTime()));
        sorted = result;
        loaded = true;
        for (TalkListCallback callback : new ArrayList<>(pending)) {
            callback.accept(new ArrayList<>(sorted));
        }
        pending.clear();
        for (TalkListeners.TalkListChangedListener l : listListeners) {
            l.onTalkListChanged(new ArrayList<>(sorted));
        }
        int total = getUnReadTotal();
        for (TalkListeners.UnReadTotalListener l : unReadListeners) {
            l.onUnReadTotal(total);
        }
        for (Talk talk : new ArrayList<>(talks.values())) {
            UserInfo info = talk.mTalkOtherUserInfo;
            // a user the IM core holds no name of: fetched as the chat screen does
            if (!TalkType.isGroupTalk(talk) && (info == null || TextUtils.isEmpty(info.getName()))) {
                UserInfoCache.getInstanceFor(client).fetchUserInfo(talk.mTalkOtherUserId, talk.mTalkOtherUserSource,
                        talk.mShopParams, nameListener);
            }
        }
    }

    /** A fetched name goes to the talks with that user, whose rows are made again with it. */
    private void onUserInfoFetched(UserInfo info) {
        if (info == null || TextUtils.isEmpty(info.getName())) {
            return;
        }
        boolean changed = false;
        for (Talk talk : talks.values()) {
            if (info.getId().equals(talk.mTalkOtherUserId) && info.getSource() == talk.mTalkOtherUserSource
                    && talk.mTalkOtherUserInfo != info) {
                talk.mTalkOtherUserInfo = info;
                items.remove(talk.talkId);
                changed = true;
            }
        }
        if (changed) {
            onTalkListChanged(lastList);
        }
    }

    /** Rows for talks found outside the list (a search's results), made by the same factory. */
    public List<BaseTalkItem> createItems(List<Talk> list) {
        List<BaseTalkItem> result = new ArrayList<>();
        for (Talk talk : list) {
            BaseTalkItem item = itemFactory == null ? null : itemFactory.createItem(WChatClient.indexOf(client), talk);
            if (item != null) {
                item.setTalk(talk);
                result.add(item);
            }
        }
        return result;
    }

    public int getUnReadTotal() {
        int total = 0;
        for (TalkItem item : sorted) {
            total += item.getBadgeCount();
        }
        return total;
    }

    /** The list as soon as it is known (at once when loaded), on the main thread. */
    public void getTalkListAsync(final TalkListCallback callback) {
        ThreadUtil.runOnUiThread(() -> {
            if (loaded) {
                callback.accept(new ArrayList<>(sorted));
            } else {
                pending.add(callback);
            }
        });
    }

    /** The listener hears the current list at once (once loaded), then each change. */
    public void addTalkListListener(final TalkListeners.TalkListChangedListener listener) {
        if (!listListeners.contains(listener)) {
            listListeners.add(listener);
            if (loaded) {
                final List<TalkItem> current = new ArrayList<>(sorted);
                ThreadUtil.runOnUiThread(() -> listener.onTalkListChanged(current));
            }
        }
    }

    public void removeTalkListListener(TalkListeners.TalkListChangedListener listener) {
        listListeners.remove(listener);
    }

    /** The listener hears the current total at once, then each change. */
    public void addUnReadTotalListener(final TalkListeners.UnReadTotalListener listener) {
        if (!unReadListeners.contains(listener)) {
            unReadListeners.add(listener);
            if (loaded) {
                ThreadUtil.runOnUiThread(() -> listener.onUnReadTotal(getUnReadTotal()));
            }
        }
    }

    public void removeUnReadTotalListener(TalkListeners.UnReadTotalListener listener) {
        unReadListeners.remove(listener);
    }

    public Talk getTalkById(String talkId) {
        return TextUtils.isEmpty(talkId) ? null : talks.get(talkId);
    }

    /** Rows whose names or avatars were fetched since: the list is shown again. */
    public <T extends TalkItem> void updatePendingItems(Collection<T> changed) {
        if (!changed.isEmpty()) {
            for (TalkListeners.TalkListChangedListener l : listListeners) {
                l.onTalkListChanged(new ArrayList<>(sorted));
            }
        }
    }

    /** Deletes the talks of the rows; the callback hears the last result. */
    public <T extends TalkItem> void deleteItems(Collection<T> toDelete, final DeleteCallback callback) {
        for (T item : toDelete) {
            if (!(item instanceof BaseTalkItem) || ((BaseTalkItem) item).getTalk() == null) {
                continue;
            }
            Talk talk = ((BaseTalkItem) item).getTalk();
            client.getRecentTalkManager().deleteTalkByIdAsync(talk.mTalkOtherUserId, talk.mTalkOtherUserSource,
                    new ClientManager.CallBack() {
                        @Override
                        public void done(int code, String msg) {
                            if (callback != null) {
                                callback.done(code, msg);
                            }
                        }
                    });
        }
    }

    public interface TalkListCallback {
        void accept(List<TalkItem> items);
    }

    public interface DeleteCallback {
        void done(int code, String msg);
    }
}
