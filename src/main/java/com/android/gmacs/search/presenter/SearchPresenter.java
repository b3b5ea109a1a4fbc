/*
 * Runs a keyword search over members, groups, contacts and sessions in the background, then
 * delivers wrapped and ranked results on the UI thread, tied to a lifecycle owner. search() trims
 * the keyword and hands it to SearchRunner, which runs globalSearch on the shared one-thread
 * executor and caches the newest result. dispatchResult then filters each hit by case-insensitive
 * match, builds display names and starts one FetchRequestBatch for missing group members.
 * onResultReady fires once that batch finishes, or at once when nothing needs fetching. ON_DESTROY
 * clears lifecycle and callback, which stops every later step.
 */
package com.android.gmacs.search.presenter;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.gmacs.search.model.SearchBean;
import com.android.gmacs.search.model.SearchResultWrapper;
import com.android.gmacs.search.model.SearchedContact;
import com.android.gmacs.search.model.SearchedGroup;
import com.android.gmacs.search.model.SearchedMember;
import com.android.gmacs.search.model.SearchedSession;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.parse.search.SearchResult;
import com.common.gmacs.parse.search.SearchedGroupMember;
import com.common.gmacs.parse.search.SearchedMessageList;
import com.common.gmacs.parse.talk.Talk;

import app.userinfo.FetchRequest;
import app.userinfo.FetchRequestBatch;

import app.media.ThreadUtil;
import app.media.ToastUtil;

import app.talk.GroupPreviewHelper;

import db.TalkViewModel;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as observer on search beans whose group members are still being fetched, so
 * each bean update is forwarded to the callback through onSearchBeanChanged.
 */
public class SearchPresenter implements SearchBean.DataChangedObserver {

    /**
     * Both methods are invoked through ThreadUtil.runOnUiThread, and onSearchBeanChanged is
     * skipped while the lifecycle is below STARTED.
     */
    public interface SearchCallback {
        void onSearchBeanChanged(SearchBean searchBean);

        void onResultReady(SearchResultWrapper result);
    }

    private int version = Integer.MAX_VALUE;
    private Lifecycle lifecycle;
    private SearchCallback callback;
    /**
     * Holds the last request id, keyword and result; it is only read or written from tasks on the
     * shared executor, so it needs no lock.
     */
    private SearchRunner searchState = new SearchRunner();
    private int clientId = 0;
    private String keyword;
    /**
     * Written and cancelled only from executor tasks (dispatchResult and the ON_DESTROY cleanup),
     * so replacing a batch and cancelling it never run at the same time.
     */
    private FetchRequestBatch pendingTask;
    private WChatClient client;

