/*
 * Keeps a local list of chat message items in step with a ChatListView, driven by callbacks from a
 * ChatVM. attach calls bind, which moves the layout listener onto the given list view, replaces
 * any earlier VM with a new initialised ChatVM, and registers one inner callback object as both VM
 * callback and lifecycle observer. Each list update from the VM becomes a task in RefreshQueue
 * that runs on the main looper, copies the items and positions the list. The list view's next
 * layout change then runs an optional completion step and starts the next waiting task, so one
 * refresh runs at a time. Getters delegate to the VM, falling back to the session params or fixed
 * defaults before a bind succeeds.
 */
package com.dortefen.wchat.logic.chat.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.logic.ChatListView;
import com.dortefen.wchat.logic.chat.ChatSessionParams;
import com.dortefen.wchat.logic.chat.vm.ChatMessageItem;
import com.dortefen.wchat.logic.chat.vm.ChatVM;
import com.dortefen.wchat.logic.chat.vm.IChatVMCallBack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 负责聊天视图刷新
 */
public class ChatVV implements ChatView {

    private static final String TAG = ChatVV.class.getSimpleName();

    //\--------------------------- 数据层 ---------------------------/

    public ChatVM chatVM;
    /**
     * the actual chatMessageItem list
     */
    private final List<ChatMessageItem> items = new ArrayList<>();
    /**
     * One instance serves as both the VM callback and the lifecycle observer, so the
     * removeObserver calls in bind and on ON_DESTROY remove exactly the object that was added.
     */
    private final IChatVMCallBackImpl callback = new IChatVMCallBackImpl();
    /**
     * The params from the last successful bind; read by the fallbacks in getStatus, getOtherId and
     * getOtherSource, and for pageSize and maxCount in checkLoadMore and list-change case 2.
     */
    private ChatSessionParams chatConfig;


    //\--------------------------- 生命周期控制 ---------------------------/

    private Lifecycle lifecycle;

    /**
     * 封装View层接口
     */
    protected void attach(LifecycleOwner owner, ChatListView listView, ChatSessionParams sessionParams, ChatEventListener listener) {
        // Uses the client returned by WChatClient.at(0); the other overload takes the client
        // explicitly.
        bind(WChatClient.at(0),owner, listView, sessionParams,listener);
    }

    protected void attach(WChatClient wChatClient,LifecycleOwner owner, ChatListView listView, ChatSessionParams sessionParams, ChatEventListener listener) {
        bind(wChatClient,owner, listView, sessionParams,listener);
    }

    /**
     * 绑定两端
     *
     * @param owner       对应生命周期
     * @param listView    对应的聊天区域视图
     * @param sessionParams  聊天窗配置信息
     * @param callback    对应的聊天窗监听层
     */
    private void bind(WChatClient remoteAgent,LifecycleOwner owner, ChatListView listView, ChatSessionParams sessionParams, ChatEventListener callback) {
        // Any null argument makes bind a no-op and leaves the previous binding, VM and listeners
        // in place.
        if (remoteAgent == null || owner == null || listView == null || sessionParams == null || callback == null) {
            return;
        }

        // An owner that is already destroyed is refused, so no VM is created or initialised for
        // it.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        if (this.listener != callback) {  // 绑定新的视图层
            this.listener = callback;
        }

        // The layout listener drains the refresh queue, so it is moved only when the underlying
        // View changes; rebinding the same View must not add it a second time.
        if (this.listView == null || this.listView.getView() != listView.getView()) {  // 绑定不同的列表视图
            if (this.listView != null) {
                this.listView.getView().removeOnLayoutChangeListener(layoutListener);
            }
            listView.getView().addOnLayoutChangeListener(layoutListener);
        }
        this.listView = listView;

