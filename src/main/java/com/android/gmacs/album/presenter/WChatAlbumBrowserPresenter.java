/*
 * Loads album rows for a single conversation page by page and keeps them in beans. loadNextPage
 * first does an initial load through AlbumLoader, then fetches older messages using the last
 * loaded message's local id as a cursor. Results reach applyBeans or appendMessages on the main
 * thread, and that path clears loading. A lifecycle observer listens for message deletions, which
 * reload everything from scratch. On destroy it detaches and marks the presenter invalid, so later
 * calls do nothing.
 */
package com.android.gmacs.album.presenter;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.gmacs.album.model.SplitMessage;
import com.android.gmacs.album.model.WChatAlbumBean;
import com.common.gmacs.core.IMessageManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.utils.GLog;

import app.media.ThreadUtil;

import java.util.Collections;
import java.util.List;

public class WChatAlbumBrowserPresenter extends AlbumLoader {

    private static final String TAG = "WChatAlbumBrowserPresenter";

    public int clientId;
    public List<TalkOtherPair> talkPairs;
    public AlbumQuery param;
    public AlbumBeansCallback callback;
    public volatile Lifecycle lifecycle;

    /**
     * Null before the first load completes or after a reset; an empty list is taken to mean there
     * are no more messages.
     */
    public List<WChatAlbumBean> beans;
    public boolean invalid;
    public boolean loading;

    @MainThread
    public WChatAlbumBrowserPresenter(int clientId, LifecycleOwner owner, AlbumQuery param, AlbumBeansCallback callback) {
        this.clientId = clientId;
        // A null or destroyed owner, or a missing param, leaves the presenter inert, and
        // loadNextPage returns at once.
        this.invalid = owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || param == null;
        if (this.invalid) return;
        this.param = param;

        if (this.param == null) {
            GLog.e(TAG, "非法参数：AlbumBrowserParam没有初始化！！！ ");
            return;
        }
        if (!WChatClient.checkUserValidate(param.userId, param.source)) {
            this.invalid = true;
            GLog.e(TAG, "非法用户：id= " + param.userId + "，source=" + param.source);
            return;
        }

        this.callback = callback;
        this.talkPairs = Collections.singletonList(new TalkOtherPair(param.userId, param.source, new ShopParams(param.shopParams, param.shopType)));

        lifecycle = owner.getLifecycle();
        // Adding an observer replays lifecycle events up to the current state, so ON_CREATE
        // arrives even when the owner has already started.
        lifecycle.addObserver(new InternalImpl());
    }

    private void onInitialMessages(List<WChatAlbumBean> beans) {
        dispatchBeans(beans);
    }

    private void onMoreMessages(List<WChatAlbumBean> beans) {
        dispatchBeans(beans);
    }

    /**
     * New messages at or after the last row's lower bound continue that row until it holds
     * param.count items. After that they spill into an unlabeled row with the next indices. The
     * first older message ends this pass.
     */
    private void appendMessages(List<Message> messages, AlbumBeansCallback successCallback) {
        if (beans == null || beans.isEmpty()) {
            releaseLoading();
            return;
        }

        WChatAlbumBean bean = beans.get(beans.size() - 1);
        long endTimeStamp = bean.endTimeStamp;

        int index;
        for (index = 0; index < messages.size(); index++) {
            Message message = messages.get(index);
            if (message.mMsgUpdateTime >= endTimeStamp) {
                int endIndex = bean.endIndex;
                if (endIndex - bean.startIndex < param.count - 1) {
                    bean.endIndex++;
                } else {
                    bean = new WChatAlbumBean(bean.getUserInfo(), bean.messageList, endIndex + 1, endIndex + 1, endTimeStamp, "");
                    beans.add(bean);
                }
                bean.messageList.add(message);
            } else {
                break;
            }
        }

        if (index < messages.size()) {
            List<Message> remain = messages.subList(index, messages.size());
            // Leftover messages are appended to the shared list after the last row, so their split
            // indices are shifted by bean.endIndex + 1.
            bean.messageList.addAll(remain);

            // add split message
            List<SplitMessage> splitMessages = SplitMessage.split(remain);
            for (int i = 0; i < splitMessages.size(); i++) {
                SplitMessage splitMessage = splitMessages.get(i);
                // Each period group is cut into rows of param.count, and only the first row
                // carries the label. With count 4, bean.endIndex 9 and a group 0..5, the rows
                // become 10..13 and 14..15.
                for (int start = splitMessage.start; start <= splitMessage.end; ) {
                    String formattedTime = start == splitMessage.start ? splitMessage.formattedTime : "";
                    int end;
                    if (start + param.count - 1 <= splitMessage.end) {
                        end = start + param.count - 1;
                    } else {
                        end = splitMessage.end;
                    }
                    WChatAlbumBean newBean = new WChatAlbumBean(bean.getUserInfo(), bean.messageList, bean.endIndex + start + 1, bean.endIndex + end + 1, splitMessage.endTimeStamp, formattedTime);
                    beans.add(newBean);
                    start += param.count;
                }
            }

        }

        if (successCallback != null) {
            // On success this is onMoreMessages, which posts applyBeans to clear loading.
            successCallback.onBeansLoaded(beans);
        }
    }

