/*
 * Searches the messages of one talk for a key and pages the matching messages into a bounded
 * in-memory window for a UI callback. A search turns the key into an array of message local ids.
 * reloadFirstPage, loadMore and loadPrevious then fetch slices of that array through the message
 * manager, wrap each result as a SearchedMessage, fill in its sender title and avatar, and pass a
 * copy of the window to SearchCallback.onMessagesLoaded. startIndex and endIndex record which
 * slice of the ids the window holds, and at most 200 messages are kept, evicting from the end
 * opposite the load direction. The message list, window indices and internal search key change
 * only inside tasks on one single-threaded executor, so those tasks run in submission order. When
 * the owner's lifecycle is destroyed, the presenter clears its messages and drops its listeners.
 */
package com.android.gmacs.search.presenter;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.gmacs.search.model.SearchBean;
import com.android.gmacs.search.model.SearchedMessage;
import com.android.gmacs.search.model.SearchedSession;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.utils.GLog;

import app.userinfo.FetchRequest;
import app.userinfo.FetchRequestBatch;
import app.userinfo.UserInfoCache;

import app.media.ThreadUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Observes the owner's lifecycle, SearchBean changes of group messages, and login-user changes, so
 * that single-chat messages sent by self can show the current user's name and avatar.
 */
public class SearchTalkPresenter implements
        LifecycleObserver,
        SearchBean.DataChangedObserver,
        ClientManager.LoginUserInfoListener {


    private static final String TAG = "SearchTalkPresenter";

    /**
     * Number of ids requested per forward or backward page; hasNext also requires the id array to
     * be longer than this.
     */
    private static final int PAGE_SIZE = 20;

    // Upper bound of messages kept in memory; older pages are dropped from the opposite end.
    private static final int MAX_CACHED_MESSAGES = 200;

    /**
     * Set only when init succeeds and nulled on destroy; every load result and search() check it,
     * so a null or destroyed lifecycle turns them into no-ops.
     */
    private Lifecycle lifecycle;

    private WChatClient client;

    /**
     * Trimmed current key, read and written under this object's lock; null when no search is
     * active.
     */
    private String searchedKey;

    private SearchCallback callback;

    private Talk talk;

    /**
     * Updated only by onLoginUserInfoChanged; fillSenderInfo reads it for messages sent by self.
     */
    private Contact loginUser;

    private InternalSearcher internalSearcher = new InternalSearcher();

    /**
     * Core size 0, at most one thread and an unbounded queue: tasks run one after another in
     * submission order, and the idle thread ends after ten seconds. This ordering is what keeps
     * the message list and indices consistent without locks.
     */
    private static final ExecutorService EXECUTOR = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public SearchTalkPresenter(LifecycleOwner lifecycleOwner, SearchedSession searchedSession, String search, SearchCallback callback) {
        init(WChatClient.at(0), lifecycleOwner, searchedSession, search, callback);
    }

    public SearchTalkPresenter(WChatClient client, LifecycleOwner lifecycleOwner, SearchedSession searchedSession, String search, SearchCallback callback) {
        init(client, lifecycleOwner, searchedSession, search, callback);
    }

    /**
     * Returns without registering anything when the client or owner is missing or the owner is
     * already destroyed, leaving lifecycle null so later search calls do nothing. It stores the
     * session's ids and trimmed key but loads no messages itself.
     */
    private void init(WChatClient client, LifecycleOwner owner, SearchedSession searchedSession, String search, SearchCallback callback) {
        if (client == null || owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        long[] messageLocalIds = searchedSession.getMessageLocalIds();
        this.talk = searchedSession.getSearchedTalk().getTalk();
        this.callback = callback;
        this.client = client;
        updateMessageLocalIds(messageLocalIds);
        updateSearchedKey(search == null ? null : search.trim());
        this.lifecycle = owner.getLifecycle();
        this.lifecycle.addObserver(this);
        this.client.getClientManager().addLoginUserInfoListener(this);
    }

    /**
     * Loads the next forward page after endIndex and appends it to the window; startWithLastPage
     * is passed through to the callback as its isFirstPage flag.
     */
    private void loadMessages(boolean startWithLastPage) {
        if (this.client == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The ids are read when the task runs, not when it was queued, so a clear queued
                // earlier leads to an empty report.
                if (messageLocalIds == null || messageLocalIds.length == 0) {
                    if (SearchTalkPresenter.this.callback != null) {
                        SearchTalkPresenter.this.callback.onMessagesLoaded(null, startWithLastPage);
                    }
                    return;
                }
                // endIndex moves forward before the fetch returns, so a second queued call
                // continues after this page instead of repeating it. Example: 45 ids starting from
                // endIndex -1 give pages 0..19, 20..39, then 40..44 (5 ids).
                int newStart = endIndex + 1;
                int canLoadCount = messageLocalIds.length - newStart;
                final int willLoadCount = canLoadCount > PAGE_SIZE ? PAGE_SIZE : canLoadCount;
                endIndex = newStart + willLoadCount - 1;
                final long[] needLoadLocalIds = new long[willLoadCount];
                for (int i = 0; i < willLoadCount; i++) {
                    int index = newStart + i;
                    if (index < messageLocalIds.length) {
                        needLoadLocalIds[i] = messageLocalIds[index];
                    }
                }
                // The result arrives through a callback, and its handling is posted back to
                // EXECUTOR so list and index updates stay serialized with the other tasks.
                client.getMessageManager(talk.mShopParams).getMessagesAsync(talk.mTalkOtherUserId, talk.mTalkOtherUserSource, needLoadLocalIds, new MessageManager.GetHistoryMsgCb() {
                    @Override
                    public void done(int code, String errorMsg, final List<Message> msgs) {
                        EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Results arriving after destroy are dropped.
                                if (lifecycle == null || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                                    return;
                                }
                                // Drop the oldest messages so the cache stays within MAX_CACHED_MESSAGES.
                                final int needRemoveCount = Math.max(0, messages.size() + msgs.size() - MAX_CACHED_MESSAGES);
                                if (needRemoveCount > 0) {
                                    // Example: 200 cached messages for ids 0..199 and a page that
                                    // raised endIndex to 219 give needRemoveCount 20 and
                                    // startIndex 219 - 200 + 1 = 20, which makes hasPrevious true.
                                    startIndex = (endIndex - MAX_CACHED_MESSAGES) + 1;
                                    for (int i = 0; i < needRemoveCount; i++) {
                                        SearchedMessage searchedMessage = messages.get(i);
                                        // Each evicted message's group members are passed to the
                                        // cache's removeUsers before the message leaves the list.
                                        fetchGroupMembers(searchedMessage);
                                    }
                                    messages.removeRange(0, needRemoveCount);
                                }
                                for (Message msg : msgs) {
                                    SearchedMessage searchedMessage = new SearchedMessage(msg);
                                    messages.add(searchedMessage);
                                    fillSenderInfo(talk, searchedMessage);
                                }
                                if (SearchTalkPresenter.this.callback != null) {
                                    // The callback gets a copy, so later tasks that change
                                    // messages do not alter the list it holds.
                                    List<SearchedMessage> copy = new ArrayList<>(messages);
                                    SearchTalkPresenter.this.callback.onMessagesLoaded(copy, startWithLastPage);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    public void loadMore() {
        if (hasNext()) {
            loadMessages(false);
        } else {
            GLog.e(TAG, "没有更多more数据");
        }
    }

    public void loadPrevious() {
        if (hasPrevious()) {
            loadPreviousMessages();
        } else {
            GLog.e(TAG, "没有更多pre数据");
        }
    }

    /**
     * Queues the clearing of messages and ids and stops listening for login-user changes;
     * onStateChanged calls it on destroy.
     */
    public void release() {
        fetchAndClearMessages();
        if (client != null) {
            client.getClientManager().removeLoginUserInfoListener(this);
        }
    }

    public void search(final String search) {
        if (lifecycle == null || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        GLog.e(TAG, "search start key = " + search);
        // A null or blank key clears the key, messages and ids and reports null as a first page;
        // that report runs on the calling thread.
        String newSearchKey = search == null ? "" : search.trim();
        if (newSearchKey.isEmpty()) {
            updateSearchedKey(null);
            internalSearcher.clearKey();
            fetchAndClearMessages();
            if (callback != null) {
                callback.onMessagesLoaded(null, true);
            }
            return;
        }
        // Repeating the current trimmed key does nothing.
        if (isCurrentKey(newSearchKey)) {
            return;
        }
        updateSearchedKey(newSearchKey);
        // Queued before the search task, so the old list and ids are cleared before the new ids
        // can be stored.
        fetchAndClearMessages();
        internalSearcher.search(search, new IdsCallback() {
            @Override
            public void onIdsLoaded(long[] ids) {
                // A null result reports an empty first page; when there is no callback, execution
                // continues, and the stored null makes reloadFirstPage return early.
                if (ids == null && callback != null) {
                    callback.onMessagesLoaded(null, true);
                    return;
                }
                updateMessageLocalIds(ids);
                reloadFirstPage();
            }
        });
    }

    /**
     * True only while ids past endIndex remain and there are more than PAGE_SIZE ids in all; with
     * 20 or fewer ids the first page covers them and no next page is offered.
     */
    public boolean hasNext() {
        return messageLocalIds != null && messageLocalIds.length > 0 && endIndex < messageLocalIds.length - 1 && messageLocalIds.length > PAGE_SIZE;
    }

    /**
     * Becomes true only after forward loading has evicted the front, since reloadFirstPage resets
     * startIndex to 0.
     */
    public boolean hasPrevious() {
        return messageLocalIds != null && messageLocalIds.length > 0 && startIndex > 0;
    }

    /**
     * Loads up to one page of ids just before startIndex and prepends them, evicting from the tail
     * when the window would exceed MAX_CACHED_MESSAGES.
     */
    private void loadPreviousMessages() {
        if (client == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (messageLocalIds == null || messageLocalIds.length == 0) {
                    if (callback != null) {
                        callback.onMessagesLoaded(null, false);
                    }
                    return;
                }
                // Example: startIndex 20 loads ids 0..19, and startIndex 5 loads only ids 0..4; in
                // both cases startIndex becomes 0 before the fetch returns.
                int count = startIndex > PAGE_SIZE ? PAGE_SIZE : startIndex;
                int newStart = startIndex - count;
                int newEnd = startIndex;
                startIndex = newStart;
                final long[] needLoadLocalIds = new long[count];
                for (int i = 0; i < count; i++) {
                    int index = newStart + i;
                    if (index < newEnd && index < messageLocalIds.length) {
                        needLoadLocalIds[i] = messageLocalIds[index];
                    }
                }
                client.getMessageManager(talk.mShopParams).getMessagesAsync(talk.mTalkOtherUserId, talk.mTalkOtherUserSource, needLoadLocalIds, new MessageManager.GetHistoryMsgCb() {
                    @Override
                    public void done(int code, String errorMsg, final List<Message> msgs) {
                        EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (lifecycle == null || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                                    return;
                                }
                                // Drop the newest messages so the cache stays within MAX_CACHED_MESSAGES.
                                int needRemoveCount = Math.max(0, messages.size() + msgs.size() - MAX_CACHED_MESSAGES);
                                if (needRemoveCount > 0) {
                                    int size = messages.size();
                                    int start = size - needRemoveCount;
                                    for (int i = start; i < size; i++) {
                                        SearchedMessage searchedMessage = messages.get(i);
                                        fetchGroupMembers(searchedMessage);
                                    }
                                    messages.removeRange(start, size);
                                }
                                // needRemoveCount is 0 when nothing was evicted, which leaves
                                // endIndex unchanged.
                                endIndex = endIndex - needRemoveCount;
                                int size = msgs.size();
                                // Walking msgs backwards while inserting at index 0 places the new
                                // page, in its own order, ahead of the kept messages.
                                for (int i = size - 1; i >= 0; i--) {
                                    Message msg = msgs.get(i);
                                    SearchedMessage searchedMessage = new SearchedMessage(msg);
                                    messages.add(0, searchedMessage);
                                    fillSenderInfo(talk, searchedMessage);
                                }
                                if (callback != null) {
                                    ArrayList<SearchedMessage> copy = new ArrayList<>(messages);
                                    callback.onMessagesLoaded(copy, false);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Reports an empty first page on the calling thread when the talk has no usable other user or
     * there are no ids to load.
     */
    public void reloadFirstPage() {
        if (talk == null
                || TextUtils.isEmpty(talk.mTalkOtherUserId)
                || talk.mTalkOtherUserSource < 0 || messageLocalIds == null
                || messageLocalIds.length == 0) {
            if (callback != null) {
                callback.onMessagesLoaded(null, true);
            }
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Resets the window to empty, so loadMessages starts at id index 0.
                startIndex = 0;
                endIndex = -1;
                for (SearchedMessage message : messages) {
                    fetchGroupMembers(message);
                }
                messages.clear();
                // loadMessages queues its own task, which runs after this one because the executor
                // has a single thread.
                loadMessages(true);
            }
        });
    }

    /**
     * Single chats take title and avatar from the login user or from the talk's other user. Group
     * messages with sender info instead get a batched member fetch, and its completion posts
     * onDataChanged to the main thread.
     */
    private void fillSenderInfo(Talk talk, SearchedMessage searchedMessage) {
        if (this.client == null) {
            return;
        }
        if (talk == null || searchedMessage == null || searchedMessage.getMessage() == null) {
            return;
        }
        if (!searchedMessage.isGroup()) {
            if (searchedMessage.getMessage().isSentBySelf) {
                searchedMessage.setTitle(loginUser.getName());
                searchedMessage.setAvatarUrl(loginUser.getAvatar());
            } else {
                searchedMessage.setTitle(talk.mTalkOtherUserInfo.name);
                searchedMessage.setAvatarUrl(talk.mTalkOtherUserInfo.avatar);
            }
            return;
        }
        // A group message in a talk whose other user is not a Group keeps its title and avatar
        // unset.
        final UserInfo info = talk.mTalkOtherUserInfo;
        if (!(info instanceof Group)) {
            return;
        }
        Message message = searchedMessage.getMessage();
        if (message.mSenderInfo == null) {
            return;
        }
        searchedMessage.setForceFillGroupMember(true);
        FetchRequestBatch batch = new FetchRequestBatch() {
            @Override
            public void onFetched() {
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onDataChanged();
                        }
                    }
                });
            }
        };
        requestGroupMembers(batch, (Group) info, searchedMessage);
        batch.execute();
    }

    /**
     * Adds a request only when the message reports members to fetch, and registers this presenter
     * as that message's observer so that onSearchBeanChanged can refresh the UI.
     */
    private void requestGroupMembers(FetchRequestBatch batch, Group group, SearchedMessage message) {
        HashSet<Pair> needFetch = message.collectGroupMemberToFetch();
        if (needFetch == null || needFetch.isEmpty()) {
            return;
        }
        FetchRequest fetchRequest = new FetchRequest(group, needFetch, message);
        batch.add(fetchRequest);
        message.setObserver(this);
    }

    /**
     * Despite its name, it calls removeUsers on the client's UserInfoCache with the members this
     * message collects and the message itself, the counterpart of the FetchRequest built in
     * requestGroupMembers; callers use it before a message leaves the list. It does nothing
     * outside group talks.
     */
    private void fetchGroupMembers(SearchedMessage message) {
        if (client == null) {
            return;
        }
        if (talk.mTalkOtherUserInfo == null || !(talk.mTalkOtherUserInfo instanceof Group)) {
            return;
        }
        UserInfoCache.getInstanceFor(client).removeUsers(talk.mTalkOtherUserId, talk.mTalkOtherUserSource, message.collectGroupMemberToFetch(), message);
    }

    /**
     * Runs on the executor, so it clears the list only after any already queued load has finished;
     * the ids become null, so queued loads that run later report nothing.
     */
    private void fetchAndClearMessages() {
        if (client == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (talk != null && talk.mTalkOtherUserInfo instanceof Group) {
                    for (SearchedMessage message : messages) {
                        UserInfoCache.getInstanceFor(client).removeUsers(talk.mTalkOtherUserId, talk.mTalkOtherUserSource, message.collectGroupMemberToFetch(), message);
                    }
                }
                messages.clear();
                updateMessageLocalIds(null);
            }
        });
    }

    /**
     * After a clear the stored key is null, so any non-empty key counts as new.
     */
    private boolean isCurrentKey(String search) {
        synchronized (this) {
            return search.equals(searchedKey);
        }
    }

    private void updateSearchedKey(String newSearchedKey) {
        synchronized (this) {
            this.searchedKey = newSearchedKey;
        }
    }

    private void updateMessageLocalIds(long[] ids) {
        synchronized (this) {
            this.messageLocalIds = ids;
        }
    }

    @Override
    public void onLoginUserInfoChanged(Contact newLoginUser) {
        this.loginUser = newLoginUser;
    }

    /**
     * Forwards a change in an observed SearchedMessage to the callback on the main thread.
     */
    @Override
    public <T extends SearchBean> void onSearchBeanChanged(T searchBean) {
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onDataChanged();
                }
            }
        });
    }

    /**
     * Receives every lifecycle event but acts only on ON_DESTROY; nulling lifecycle makes pending
     * load results and later search calls return early.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            release();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
            lifecycle = null;
        }
    }

    // Indices into messageLocalIds of the first and last loaded message.
    private int startIndex = 0, endIndex = -1;

    private RemoveRangeArrayList<SearchedMessage> messages = new RemoveRangeArrayList<>();

    private long[] messageLocalIds;

    /**
     * Page results reach onMessagesLoaded on the executor thread, while both calls to
     * onDataChanged are posted to the main thread.
     */
    public interface SearchCallback {
        void onDataChanged();

        /**
         * messages is a snapshot of the whole window, or null when there is nothing to show;
         * isFirstPage is true for reloads and clears, and false for loadMore and loadPrevious.
         */
        void onMessagesLoaded(List<SearchedMessage> messages, boolean isFirstPage);
    }

    /**
     * Called on the executor thread with the matching ids, which may be null, and only when the
     * key that produced them is still the newest.
     */
    public interface IdsCallback {
        void onIdsLoaded(long[] ids);
    }

    /**
     * currentKey is read and written only inside executor tasks, so a result can be checked
     * against the newest search without locking.
     */
    private class InternalSearcher {

        private String currentKey;

        void clearKey() {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    currentKey = null;
                }
            });
        }

        void search(final String key, final IdsCallback callback) {
            if (client == null) {
                return;
            }
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The key is recorded in the same queue as clearKey, so a later clear or
                    // search replaces it before this search's result is checked.
                    currentKey = key;
                    client.getMessageManager(talk.mShopParams).searchForMessage(talk.mTalkOtherUserId, talk.mTalkOtherUserSource, key, Integer.MAX_VALUE, new ClientManager.SearchForMessageCb() {
                        @Override
                        public void done(int code, String errorMsg, final long[] ids) {
                            EXECUTOR.execute(new Runnable() {
                                @Override
                                public void run() {
                                    GLog.e(TAG, "search start internalSearchedKey = " + key + "  result length" + (ids == null ? 0 : ids.length));
                                    // Ignore results of a search that has since been replaced or cleared.
                                    if (TextUtils.isEmpty(currentKey) || !currentKey.equals(key)) {
                                        return;
                                    }
                                    callback.onIdsLoaded(ids);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * removeRange is protected in ArrayList; overriding it as public lets the presenter call it on
     * messages to drop a whole range at once.
     */
    class RemoveRangeArrayList<T> extends ArrayList<T> {
        @Override
        public void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }
    }
}