    /**
     * With zero core threads, a maximum of one and an unbounded queue, tasks run one at a time in
     * submission order on a single worker that exits after 10 idle seconds; the field is static,
     * so every presenter instance shares this queue.
     */
    private final static ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * If the owner is null or already destroyed, lifecycle stays null, and then search() and every
     * queued task return without doing anything.
     */
    @MainThread
    public SearchPresenter(int clientId, LifecycleOwner lifecycleOwner, SearchCallback callback) {
        if (lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        this.clientId = clientId;
        this.client = WChatClient.at(clientId);
        this.callback = callback;
        lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(new LifecycleObserver());
    }

    /**
     * Leaves clientId at 0 and client null, so sortContacts returns without reordering contacts
     * for presenters built this way.
     */
    @MainThread
    public SearchPresenter(LifecycleOwner lifecycleOwner, SearchCallback callback) {
        if (lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        this.callback = callback;
        lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(new LifecycleObserver());
    }

    /**
     * May be called from a fetch thread, so the check and callback are moved to the UI thread; an
     * update that arrives while the screen is stopped is dropped, not queued.
     */
    @Override
    public <T extends SearchBean> void onSearchBeanChanged(final T searchBean) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lifecycle == null || !lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    return;
                }
                if (callback == null) {
                    return;
                }
                callback.onSearchBeanChanged(searchBean);
            }
        });
    }

    /**
     * The type argument is passed to SearchRunner as its request id, so a new type with the same
     * keyword is treated as a new request by the runner but is still filtered out here by
     * isCurrentKeyword.
     */
    @MainThread
    public void search(int type, String keyword) {
        if (lifecycle == null || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        if (keyword != null) {
            keyword = keyword.trim();
        } else {
            keyword = "";
        }
        // A blank or whitespace-only keyword clears both the presenter keyword and the runner
        // cache, so later results find keyword null in dispatchResult and are discarded.
        if (keyword.isEmpty()) {
            setKeyword(null);
            searchState.clear();
            return;
        }
        if (isCurrentKeyword(keyword)) {
            // 当前已经是在搜这个了
            return;
        }
        setKeyword(keyword);
        // The callback runs on the executor thread; a zero status moves on to filtering, and any
        // other status shows errMsg as a toast.
        searchState.search(type, this.keyword, new ClientManager.SearchResultCb() {
            @Override
            public void done(int status, String errMsg, SearchResult localResult) {
                if (status == 0) {
                    dispatchResult(localResult);
                } else {
                    ToastUtil.showToastText(errMsg);
                }
            }
        });
    }

    /**
     * Runs on the executor thread and reads the keyword under the lock, because search() may
     * replace it from the main thread at the same moment.
     */
    private void dispatchResult(SearchResult result) {
        final String keyword;
        synchronized (this) {
            keyword = this.keyword;
        }
        if (keyword == null || keyword.isEmpty()) {
            // 无关键字，不搜索了
            return;
        }
        // Results are matched against the keyword read just above, not the one the search was
        // started with, so a late result is filtered by the newest keyword.
        final SearchResultWrapper wrapper = new SearchResultWrapper(keyword);
        // Cancelling the previous batch stops an earlier search from publishing its result after
        // this one has started.
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        pendingTask = new FetchRequestBatch() {
            @Override
            public void onAllFetched() {
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResultReady(wrapper);
                        }
                    }
                });
            }
        };
        SearchedMember tempMember;
        SearchedGroup tempGroup;
        SearchedContact tempContact;
        // Checks remark, then group nickname, then user name, and stops at the first match; the
        // matched field is shown in brackets after the name the user sees. For example, remark
        // "Al", nickname "Bob" and keyword "bo" give "Al（Bob）".
        for (SearchedGroupMember member : result.searchedGroupMembers) {
            tempMember = null;
            // 检查备注名
            if (containsIgnoreCase(member.remark.remark_name, keyword)) {
                tempMember = new SearchedMember(member, member.remark.remark_name);
            } else if (containsIgnoreCase(member.groupNickName, keyword)) {
                // 检查群昵称，匹配时需一并显示群昵称
                String displayName;
                if (TextUtils.isEmpty(member.remark.remark_name)) {
                    displayName = member.groupNickName;
                } else {
                    displayName = member.remark.remark_name + "（" + member.groupNickName + "）";
                }
                tempMember = new SearchedMember(member, displayName);
            } else if (containsIgnoreCase(member.userName, keyword)) {
                // 检查用户昵称，匹配时需一并显示用户昵称
                String displayName;
                if (!TextUtils.isEmpty(member.remark.remark_name)) {
                    displayName = member.remark.remark_name + "（" + member.userName + "）";
                } else if (!TextUtils.isEmpty(member.groupNickName)) {
                    displayName = member.groupNickName + "（" + member.userName + "）";
                } else {
                    displayName = member.userName;
                }
                tempMember = new SearchedMember(member, displayName);
            }

            if (tempMember != null) {
                wrapper.searchedGroupMembers.add(tempMember);
                // The member's group is used for the fetch request, so the bean can fill in member
                // data it lacks.
                fetchGroupMembers(pendingTask, member.group, tempMember);
            }
        }
        // When a remark exists it is always the main label, and the real name becomes the
        // secondary text only when the name, not the remark, matched. For example, remark "Team",
        // name "Dev" and keyword "de" give label "Team" with "Dev".
        for (Group group : result.groups) {
            tempGroup = null;
            if (!TextUtils.isEmpty(group.remark.remark_name)) {
                if (containsIgnoreCase(group.remark.remark_name, keyword)) {
                    tempGroup = new SearchedGroup(group, group.remark.remark_name, null);
                } else if (containsIgnoreCase(group.name, keyword)) {
                    tempGroup = new SearchedGroup(group, group.remark.remark_name, group.name);
                }
            } else {
                if (containsIgnoreCase(group.name, keyword)) {
                    tempGroup = new SearchedGroup(group, group.name, null);
                }
            }

            if (tempGroup != null) {
                wrapper.groups.add(tempGroup);
                fetchGroupMembers(pendingTask, group, tempGroup);
            }
        }
        // Uses the same remark-first rule as groups; contacts start no fetch requests, so they
        // never delay onResultReady.
        for (Contact contact : result.contacts) {
            tempContact = null;
            if (!TextUtils.isEmpty(contact.remark.remark_name)) {
                if (containsIgnoreCase(contact.remark.remark_name, keyword)) {
                    tempContact = new SearchedContact(contact, contact.remark.remark_name, null);
                } else if (containsIgnoreCase(contact.name, keyword)) {
                    tempContact = new SearchedContact(contact, contact.remark.remark_name, contact.name);
                }
            } else {
                if (containsIgnoreCase(contact.name, keyword)) {
                    tempContact = new SearchedContact(contact, contact.name, null);
                }
            }

            if (tempContact != null) {
                wrapper.contacts.add(tempContact);
            }
        }
        // Sorting runs before sessions are added and only reorders wrapper.contacts in place.
        sortContacts(wrapper.contacts);
        SearchedSession tempSession;
        for (SearchedMessageList messageList : result.searchedTalks) {
            tempSession = null;
            // A session is kept when it has a single matched message or a non-empty array of local
            // message ids; any other session is dropped.
            if (messageList.getMessage() != null || (messageList.getMessageLocalIds() != null && messageList.getMessageLocalIds().length > 0)) {
                tempSession = new SearchedSession(clientId, messageList);
            }
            if (tempSession != null) {
                wrapper.searchedTalks.add(tempSession);
                final Talk talk = messageList.getTalk();
                // Only group talks may need member data; a one-to-one talk adds nothing to the
                // batch.
                if (talk != null && talk.mTalkOtherUserInfo instanceof Group) {
                    final Group group = (Group) talk.mTalkOtherUserInfo;
                    fetchGroupMembers(pendingTask, group, tempSession);
                }
            }
        }
        // An empty batch would never call onAllFetched, so the result is posted straight to the UI
        // thread instead.
        if (pendingTask.size() > 0) {
            pendingTask.start();
        } else {
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResultReady(wrapper);
                    }
                }
            });
        }
    }

    /**
     * Adds a request only when the bean reports members it still needs, and sets the observer at
     * the same time, so beans with nothing missing never trigger onSearchBeanChanged.
     */
    private void fetchGroupMembers(FetchRequestBatch pendingTask, Group group, SearchBean searchBean) {
        HashSet<Pair> missingMembers = searchBean.collectGroupMemberToFetch();
        if (missingMembers == null || missingMembers.isEmpty()) {
            return;
        }
        pendingTask.add(new FetchRequest(group, missingMembers, searchBean));
        searchBean.setObserver(this);
    }

    /**
     * Returns false for a null or empty source; the target is assumed non-null, which holds
     * because callers pass the trimmed, non-empty keyword. Both strings are lowercased with the
     * default locale.
     */
    private boolean containsIgnoreCase(String source, String target) {
        if (!TextUtils.isEmpty(source)) {
            source = source.toLowerCase();
            target = target.toLowerCase();
            return source.contains(target);
        }
        return false;
    }

    private class LifecycleObserver implements androidx.lifecycle.LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            // The batch is cancelled from a task posted to the executor, so it runs after any
            // dispatchResult already queued and cannot overlap one that is building a new batch.
            if (event == Lifecycle.Event.ON_DESTROY) {
                if (lifecycle != null) {
                    lifecycle.removeObserver(this);
                }
                lifecycle = null;
                callback = null;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingTask != null) {
                            pendingTask.cancel();
                            pendingTask = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Both keyword helpers lock on the presenter, because the keyword is written on the main
     * thread and read on the executor thread.
     */
    private boolean isCurrentKeyword(String keyword) {
        synchronized (this) {
            return keyword.equals(this.keyword);
        }
    }

    private void setKeyword(String keyword) {
        synchronized (this) {
            this.keyword = keyword;
        }
    }

    // 在单线程池中执行搜索，并缓存最近一次请求的结果
    private class SearchRunner {
        /**
         * Captures the request id, keyword and callback at submit time; run() compares them
         * against the runner's fields to decide whether to start a new search or reuse the cached
         * one.
         */
        private class SearchTask implements Runnable {
            private int requestId;
            private String keyword;
            private ClientManager.SearchResultCb callback;

            SearchTask(int requestId, String keyword, ClientManager.SearchResultCb callback) {
                this.requestId = requestId;
                this.keyword = keyword;
                this.callback = callback;
            }

            @Override
            public void run() {
                if (lifecycle == null || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                // A differing id or keyword resets the cache and starts globalSearch; a match with
                // a cached result replays it through the callback. A match without a result does
                // nothing, on the assumption that the earlier call will still deliver one.
                if (requestId != SearchRunner.this.requestId || !TextUtils.equals(keyword, SearchRunner.this.keyword)) {
                    SearchRunner.this.requestId = requestId;
                    SearchRunner.this.keyword = keyword;
                    result = null;
                    if (!TextUtils.isEmpty(keyword)) {
                        WChatClient.at(clientId).getClientManager().globalSearch(keyword, requestId, version, new ResultForwarder());
                    }
                } else if (result != null) {
                    if (callback != null) {
                        callback.done(0, "", result);
                    }
                }
            }

            private class ResultForwarder implements ClientManager.SearchResultCb {
                @Override
                public void done(int status, String errMsg, SearchResult localResult) {
                    // globalSearch may answer on another thread, so delivery is moved back onto
                    // the executor, where the runner fields are kept.
                    executor.execute(new ResultDeliverer(localResult, status, errMsg));
                }

                private class ResultDeliverer implements Runnable {

                    private SearchResult result;
                    private int requestId;
                    private String keyword;

                    ResultDeliverer(SearchResult result, int requestId, String keyword) {
                        this.result = result;
                        this.requestId = requestId;
                        this.keyword = keyword;
                    }

                    @Override
                    public void run() {
                        if (lifecycle == null || lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                            return;
                        }
                        // Drops the result if a newer SearchTask has since changed the runner's
                        // keyword or id, so only the newest request fills the cache.
                        if (!TextUtils.equals(SearchRunner.this.keyword, SearchTask.this.keyword)) {
                            return;
                        }
                        if (SearchTask.this.requestId != SearchRunner.this.requestId) {
                            return;
                        }
                        SearchRunner.this.result = result;
                        if (SearchTask.this.callback != null) {
                            SearchTask.this.callback.done(requestId, keyword, SearchRunner.this.result);
                        }
                    }

                }

            }

        }

        private SearchResult result;
        private int requestId;
        private String keyword;

        SearchRunner() {
        }

        /**
         * The reset is queued rather than applied at once, so it follows any searches already
         * waiting in the executor.
         */
        void clear() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    requestId = 0;
                    keyword = null;
                    result = null;
                }
            });
        }

        public void search(int requestId, String keyword, ClientManager.SearchResultCb callback) {
            executor.execute(new SearchTask(requestId, keyword, callback));
        }

    }

    /**
     * Contacts with a stuck-on-top talk come first, then contacts with any talk in order of newest
     * sort time, then contacts without a talk ordered by spelling with "#" entries last. For
     * example, spellings "#9", "b" and "A" sort as "A", "b", "#9".
     */
    private void sortContacts(final List<SearchBean> contacts) {
        if (contacts == null || contacts.size() == 0) {
            return;
        }
        final TalkViewModel talkViewModel = TalkViewModel.getInstance(client, GroupPreviewHelper.SYSTEM_TALK_TYPES);
        SearchedContact[] data = null;
        try {
            // Throws if any element is not a SearchedContact; the catch then leaves data null and
            // the list is left unsorted.
            data = contacts.toArray(new SearchedContact[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null || client == null) {
            return;
        }
        Arrays.sort(data, new Comparator<SearchedContact>() {
            @Override
            public int compare(SearchedContact lhs, SearchedContact rhs) {
                UserInfo uiLhs = lhs.getContact();
                UserInfo uiRhs = rhs.getContact();
                Talk talkLhs = null, talkRhs = null;
                if (talkViewModel != null) {
                    talkLhs = talkViewModel.getTalkById(client.getTalkIdByOtherShop(new TalkOtherPair(uiLhs.getId(), uiLhs.getSource(), null)));
                    talkRhs = talkViewModel.getTalkById(client.getTalkIdByOtherShop(new TalkOtherPair(uiRhs.getId(), uiRhs.getSource(), null)));
                }
                if (talkLhs != null && talkRhs != null) {
                    if (talkLhs.isStickPost() && !talkRhs.isStickPost()) {
                        return -1;
                    }
                    if (!talkLhs.isStickPost() && talkRhs.isStickPost()) {
                        return 1;
                    }
                    if (talkLhs.mTalkSortTime > talkRhs.mTalkSortTime) {
                        return -1;
                    }
                    if (talkLhs.mTalkSortTime == talkRhs.mTalkSortTime) {
                        return 0;
                    }
                    return 1;
                }
                if (talkLhs != null) {
                    return -1;
                }
                if (talkRhs != null) {
                    return 1;
                }
                String strLhs = uiLhs.getSpellToCompare();
                String strRhs = uiRhs.getSpellToCompare();
                if (strLhs.startsWith("#") && strRhs.startsWith("#")) {
                    return strLhs.compareToIgnoreCase(strRhs);
                }
                if (strLhs.startsWith("#")) {
                    // #排后面
                    return 1;
                }
                if (strRhs.startsWith("#")) {
                    return -1;
                }
                return strLhs.compareToIgnoreCase(strRhs);
            }
        });
        // Writes the sorted array back through the list iterator, so the caller's list object
        // stays the same and keeps its size.
        ListIterator<SearchBean> iterator = contacts.listIterator();
        for (SearchedContact contact : data) {
            iterator.next();
            iterator.set(contact);
        }
    }
}
