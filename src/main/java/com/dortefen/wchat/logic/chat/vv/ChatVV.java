/*
 * Drives a chat message list: attach binds a MessageListView and a lifecycle owner to a new
 * ChatVM, whose callbacks arrive through vmCallback and are passed on to the ChatVVListener. Each
 * message-list or focus change from the VM becomes a task in refreshQueue. A task replaces items,
 * repositions the list, and then holds pendingRefresh until the list view's next layout change.
 * That layout change runs an optional follow-up and then the next queued task on the main thread.
 * The loadingBefore and loadingAfter flags block new backward and forward loads until the matching
 * reset runs; attach must come first, and the owner's ON_DESTROY tears the binding down so later
 * queued tasks return early.
 */
package com.dortefen.wchat.logic.chat.vv;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import app.chat.TalkSessionState;

import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.logic.chat.vm.ChatVM;
import com.dortefen.wchat.logic.chat.vm.ChatView;
import com.dortefen.wchat.logic.chat.vm.MessageItem;

import im.chat.MessageListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChatVV implements ChatVVHost {

    public static final String TAG = "ChatVV";

    /**
     * Session parameters: otherPair supplies the fallback ids when no VM exists, pageSize sets the
     * forward-load threshold in tryLoadMore, and maxCount decides whether a change of type 2 keeps
     * the scroll position.
     */
    public TalkSessionState pairInfo;
    public Lifecycle lifecycle;

    /**
     * Set by loadBackwardsIfTop and by the type 0 prefetch task, cleared only by
     * onBackwardLoadFailed; while it is set, no second backward load starts.
     */
    public boolean loadingBefore;   //  正在往前
    /**
     * Set by tryLoadMore just before chatVM.refresh and cleared only by onForwardLoadFailed.
     */
    public boolean loadingAfter;    //  正在往后

    public MessageListView listView;
    public ChatVVListener callback;
    public ChatVM chatVM;

    /**
     * Backing data for the adapter through getCount and getItem; replaceItems always swaps its
     * whole content for the list the VM delivered.
     */
    public final List<MessageItem> items = new ArrayList<>();

    /**
     * One instance is passed to every ChatVM and registered as the lifecycle observer, so attach
     * can remove it from the previous lifecycle.
     */
    public final IChatVMCallBackImpl vmCallback = new IChatVMCallBackImpl();
    /**
     * Non-null from the moment a queued list update has run until the handler runnable posted by
     * the next layout change clears it; while it is set, new updates are queued and
     * refreshListIfIdle and notifySendResult skip their own notifyDataSetChanged.
     */
    public Refreshable pendingRefresh;
    public final RefreshQueue refreshQueue = new RefreshQueue();
    /**
     * Set when a prefetch check finds the VM has no messages yet. loadIfEnabled then runs the
     * check on the next unread-count callback. loadIfEnabled and resetState clear it.
     */
    public boolean hasPendingLoad;

    public void attachDefault(LifecycleOwner owner, MessageListView listView, TalkSessionState pairInfo, ChatVVListener callback) {
        // Takes the client at index 0 of WChatClient; otherwise this is the same as attach.
        WChatClient client = WChatClient.at(0);
        attachInternal(client, owner, listView, pairInfo, callback);
    }


    public void attach(WChatClient client, LifecycleOwner owner, MessageListView listView, TalkSessionState pairInfo, ChatVVListener callback) {
        attachInternal(client, owner, listView, pairInfo, callback);
    }

    public final void attachInternal(WChatClient client, LifecycleOwner owner,
            MessageListView listView, TalkSessionState pairInfo, ChatVVListener callback) {

        // Any null argument makes the call a no-op and keeps the previous binding intact.
        if (client == null || owner == null || listView == null || pairInfo == null || callback == null) return;

        Lifecycle.State state = owner.getLifecycle().getCurrentState();
        // A destroyed owner is ignored, so no VM is created for it.
        if (state == Lifecycle.State.DESTROYED) return;

        if (this.callback != callback) this.callback = callback;

        MessageListView origin = this.listView;
        // The layout listener is moved only when the underlying view differs, so reattaching with
        // the same view does not register it twice.
        if (origin == null || origin.getView() != listView.getView()) {
            if (origin != null) origin.getView().removeOnLayoutChangeListener(layoutChangeListener);
            listView.getView().addOnLayoutChangeListener(layoutChangeListener);
        }

        this.listView = listView;

        // A non-null lifecycle means a previous attach is still live: its observer is removed, and
        // resetState destroys the old VM, drops queued updates and empties the list before the new
        // VM is created.
        Lifecycle oldLifecycle = this.lifecycle;
        if (oldLifecycle != null) {
            oldLifecycle.removeObserver(vmCallback);
            resetState();
        }

        this.pairInfo = pairInfo;
        // The VM is built and initialized before the observer is added, so lifecycle events that
        // addObserver dispatches to catch up to the current state already find chatVM set.
        chatVM = new ChatVM(client, pairInfo, vmCallback);
        chatVM.init();

        lifecycle = owner.getLifecycle();
        lifecycle.addObserver(vmCallback);

    }

    /**
     * Fires on every layout of the list view; while an update awaits layout, it triggers
     * pendingRefresh, which posts the follow-up and the next queued update.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            if (pendingRefresh != null) {
                pendingRefresh.onRefresh();
            }
        }
    };

    public final void resetState() {
        // Clears every load flag so that the next VM can start loads again.
        hasPendingLoad = loadingAfter = loadingBefore = false;
        if (chatVM != null) chatVM.destroy();

        // Only tasks still waiting in the queue are dropped; a task already posted to the handler
        // still runs.
        refreshQueue.clear();

        // notifyDataSetChanged is skipped when the list was already empty.
        if (!items.isEmpty()) {
            items.clear();
            if (listView != null) listView.notifyDataSetChanged();
        }
    }

    /**
     * 替换掉列表，并刷新
     */
    public final void replaceItems(List<MessageItem> newItems) {
        items.clear();
        items.addAll(newItems);
        if (listView != null) listView.notifyDataSetChanged();
    }

    /**
     * 加入消息列表
     */
    public final void applyListChange(final List<MessageItem> newItems, final int changeType) {
        // Without a bound list no task is queued, so changes that arrive after ON_DESTROY are
        // dropped.
        if (listView == null) return;

        GLog.d(TAG, "onMessageListChanged changeType: " + changeType);

        // changeType sets how the scroll position is handled: 0 and 4 jump to the end, 1 keeps the
        // first visible message in place, 2 does so only for a list of maxCount items, 3 follows
        // the end only when it was already shown, and any other value just replaces the list.
        switch (changeType) {
            case 0: {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        if (listView == null) return;

                        replaceItems(newItems);
                        // items.size() plus the header count is the position just past the last
                        // message, so the list lands at its end.
                        int selection = items.size() + listView.getHeaderViewCount();
                        listView.setSelectionFromTop(selection, 0);
                        // Clears loadingBefore and reports code 0 through callback.onNotice.
                        onBackwardLoadFailed(0, "");
                    }
                };

                // Runs after the layout of the initial load. Below the headers it checks prefetch;
                // at the top it starts a backward load if the VM reports hasMoreOlder.
                Runnable prefetchTask = new Runnable() {
                    @Override
                    public void run() {
                        if (listView == null || chatVM == null) return;

                        // With one header, first visible position 1 means message 0 is at the top,
                        // which takes the else branch and may start a backward load; position 2 or
                        // more runs the prefetch check instead.
                        if (listView.getFirstVisiblePosition() > listView.getHeaderViewCount()) {
                            if (!hasPendingLoad) {
                                if (chatVM.getMessages() == null) {
                                    hasPendingLoad = true;
                                } else {
                                    checkPrefetchPosition(chatVM.getMessages(), chatVM.getNoReadMsgCount());
                                }
                            }

                        } else {

                            // The Detachable hands control to the listener; chatVM.clearMessages
                            // runs only when the listener calls onDetach.
                            if (callback != null && !loadingBefore && chatVM.hasMoreOlder()) {

                                loadingBefore = true;

                                callback.onItemInserted(new Detachable() {
                                    @Override
                                    public void onDetach() {
                                        chatVM.clearMessages();
                                    }
                                });
                            }
                        }
                    }
                };

                refreshQueue.postOrEnqueue(task, prefetchTask);
                break;
            }
            case 2: {
                refreshQueue.postOrEnqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (listView == null) return;

                        int maxCount = pairInfo.maxCount;

                        // Only a full page of maxCount items keeps the position; a shorter list is
                        // replaced without repositioning.
                        if (newItems.size() == maxCount) {

                            // offset is negative while header rows are visible: with 1 header and
                            // first visible position 0, offset is -1, the message index is clamped
                            // to 0, and child 1, the first message row, supplies the pixel top.
                            int offset = listView.getFirstVisiblePosition() - listView.getHeaderViewCount();
                            int firstVisiblePosition = offset;
                            if (firstVisiblePosition < 0) firstVisiblePosition = 0;

                            // MIN_VALUE marks "not found"; the position is restored only when both
                            // the new index and the pixel top were found.
                            int selection = Integer.MIN_VALUE, top = Integer.MIN_VALUE;
                            if (firstVisiblePosition < items.size()) {
                                Message message = items.get(firstVisiblePosition).getMessage();
                                if (message != null) {
                                    // The search runs from the end of the new list and matches on
                                    // mLocalId, so it takes the highest matching index.
                                    for (int i = newItems.size() - 1; i >= 0; i--) {
                                        Message newMessage = newItems.get(i).getMessage();
                                        if (message.mLocalId == newMessage.mLocalId) {
                                            selection = i;
                                            break;
                                        }
                                    }

                                    if (selection >= 0) {
                                        ViewGroup view = listView.getView();
                                        if (view != null) {
                                            View endView = view.getChildAt(offset < 0 ? - offset : 0);

                                            if (endView != null) {
                                                top = endView.getTop();
                                            }
                                        }
                                    }
                                }
                            }

                            replaceItems(newItems);

                            if (selection >= 0 && top != Integer.MIN_VALUE) {
                                // Putting the same message back at the same pixel top keeps the
                                // screen still after rows were added or removed around it.
                                listView.setSelectionFromTop(selection + listView.getHeaderViewCount(), top);
                            }

                        } else replaceItems(newItems);
                        // Clears loadingAfter and reports code 0 through callback.onError, whether
                        // or not the list was repositioned.
                        onForwardLoadFailed(0, "");
                    }
                }, null);
                break;
            }
            case 1: {
                refreshQueue.postOrEnqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (listView == null) return;
                        // 保持当前首个可见消息的位置不变
                        int offset = listView.getFirstVisiblePosition() - listView.getHeaderViewCount();
                        int firstPos = offset;
                        if (firstPos < 0) firstPos = 0;

                        // Uses the same anchoring as type 2, but it is always tried, and the
                        // search runs from the start and takes the lowest matching index.
                        int selection = Integer.MIN_VALUE, top = Integer.MIN_VALUE;
                        if (firstPos < items.size()) {
                            Message message = items.get(firstPos).getMessage();
                            if (message != null) {
                                for (int i = 0; i < newItems.size(); i++) {
                                    Message newMessage = newItems.get(i).getMessage();
                                    if (message.mLocalId == newMessage.mLocalId) {
                                        selection = i;
                                        break;
                                    }
                                }

                                if (selection >= 0) {
                                    ViewGroup view = listView.getView();
                                    if (view != null) {
                                        View endView = view.getChildAt(offset < 0 ? - offset : 0);
                                        if (endView != null) top = endView.getTop();
                                    }
                                }
                            }
                        }

                        replaceItems(newItems);

                        if (selection >= 0 && top != Integer.MIN_VALUE) {
                            listView.setSelectionFromTop(selection + listView.getHeaderViewCount(), top);
                        }
                        // Clears loadingBefore so that loadBackwardsIfTop can start the next
                        // backward load.
                        onBackwardLoadFailed(0, "");
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // Runs after this change has been laid out; the prefetch check is skipped
                        // while one is already pending or while the first visible row is a header
                        // or the first message.
                        if (!hasPendingLoad && listView != null) {
                            if (chatVM != null && listView.getFirstVisiblePosition() > listView.getHeaderViewCount()) {
                                if (chatVM.getMessages() == null) {
                                    hasPendingLoad = true;
                                } else {
                                    checkPrefetchPosition(chatVM.getMessages(), chatVM.getNoReadMsgCount());
                                }
                            }
                        }
                    }
                });
                break;
            }
            case 3: {
                refreshQueue.postOrEnqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (listView == null) return;

                        // Uses the item count from before the replacement: with 1 header and 20
                        // items, the last visible position must be 20 or more, which is the last
                        // message's row.
                        boolean applyChange = listView.getLastVisiblePosition()
                                >= listView.getHeaderViewCount() + items.size() - 1;

                        if(applyChange) {
                            // When the last message was visible, the list follows to the new end;
                            // otherwise the reading position is left alone.
                            replaceItems(newItems);
                            listView.setSelectionFromTop(items.size() + listView.getHeaderViewCount(), 0);
                        } else replaceItems(newItems);

                    }
                }, null);
                break;
            }
            case 4: {
                refreshQueue.postOrEnqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (listView == null) return;

                        replaceItems(newItems);
                        // Always moves to the position just past the last item.
                        listView.setSelectionFromTop(items.size() + listView.getHeaderViewCount(), 0);
                    }
                }, null);
                break;
            }
            default: {
                refreshQueue.postOrEnqueue(new Runnable() {
                    @Override
                    public void run() {
                        // replaceItems checks listView itself, so this task needs no guard of its
                        // own.
                        replaceItems(newItems);
                    }
                }, null);
                break;
            }
        }
    }

    /**
     * 有待处理的加载时，检查预加载位置
     *
     * @param newItems 新的消息列表
     * @param changeType 变化类型
     */
    public final void loadIfEnabled(List<MessageItem> newItems, final int changeType) {
        // The flag is cleared before the check, so a single unread-count callback uses it up.
        if (hasPendingLoad) {
            hasPendingLoad = false;
            checkPrefetchPosition(newItems, changeType);
        }
    }

    /**
     * 当消息列表有焦点变化
     *
     * @param newItems 焦点列表
     * @param focusIndex 焦点索引
     * @param smoothScroll 是否平滑滚动
     */
    public final void applyFocusChange(final List<MessageItem> newItems, final int focusIndex,
                                  final boolean smoothScroll) {
        if (listView == null) return;
        GLog.d(TAG, "onMessageFocusChanged focusIndex: " + focusIndex);
        refreshQueue.postOrEnqueue(new Runnable() {
            @Override
            public void run() {
                if (listView == null) return;
                replaceItems(newItems);

                // focusIndex is an item index; adding the header count gives the list position.
                int selection = focusIndex + listView.getHeaderViewCount();

                // A focusIndex equal to the list size targets the position past the last message;
                // in that case an active touch is cancelled before the jump.
                if (smoothScroll) listView.smoothScrollToPosition(selection);
                else {
                    //  特殊处理，下滑写法
                    if (focusIndex == newItems.size()) listView.cancelTouch();
                    listView.setSelectionFromTop(selection, 0);
                }
            }
        }, null);
    }


    public void tryLoadMore() {
        // No forward load starts while one is running, when the VM reports nothing newer, or when
        // the list is empty.
        if (listView == null || loadingAfter || !chatVM.hasMoreNewer() || items.size() <= 0) return;

        // Counts the items below the last visible row: with 50 items, 1 header and last visible
        // position 40, last is 11, so a pageSize of 20 triggers chatVM.refresh.
        int last = items.size() - listView.getLastVisiblePosition() + listView.getHeaderViewCount();
        if (last <= pairInfo.pageSize && callback != null) {
            loadingAfter = true;
            chatVM.refresh();
        }
    }

    public void loadBackwardsIfTop(int top) {
        // Goes on only when top is 0, no backward load is running and the VM reports older
        // messages.
        if (chatVM == null || listView == null || loadingBefore
                || !chatVM.hasMoreOlder() || top != 0) return;

        // The first visible position may be any header or the first message row, for example
        // position 0 or 1 with one header.
        if (listView.getFirstVisiblePosition() <= listView.getHeaderViewCount() && callback != null) {

            GLog.d(TAG, "startLoadBackwardsAnimation");

            loadingBefore = true;
            // loadingBefore stays set until a type 0 or 1 list change or a VM error calls
            // onBackwardLoadFailed.
            callback.onItemInserted(new Detachable() {
                @Override
                public void onDetach() {
                    if (chatVM == null) return;
                    GLog.d(TAG, "onLoadMore");
                    chatVM.clearMessages();
                }
            });
        }
    }

    public final void checkPrefetchPosition(final List<MessageItem> newItems, final int changeType) {
        if (listView == null || callback == null || newItems == null || newItems.isEmpty()) return;

        // firstPos is the item index of the top row; it is negative while a header is at the top,
        // which skips the check.
        int firstPos = listView.getFirstVisiblePosition() - listView.getHeaderViewCount();

        if (firstPos >= 0 && firstPos < items.size()) {

            Message message = items.get(firstPos).getMessage();
            // In the prefetch tasks, changeType carries chatVM.getNoReadMsgCount().
            int index = newItems.size() - 3;

            // index points to the third message from the end of newItems: for 10 new items that is
            // index 7, and lists with fewer than three items give a negative index, so nothing
            // happens.
            if (index >= 0 && index < newItems.size()) {
                Message newMessage = newItems.get(index).getMessage();

                if (newMessage == null || message == null) return;

                // The listener receives the count only when the top visible message's mMsgId is
                // larger than that item's.
                if (message.mMsgId > newMessage.mMsgId) {
                    callback.onUnreadCount(changeType);
                }

            }
        }
    }

    public final void refreshListIfIdle() {
        // Skipped while a queued update is waiting for its layout.
        if (listView != null && pendingRefresh == null)
            listView.notifyDataSetChanged();
    }

    public final void onBackwardLoadFailed(final int errorCode, final String errorMessage) {
        // Resets only the backward flag; the listener receives the code and message through
        // onNotice.
        loadingBefore = false;
        if (callback != null) {
            callback.onNotice(errorCode, errorMessage);
        }
    }

    public final void onForwardLoadFailed(final int errorCode, final String errorMessage) {
        // Resets only the forward flag; the listener receives the code and message through
        // onError.
        loadingAfter = false;
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }

    @Override
    public void sendMessage(Message.MessageUserInfo messageSender, Message.MessageUserInfo messageReceiver, String content, IMMessage IMMessage) {
        // Sends are dropped until attach has created a VM.
        if (chatVM != null)
            chatVM.sendMessage(messageSender, messageReceiver, content, IMMessage);
    }

    public final void notifySelfInfoUpdated(UserInfo userInfo) {
        if (callback != null) {
            callback.onUserChanged(userInfo);
        }
    }

    public final void notifyOtherInfoUpdated(UserInfo userInfo) {
        if (callback != null) {
            callback.onUserLoaded(userInfo);
        }
    }

    public final void notifySendResult(Message message, int code, String msg) {

        if (listView != null && pendingRefresh == null)
            listView.notifyDataSetChanged();

        if (callback != null) {
            callback.onSendMessageResult(message, code, msg);
        }
    }

    public final void notifyLoadingState(boolean loading, boolean forward) {
        if (callback != null) {
            callback.setLoading(loading, forward);
        }
    }

    public final void notifyDraftLoaded(String draft) {
        if (callback != null) {
            callback.onDraftLoaded(draft);
        }
    }

    @Override
    public String getDraftMsg() {
        return chatVM == null ? "" : chatVM.getDraftMsg();
    }

    @Override
    public WChatClient getClient() {
        return chatVM == null ? null : chatVM.getClient();
    }

    @Override
    public UserInfo getUserInfo() {
        return chatVM == null ? null : chatVM.getUserInfo();
    }

    @Override
    public int getOtherSource() {
        if (chatVM == null) {
            // Without a VM, the source comes from pairInfo.otherPair, or is -1 when either of them
            // is missing.
            return pairInfo != null ? pairInfo.otherPair == null ? -1 : pairInfo.otherPair.getOtherSource() : -1;
        }
        return chatVM.getOtherSource();
    }

    @Override
    public String getTalkId() {
        if (chatVM == null) {
            // Without a VM, the id falls back to otherPair's id, or to an empty string when either
            // is missing.
            return pairInfo != null ? pairInfo.otherPair == null ? "" : pairInfo.otherPair.getOtherId() : "";
        }
        return chatVM.getTalkId();
    }

    @Override
    public long getLastMsgId() {
        return chatVM == null ? -1 : chatVM.getLastMsgId();
    }

    @Override
    public void reload() {
        if (chatVM != null) {
            chatVM.reload();
        }
    }

    @Override
    public int getTalkType() {
        // Without a VM the fallback is pairInfo.pageSize, not a talk type.
        if (chatVM == null) {
            return pairInfo != null ? pairInfo.pageSize : 0;
        }
        return chatVM.getTalkType();
    }

    @Override
    public int getRole() {
        // Without a VM, the role is the role type of OTHER_ROLE.
        return chatVM == null ? Gmacs.RoleType.OTHER_ROLE.getRoleType() : chatVM.getRole();
    }

    @Override
    public ShopParams getShopParams() {
        return chatVM == null ? null : chatVM.getShopParams();
    }

    @Override
    public Contact getContact() {
        return chatVM == null ? null : chatVM.getContact();
    }

    @Override
    public void markRead() {
        if (chatVM != null) {
            chatVM.markRead();
        }
    }

    @Override
    public String getClientUserId() {
        // Empty when there is no VM or no client; otherwise the client's user id.
        return chatVM == null || chatVM.getClient() == null ? "" : chatVM.getClient().getUserId();
    }

    @Override
    public int getClientSource() {
        return chatVM == null || chatVM.getClient() == null ? -1 : chatVM.getClient().getSource();
    }

    @Override
    public GroupMember getGroupMember(String userId, int role) {
        return chatVM == null ? null : chatVM.getGroupMember(userId, role);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public <T extends MessageItem> T getItem(int position) {
        // Out-of-range positions return null; the cast to T is unchecked, so the caller's type
        // must match the stored item.
        if (position >= 0 && position < items.size()) {
            return (T) items.get(position);
        }
        return null;
    }

    @Override
    public ChatVM getChatVM() {
        return chatVM;
    }

    @Override
    public void setSelectionFromTop(int position, int top) {
        listView.setSelectionFromTop(position, top);
    }


    /**
     * Receives every VM callback and lifecycle event and passes them to the outer ChatVV, which
     * reads callback and listView at call time, so rebinding takes effect without a new instance.
     */
    public class IChatVMCallBackImpl implements ChatView, LifecycleObserver {

        @Override
        public void onUserLoaded(UserInfo info) {
            notifyOtherInfoUpdated(info);
        }

        @Override
        public void onUserChanged(UserInfo info) {
            notifySelfInfoUpdated(info);
        }

        @Override
        public IMMessage getLastSendMessage() {
            // Both the last sent message and item creation come from the listener; without a
            // listener they are null.
            return callback != null ? callback.getLastSendMessage() : null;
        }

        @Override
        public MessageItem createItem(Message message) {
            return callback != null ? callback.createItem(message) : null;
        }

        @Override
        public void setLoading(boolean loading, boolean forward) {
            notifyLoadingState(loading, forward);
        }

        @Override
        public void onLoadFinished() {
            refreshListIfIdle();
        }

        @Override
        public boolean isInRange(int posStart, int posEnd) {
            // Returns true when no list is bound, or when the range lies wholly outside the
            // visible message rows, counted as item indices with headers removed: with 1 header
            // and visible positions 3 to 8 (items 2 to 7), range 9 to 12 gives true and 5 to 6
            // gives false.
            if (listView == null) return true;
            int firstVisible = listView.getFirstVisiblePosition() - listView.getHeaderViewCount();
            return posStart > listView.getLastVisiblePosition() - listView.getHeaderViewCount()
                    || posEnd < firstVisible;
        }

        @Override
        public void onError(int code, String message) {
            onBackwardLoadFailed(code, message);
        }

        @Override
        public void onNotice(int code, String message) {
            onForwardLoadFailed(code, message);
        }

        @Override
        public void onMessageListChanged(List<MessageItem> items, int type) {
            applyListChange(items, type);
        }

        @Override
        public void onMessageFocusChanged(List<MessageItem> items, int focusIndex, boolean smooth) {
            applyFocusChange(items, focusIndex, smooth);
        }

        @Override
        public void onUnreadCountLoaded(List<MessageItem> items, int unreadCount) {
            // The unread count is passed in as changeType, which checkPrefetchPosition forwards to
            // onUnreadCount.
            loadIfEnabled(items, unreadCount);
        }

        @Override
        public void onDraftLoaded(String draft) {
            notifyDraftLoaded(draft);
        }

        @Override
        public void onSendMessageResult(Message message, int code, String msg) {
            notifySendResult(message, code, msg);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        public void onStateChanged(@NonNull LifecycleOwner owner, Lifecycle.Event event) {
            // Lifecycle events other than these three are ignored.
            switch (event) {
                // Destroys the VM and drops listView, callback and lifecycle; queued tasks that
                // run later find listView null and return, while chatVM keeps its reference, so
                // the getters still call the destroyed VM.
                case ON_DESTROY: {
                    if (chatVM != null) {
                        chatVM.destroy();
                    }
                    if (lifecycle != null) lifecycle.removeObserver(this);
                    if (listView != null) {
                        listView.getView().removeOnLayoutChangeListener(layoutChangeListener);
                        listView = null;
                    }
                    callback = null;
                    lifecycle = null;
                    break;
                }

                // Typing state follows visibility: off on stop, on on start.
                case ON_STOP: {
                    if (chatVM != null)
                        chatVM.setTyping(false);
                    break;
                }
                case ON_START: {
                    if (chatVM != null)
                        chatVM.setTyping(true);
                    break;
                }
            }
        }
    }

    /**
     * 列表刷新队列：每次刷新需等到上一次布局完成后才执行
     */
    public class RefreshQueue {

        /**
         * Bound to the main looper, so tasks and follow-ups run on the UI thread.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * First-in, first-out list of wrapped tasks waiting for the current update to finish its
         * layout.
         */
        public LinkedList<Runnable> queue = new LinkedList<>();
        /**
         * True from posting a task until it starts running; covers the gap before pendingRefresh
         * is set.
         */
        public boolean posted;

        public void clear() {
            // Only waiting tasks are removed; posted and pendingRefresh keep their values.
            queue.clear();
        }

        public final void postOrEnqueue(@NonNull final Runnable r, @Nullable final Runnable onRefreshDone) {

            // pendingRefresh is set only after r has run. A call made before the first posted
            // task runs is queued behind it.
            final Runnable task = new Runnable() {

                @Override
                public void run() {
                    posted = false;
                    r.run();

                    // The next layout of the list view triggers this Refreshable through
                    // layoutChangeListener.
                    pendingRefresh = new Refreshable() {
                        @Override
                        public void onRefresh() {
                            // Posting moves the follow-up out of the layout pass, so onRefreshDone
                            // sees the list already laid out.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    if (onRefreshDone != null) {
                                        onRefreshDone.run();
                                    }

                                    // Cleared before the next task runs, because that task sets
                                    // its own pendingRefresh, which clearing afterwards would wipe
                                    // out.
                                    pendingRefresh = null;
                                    Runnable next = queue.pollFirst();

                                    if (next != null) {
                                        // The dequeued task runs directly here rather than through
                                        // the handler, so it sets a new pendingRefresh at once.
                                        next.run();
                                        GLog.d(TAG, "RefreshQueue dequeue, current size:" + queue.size());
                                    }
                                }
                            });
                        }
                    };

                }
            };

            // A task is posted only when nothing is pending or posted; otherwise it waits its turn
            // at the end of the queue.
            if (pendingRefresh == null && !posted) {
                posted = true;
                handler.post(task);
            } else {
                queue.addLast(task);
                GLog.d(TAG, "RefreshQueue enqueue, current size:" + queue.size());
            }
        }
    }

}