    private void onMessagesFetched(AlbumBeansCallback successCallback, int resultCode, String resultDesc, List<Message> messages) {
        if (resultCode == 0 && messages != null && !messages.isEmpty()) {
            // Both outcomes are posted to the main thread, where beans and loading are read and
            // written.
            ThreadUtil.runOnMainThread(() -> appendMessages(messages, successCallback));
        } else {
            ThreadUtil.runOnMainThread(this::releaseLoading);
        }
    }

    private void releaseLoading() {
        loading = false;
        // With no rows yet, a failed or empty fetch retries the initial load.
        if (beans == null) loadNextPage();
    }

    private void applyBeans(List<WChatAlbumBean> beans) {
        this.beans = beans;
        if (callback != null) {
            callback.onBeansLoaded(beans);
        }
        loading = false;
    }

    @MainThread
    public void loadNextPage() {
        // loading stays set until the request completes, so overlapping requests are dropped.
        if (loading || invalid) return;
        loading = true;
        if (beans == null) {
            loadAlbumBeansByClientId(clientId, talkPairs, param.showTypes, param.startIndex, param.count, Integer.MAX_VALUE, this::onInitialMessages);
        } else if (beans.isEmpty()) {
            // 已经没有更多消息
        } else {

            WChatAlbumBean bean = beans.get(beans.size() - 1);
            List<Message> messageList = bean.messageList;
            // Uses the oldest loaded message's local id as the cursor, or -1 when the last row has
            // no messages.
            long lastLocalId = messageList != null && !messageList.isEmpty() ? messageList.get(messageList.size() -1).mLocalId : -1;
            fetchMessages(lastLocalId, this::onMoreMessages);

        }
    }

    public final void fetchMessages(long lastLocalId, AlbumBeansCallback successCallback) {
        WChatClient.at(clientId).getMessageManager(new ShopParams(param.shopParams, param.shopType)).getMessagesByShowTypeForSingleTalk(param.userId, param.source, param.showTypes, lastLocalId, param.startIndex, (resultCode, resultDesc, messages) -> onMessagesFetched(successCallback, resultCode, resultDesc, messages));
    }

    public final void dispatchBeans(List<WChatAlbumBean> beans) {
        // 切回主线程执行更新
        ThreadUtil.runOnMainThread(() -> applyBeans(beans));
    }

    public class InternalImpl implements LifecycleObserver, MessageManager.DeleteMsgListener {

        public InternalImpl() {
        }

        private void reset() {
            // Clearing beans makes loadNextPage start over with the initial load.
            beans = null;
            loadNextPage();
        }

        @Override
        public void onAfterDeleteMessage(int resultCode, String dbOwnerId, String deletedUid, int eventSource, long localId) {
            // Any successful delete reported globally triggers the reset; deletedUid is not
            // compared with this conversation.
            if (resultCode != 0) return;
            ThreadUtil.runOnMainThread(this::reset);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            switch (event) {
                case ON_CREATE:
                    WChatClient client = WChatClient.at(clientId);
                    client.getMessageManager().addGlobalDeleteMsgListener(this);
                    break;
                case ON_DESTROY:
                    lifecycle.removeObserver(this);
                    lifecycle = null;
                    callback = null;
                    // Marking the presenter invalid makes any later loadNextPage return at once
                    // after the owner is gone.
                    invalid = true;
                    client = WChatClient.at(clientId);
                    client.getMessageManager().removeGlobalDeleteMsgListener(this);
                    break;
            }
        }
    }
}