        // A non-null lifecycle means an earlier bind succeeded. reset runs while chatVM still
        // holds the old VM, so the old VM is destroyed and its queued tasks and items dropped
        // before the new VM is created.
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(this.callback);
            reset();  // 重置状态
        }
        this.chatConfig = sessionParams;
        // Each bind makes a fresh VM that reports back through the same callback object; init runs
        // only after construction.
        chatVM = new ChatVM(remoteAgent,sessionParams, this.callback);
        chatVM.init();

        // Registered last, after the VM exists; LifecycleRegistry replays events up to the owner's
        // current state, so ON_START may reach the VM at once.
        this.lifecycle = owner.getLifecycle();
        this.lifecycle.addObserver(this.callback);
    }


    @Override
    public int getStatus() {
        // With a VM, returns its unread count. Without one, returns the config's sourceType, or 0
        // when nothing was ever bound.
        return chatVM == null ? (chatConfig == null ? 0 : chatConfig.sourceType) : chatVM.getUnreadCount();
    }

    /**
     * 用户信息获取接口
     */

    @Override
    public UserInfo getUserInfo() {
        // Like the getters below, returns a neutral value (null, -1 or "") until bind has created
        // a VM.
        return chatVM == null ? null : chatVM.getUserInfo();
    }

    @Override
    public Contact getContact() {
        return chatVM == null ? null : chatVM.getContact();
    }

    @Override
    public long getContactId() {
        return chatVM == null ? -1 : chatVM.getSessionId();
    }

    @Override
    public String getSessionId() {
        // Returns the VM's title, or an empty string when no VM exists.
        return chatVM == null ? "" : chatVM.getTitle();
    }

    @Override
    public String getOtherId() {
        // Without a VM, reads the other party from the session params; a missing config or
        // otherPair yields "".
        return chatVM == null
                ? (chatConfig == null ? "" : (chatConfig.otherPair == null ? "" : chatConfig.otherPair.getOtherId())) :
                chatVM.getOtherId();
    }

    @Override
    public int getOtherSource() {
        // Same fallback chain as getOtherId, with -1 for a missing config or otherPair.
        return chatVM == null
                ? (chatConfig == null ? -1 : (chatConfig.otherPair == null ? -1 : chatConfig.otherPair.getOtherSource())) :
                chatVM.getOtherSource();
    }

    /**
     * 联系人数据获取接口
     */
    @Override
    public GroupMember getGroupMember(String uid, int uidSource) {
        return chatVM == null ? null : chatVM.getGroupMember(uid, uidSource);
    }

    /**
     * 视图相关处理
     */
    @Override
    public <T extends ChatMessageItem> T findViewHolder(int index) {
        // The index counts messages in the local copy, without the list header offset. The cast is
        // unchecked, so a wrong T fails with ClassCastException at the caller's assignment.
        if (index >= 0 && index < items.size()) {
            return (T) items.get(index);
        }
        return null;
    }

    @Override
    public void reloadMessages() {
        if (chatVM == null) {
            return;
        }
        // Forwards to the VM's onPause; does nothing before a bind.
        chatVM.onPause();
    }


    @Override
    public void clearMessages() {
        if (chatVM == null) {
            return;
        }
        // Forwards to the VM's onResume; does nothing before a bind.
        chatVM.onResume();
    }

    @Override
    public int getCount() {
        // Counts the local copy, which only changes when a queued refresh task runs, so it can lag
        // behind the VM.
        return items.size();
    }

    @Override
    public void sendMessage(Message.MessageUserInfo fromUserInfo, Message.MessageUserInfo toUserInfo, String menuId, IMMessage message) {
        if (chatVM == null){
            return;
        }
        chatVM.sendMessage(fromUserInfo,toUserInfo,menuId,message);
    }

    @Override
    public ChatVM getChatVM() {
        return chatVM;
    }

    @Override
    public WChatClient getClient() {
        return chatVM == null ? null : chatVM.getClient();
    }

    @Override
    public ShopParams getShopParams() {
        return chatVM == null ? null : chatVM.getShopParams();
    }

    @Override
    public int getRole() {
        // Before a bind the role is OTHER_ROLE.
        return chatVM == null ? Gmacs.RoleType.OTHER_ROLE.getRoleType() : chatVM.getRole();
    }

    //\--------------------------- 同步逻辑 --------------------------------/


    /**
     * the chat list view
     */
    private ChatListView listView;

    /**
     * the view part logic for current scene
     */
    private ChatEventListener listener;
    /**
     * used for scroll refresh
     */
    private boolean loadingForwards;

    /**
     * loadingBackwards is set when a history load starts and cleared by onLoadBackwardsFinished or
     * reset. loadingForwards is set in checkLoadMore and cleared by onLoadForwardsFinished or
     * reset. Both keep a second load from starting while one is running.
     */
    private boolean loadingBackwards;
    /**
     * used for enter refresh
     */
    private boolean pendingScroll;

    /* 线程控制模块 */

    private ChatLoadListener refreshCallback;

    /**
     * The VM's list is copied into this.items rather than kept, so the adapter sees a stable list
     * until the next queued task replaces it.
     */
    private void replaceItems(List<ChatMessageItem> items) {
        this.items.clear();
        this.items.addAll(items);
        if (this.listView == null) {
            return;
        }
        this.listView.refresh();
    }

    /**
     * Starts a history load only when the list is idle at the top, no backward load is running and
     * the VM reports more to load. loadHistory runs later, when the listener calls onUpdate on the
     * registered ChatUpdateListener.
     */
    protected void onScrollStateChanged(int scrollState) {
        if (chatVM == null || listView == null) {
            return;
        }
        if (loadingBackwards || !chatVM.canLoadMore()) {
            return;
        }
        // Example with one header: first visible position 1 means the first message is at the top
        // and loading proceeds; position 2 returns.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                listView.getFirstVisiblePosition() > listView.getHeaderViewsCount()) {
            return;
        }
        if (listener == null) {
            return;
        }
        GLog.d(TAG, "startLoadBackwardsAnimation");
        loadingBackwards = true;
        listener.registerListener(new ChatUpdateListener() {

            @Override
            public void onUpdate() {
                if (chatVM == null) {
                    return;
                }
                GLog.d(TAG, "onLoadMore");
                chatVM.loadHistory();
            }
        });
    }

    /**
     * chatVM and chatConfig are dereferenced here, so this is only meaningful after a successful
     * bind. Example: 50 items, last visible position 45, one header: 50 - 45 + 1 = 6, which does
     * not exceed a pageSize of 20, so the unread count is cleared.
     */
    protected void checkLoadMore() {
        if (listView == null) {
            return;
        }
        if (loadingForwards || !chatVM.isSending() || items.size() <= 0 || items.size() - listView.getLastVisiblePosition() + listView.getHeaderViewsCount() > chatConfig.pageSize) {
            return;
        }
        if (listener == null) {
            return;
        }
        loadingForwards = true;
        chatVM.clearUnread();
    }

    /**
     * The flag chooses how the list is repositioned. Each case enqueues a refresh task, plus an
     * optional step that runs only after the list view has laid out the new items.
     */
    private void onMessageListChanged(final List<ChatMessageItem> items, int flag) {  // 拉取或刷新到会话
        if (this.listView == null) {
            return;
        }
        GLog.d(TAG, "onMessageListChanged changeType: " + flag);
        switch (flag) {
            case 0:  // 刷新并滚动到底部
                refreshQueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (listView == null) {
                            return;
                        }
                        replaceItems(items);
                        listView.setSelectionFromTop(ChatVV.this.items.size() + listView.getHeaderViewsCount(), 0);
                        // Clears loadingBackwards and reports status 0 with an empty message to
                        // the listener.
                        onLoadBackwardsFinished(0, "");
                    }
                }, new Runnable() {
                    // Runs after layout. If the top is not visible, it checks for a prefetch now
                    // or, when the VM has no items, marks it pending. If the top is visible and
                    // more can load, it chains another history load, so a list shorter than the
                    // screen keeps loading until it fills or the VM has no more.
                    @Override
                    public void run() {
                        if (listView == null || chatVM == null) {
                            return;
                        }
                        if (listView.getFirstVisiblePosition() > listView.getHeaderViewsCount()) {  // 非到头
                            if (pendingScroll) {
                                return;
                            }
                            if (chatVM.getItems() == null) {
                                pendingScroll = true;
                            } else {
                                checkPrefetch(chatVM.getItems(), chatVM.getStatus());
                            }
                            return;
                        }
                        if (listener == null) {
                            return;
                        }
                        if (loadingBackwards || !chatVM.canLoadMore()) {
                            return;
                        }
                        loadingBackwards = true;
                        listener.registerListener(new ChatUpdateListener() {
                            @Override
                            public void onUpdate() {
                                chatVM.loadHistory();
                            }
                        });
                    }
                });
                break;
            case 1:  // 刷新并保持首个可见消息的位置
                refreshQueue.enqueue(new Runnable() {

                    @Override
                    public void run() {
                        if (listView == null) {
                            return;
                        }
                        // Anchors the view on the first visible message: finds it in the new list
                        // by mLocalId, records the pixel top of its child view, and restores both
                        // after the swap. Example with one header: first visible position 0 gives
                        // offset -1, index 0 and child 1, the first message view; position 5 gives
                        // offset 4 and child 0.
                        int messageId = -1;
                        int top = Integer.MIN_VALUE;
                        int firstVisibleOffset = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                        int firstVisibleIndex = firstVisibleOffset;
                        if (firstVisibleIndex < 0) {
                            firstVisibleIndex = 0;
                        }
                        if (firstVisibleIndex < ChatVV.this.items.size()) {
                            ChatMessageItem firstVisibleItem = ChatVV.this.items.get(firstVisibleIndex);
                            Message message = firstVisibleItem.getMessage();
                            if (message != null) {
                                for (int i = 0; i < items.size(); i++) {
                                    ChatMessageItem newItem = items.get(i);
                                    Message newMessage = newItem.getMessage();
                                    // The search runs from the start of the new list and stops at
                                    // the first matching mLocalId.
                                    if (message.mLocalId == newMessage.mLocalId) {
                                        messageId = i;
                                        break;
                                    }
                                }
                                if (messageId >= 0) {
                                    ViewGroup childPart = listView.getView();
                                    if (childPart != null) {
                                        View childView = childPart.getChildAt(firstVisibleOffset < 0 ? -firstVisibleOffset : 0);
                                        if (childView != null) {
                                            top = childView.getTop();
                                        }
                                    }
                                }
                            }
                        }
                        replaceItems(items);
                        // The position is restored only when the message was found and its view
                        // measured; otherwise the list keeps whatever position the refresh leaves.
                        if (messageId >= 0 && top != Integer.MIN_VALUE) {
                            listView.setSelectionFromTop(messageId + listView.getHeaderViewsCount(), top);
                        }
                        onLoadBackwardsFinished(0, "");
                    }
                }, new Runnable() {
                    // After layout, if the list is not at its top and no check is pending, runs
                    // the prefetch check now or defers it until onMessagesAppended when the VM has
                    // no items.
                    @Override
                    public void run() {
                        if (pendingScroll || listView == null) {
                            return;
                        }
                        if (chatVM == null) {
                            return;
                        }
                        if (listView.getFirstVisiblePosition() <= listView.getHeaderViewsCount()) {  // already on the top
                            return;
                        }
                        if (chatVM.getItems() == null) {
                            pendingScroll = true;
                        } else {
                            checkPrefetch(chatVM.getItems(), chatVM.getStatus());
                        }
                    }
                });
                break;
            case 2:  // 列表达到上限时保持首个可见消息的位置
                refreshQueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (listView == null) {
                            return;
                        }
                        // The anchor is kept only when the new list is exactly maxCount long. Any
                        // other size just swaps the items.
                        if (items.size() == chatConfig.maxCount) {  // need adjust position
                            int messageId = -1;
                            int top = Integer.MIN_VALUE;
                            int firstVisibleOffset = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
                            int firstVisibleIndex = firstVisibleOffset;
                            if (firstVisibleIndex < 0) {
                                firstVisibleIndex = 0;
                            }
                            if (firstVisibleIndex < ChatVV.this.items.size()) {
                                ChatMessageItem firstVisibleItem = ChatVV.this.items.get(firstVisibleIndex);
                                Message message = firstVisibleItem.getMessage();
                                if (message != null) {
                                    // Searches from the end, so if the mLocalId appears twice the
                                    // later item is used.
                                    for (int i = items.size() - 1; i >= 0; i--) {
                                        ChatMessageItem newItem = items.get(i);
                                        Message newMessage = newItem.getMessage();
                                        if (message.mLocalId == newMessage.mLocalId) {
                                            messageId = i;
                                            break;
                                        }
                                    }
                                    if (messageId >= 0) {
                                        ViewGroup childPart = listView.getView();
                                        if (childPart != null) {
                                            View childView = childPart.getChildAt(firstVisibleOffset < 0 ? -firstVisibleOffset : 0);
                                            if (childView != null) {
                                                top = childView.getTop();
                                            }
                                        }
                                    }
                                }
                            }
                            replaceItems(items);
                            if (messageId >= 0 && top != Integer.MIN_VALUE) {
                                listView.setSelectionFromTop(messageId + listView.getHeaderViewsCount(), top);
                            }
                        } else {
                            replaceItems(items);
                        }
                        // Clears loadingForwards, which pairs with the flag set in checkLoadMore.
                        onLoadForwardsFinished(0, "");
                    }
                }, null);
                break;
            case 3:  // 已在底部时刷新后保持在底部
                refreshQueue.enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (listView == null) {
                            return;
                        }
                        // Uses the old size, before the swap. Example: one header and 10 old
                        // items; a last visible position of 10 or more means the last message was
                        // on screen, so after the swap the list jumps to the new end.
                        if (listView.getLastVisiblePosition() >= listView.getHeaderViewsCount() + ChatVV.this.items.size() - 1) {
                            replaceItems(items);
                            listView.setSelectionFromTop(ChatVV.this.items.size() + listView.getHeaderViewsCount(), 0);
                            return;
                        }
                        replaceItems(items);
                    }
                }, null);
                break;
            case 4:  // 刷新并滚动到底部
                // Same as case 0, but with no completion step and without clearing
                // loadingBackwards.
                refreshQueue.enqueue(new Runnable() {

                    @Override
                    public void run() {
                        if (listView == null) {
                            return;
                        }
                        replaceItems(items);
                        listView.setSelectionFromTop(ChatVV.this.items.size() + listView.getHeaderViewsCount(), 0);
                    }
                }, null);
                break;
            default:
                // Swaps the items only; replaceItems skips the redraw when no list view is bound.
                refreshQueue.enqueue(new Runnable() {

                    @Override
                    public void run() {
                        replaceItems(items);
                    }
                }, null);
                break;
        }
    }

    /**
     * The target position adds the header count to newSelection. A jump is used unless needSmooth
     * is set. When newSelection equals the item count, an ongoing scroll is stopped first so it
     * cannot carry the list away from the jump.
     */
    private void onMessageFocusChanged(final List<ChatMessageItem> items, final int newSelection, boolean needSmooth) {
        if (listView == null) {
            return;
        }
        GLog.d(TAG, "onMessageFocusChanged focusIndex: " + newSelection);
        refreshQueue.enqueue(new Runnable() {
            @Override
            public void run() {
                if (listView == null) {
                    return;
                }
                replaceItems(items);
                int selection = listView.getHeaderViewsCount() + newSelection;
                if (!needSmooth) {
                    if (newSelection == items.size()) {
                        listView.stopScroll();
                    }
                    listView.setSelectionFromTop(selection, 0);
                } else {
                    listView.smoothScrollToPosition(selection);
                }
            }
        }, null);
    }

    /**
     * Runs the prefetch check that was deferred because the VM had no items, once per
     * pendingScroll.
     */
    private void onMessagesAppended(List<ChatMessageItem> list, int listSize) {
        if (this.pendingScroll) {
            this.pendingScroll = false;
            checkPrefetch(list, listSize);
        }
    }

    /**
     * Compares the first visible message with the one third from the end of the new list. Example:
     * with 10 new items, index 7 is used; if the visible mMsgId is 120 and item 7's is 100, the
     * listener receives setPosition(listSize).
     */
    private void checkPrefetch(List<ChatMessageItem> list, int listSize) {
        if (listView == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        int firstVisibleIndex = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
        if (firstVisibleIndex < 0 || firstVisibleIndex >= items.size()) {
            return;
        }
        Message oldMessage = items.get(firstVisibleIndex).getMessage();
        // With fewer than three items the index is negative and the check stops.
        int lastReadIndex = list.size() - 3;
        if (lastReadIndex < 0 || lastReadIndex >= list.size()) {
            return;
        }
        Message newMessage = list.get(lastReadIndex).getMessage();
        if (newMessage == null || oldMessage == null) {
            return;
        }
        if (oldMessage.mMsgId > newMessage.mMsgId) {
            listener.setPosition(listSize);
        }
    }

    /**
     * Skipped while a queued refresh is waiting for its layout pass, because that task has already
     * called refresh.
     */
    private void refreshIfIdle() {
        if (this.listView == null) {
            return;
        }
        if (this.refreshCallback != null) {
            return;
        }
        this.listView.refresh();
    }

    /* 视图操作 */

    private void onLoadBackwardsFinished(int resId, String str) {
        // Called with 0 and "" after a case 0 or case 1 refresh, and with the VM's error code from
        // onError.
        loadingBackwards = false;
        if (this.listener != null) {
            this.listener.updateStatus(resId, str);
        }
    }

    /**
     * Called with 0 and "" after a case 2 refresh, and with the VM's warning code from onWarning.
     */
    private void onLoadForwardsFinished(int resId, String str) {
        loadingForwards = false;
        if (this.listener != null) {
            this.listener.showError(resId, str);
        }
    }

    /**
     * Passes the VM's send state (loading and text flags) to the listener's setFlags.
     */
    private void onLoadingChanged(boolean isLoading, boolean isText) {
        if (this.listener != null) {
            this.listener.setFlags(isLoading, isText);
        }
    }

    /**
     * Reached from onUserOnline; passes the user to the listener's onUserJoined.
     */
    private void onPeerInfoChanged(UserInfo peer) {
        if (this.listener != null) {
            this.listener.onUserJoined(peer);
        }
    }

    /**
     * Follows the same rule as refreshIfIdle: a direct refresh only when no queued refresh is
     * awaiting layout. The result reaches the listener either way.
     */
    private void onSendMessageResult(Message message, int resId, String reason) {
        if (this.listView != null && this.refreshCallback == null) {
            this.listView.refresh();
        }
        if (this.listener != null) {
            this.listener.onSendMessageResult(message, resId, reason);
        }
    }

    /**
     * Reached from onUserOffline; passes the user to the listener's onUserLeft.
     */
    private void onPeerInfoLoaded(UserInfo peer) {
        if (this.listener != null) {
            this.listener.onUserLeft(peer);
        }
    }

    /**
     * Reached from showToast; the text goes to the listener's setHint.
     */
    private void onTitleUpdated(String str) {
        if (this.listener != null) {
            this.listener.setHint(str);
        }
    }

    /**
     * Clears the load and pending flags, destroys the current VM and drops waiting tasks. It
     * empties the items and redraws only when there was something to clear.
     */
    private void reset() {
        pendingScroll = false;
        loadingForwards = false;
        loadingBackwards = false;
        if (chatVM != null) {
            chatVM.destroy();
        }
        refreshQueue.clear();
        if (!items.isEmpty()) {
            items.clear();
            if (listView != null) {
                listView.refresh();
            }
        }
    }

    /* 队列模式处理刷新事务 */

    private final RefreshQueue refreshQueue = new RefreshQueue();

    /**
     * Runs at most one refresh at a time. posted marks a task handed to the handler but not yet
     * run, and refreshCallback marks a task that ran and is waiting for layout. While either is
     * set, new tasks wait in pendingTasks in FIFO order.
     */
    private class RefreshQueue {

        private LinkedList<Runnable> pendingTasks = new LinkedList<>();

        private boolean posted;

        /**
         * Bound to the main looper, so refresh tasks and completion steps run on the UI thread.
         */
        final Handler handler = new Handler(Looper.getMainLooper());

        private void enqueue(final Runnable refreshTask, final Runnable onComplete) {
            final Runnable wrappedRefreshTask = new Runnable() {

                @Override
                public void run() {
                    refreshTask.run();
                    // Installed only after the task has changed the list. The layout listener
                    // calls onLoad, and onLoad posts instead of running inline, so the completion
                    // step runs after the current layout pass.
                    refreshCallback = new ChatLoadListener() {
                        @Override
                        public void onLoad() {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (onComplete != null) {
                                        onComplete.run();
                                    }
                                    // Cleared before the next task runs, so that task's wrapper
                                    // can install its own callback. The next task runs directly
                                    // inside this posted message.
                                    refreshCallback = null;
                                    Runnable pendingTask = pendingTasks.pollFirst();
                                    if (pendingTask != null) {
                                        pendingTask.run();
                                        GLog.d(TAG, "RefreshQueue dequeue, current size:" + pendingTasks.size());
                                    }
                                }
                            });
                        }
                    };
                    // Reset after refreshCallback is set, so an enqueue that runs next sees one of
                    // the two flags and queues its task.
                    posted = false;
                }
            };
            // With no refresh in flight or already posted, the task is posted right away.
            // Otherwise it waits until the current refresh's layout change drains it.
            if (refreshCallback == null && !posted) {
                posted = true;
                handler.post(wrappedRefreshTask);
            } else {
                pendingTasks.addLast(wrappedRefreshTask);
                GLog.d(TAG, "RefreshQueue enqueue, current size:" + pendingTasks.size());
            }
        }

        /**
         * Drops only waiting tasks; a task already posted or awaiting layout still runs.
         */
        void clear() {
            pendingTasks.clear();
        }
    }

    /**
     * The only trigger that drains the queue. Until the bound view lays out again, refreshCallback
     * stays set and every later task waits.
     */
    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (refreshCallback != null) {
                refreshCallback.onLoad();
            }
        }
    };

    /* 逻辑层回调处理 */

    private class IChatVMCallBackImpl implements LifecycleObserver, IChatVMCallBack {

        /**
         * Each VM callback goes to a ChatVV method. List and focus updates go through the refresh
         * queue; the others go straight to the listener.
         */
        @Override
        public void onMessagesLoaded(List<ChatMessageItem> items, int position, boolean isFocused) {
            onMessageFocusChanged(items, position, isFocused);
        }

        @Override
        public void onSendMessageResult(Message message, int resId, String reason) {
            ChatVV.this.onSendMessageResult(message, resId, reason);
        }

        @Override
        public void onLoadMore(List<ChatMessageItem> items, int fromChatMode) {
            // fromChatMode is the flag that onMessageListChanged switches on; values 0 to 4 choose
            // a positioning rule, and any other value only swaps the items.
            onMessageListChanged(items, fromChatMode);
        }

        @Override
        public void onLoadFinished() {
            refreshIfIdle();
        }

        @Override
        public void onMessagesPrepended(List<ChatMessageItem> items, int count) {
            // The count arrives as listSize, which checkPrefetch may pass to the listener's
            // setPosition.
            ChatVV.this.onMessagesAppended(items, count);
        }

        @Override
        public void onError(int errorCode, String msg) {
            onLoadBackwardsFinished(errorCode, msg);
        }

        @Override
        public void onWarning(int warningCode, String msg) {
            onLoadForwardsFinished(warningCode, msg);
        }

        @Override
        public void updateSendState(boolean isSending, boolean isText) {
            onLoadingChanged(isSending, isText);
        }

        @Override
        public void onUserOnline(UserInfo userInfo) {
            onPeerInfoChanged(userInfo);
        }

        @Override
        public void onUserOffline(UserInfo userInfo) {
            onPeerInfoLoaded(userInfo);
        }

        @Override
        public void showToast(String msg) {
            onTitleUpdated(msg);
        }

        /**
         * 区间与当前可见区域无交集时返回 true
         */
        @Override
        public boolean checkPermission(int fromIndex, int toIndex) {
            // Example with one header: first and last visible positions 3 and 8 give message
            // indexes 2 to 7. A range of 8 to 10 returns true; 5 to 9 overlaps and returns false.
            // With no view bound, every range returns true.
            if (listView == null) {
                return true;
            }
            int firstVisiblePosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            int lastVisiblePosition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
            return !(fromIndex <= lastVisiblePosition && toIndex >= firstVisiblePosition);
        }

        @Override
        public IMMessage getDraftMessage() {
            // Comes from the listener's getLastMessage; null once the listener is cleared on
            // ON_DESTROY.
            if (listener != null) {
                return listener.getLastMessage();
            }
            return null;
        }

        @Override
        public ChatMessageItem toChatItem(Message message) {
            // The listener builds the item; null once the listener is cleared on ON_DESTROY.
            if (listener != null) {
                return listener.findMessageHolder(message);
            }
            return null;
        }

        /**
         * ON_ANY delivers every event. START and STOP switch the VM's input state on and off, and
         * DESTROY tears down the binding.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            switch (event) {
                case ON_START:
                    if (chatVM != null) {
                        chatVM.setInventInputState(true);
                    }
                    break;
                case ON_STOP:
                    if (chatVM != null) {
                        chatVM.setInventInputState(false);
                    }
                    break;
                case ON_DESTROY:
                    if (chatVM != null) {
                        chatVM.destroy();
                    }
                    if (lifecycle != null) {
                        lifecycle.removeObserver(ChatVV.this.callback);
                    }
                    if (listView != null) {
                        // Removing the layout listener and clearing listView makes later queued
                        // tasks and view calls return early.
                        listView.getView().removeOnLayoutChangeListener(layoutListener);
                        listView = null;
                    }
                    listener = null;
                    lifecycle = null;
                    break;
                default:
                    break;
            }
        }
    }

}
