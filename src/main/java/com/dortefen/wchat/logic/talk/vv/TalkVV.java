/*
 * Keeps a screen's conversation list in step with a TalkViewModel and tells a MessageListView to
 * redraw. start picks the model for the client and chat types. It then either fetches the list
 * once asynchronously (useCallback) or subscribes statusCallback as a listener, and both paths
 * replace items and notify the view. statusCallback also watches the lifecycle; on destroy it
 * unsubscribes from the model and stops observing. Other methods pass item sets to the model and
 * scroll to the next unread conversation.
 */
package com.dortefen.wchat.logic.talk.vv;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.GLog;

import db.TalkItem;
import db.TalkListeners;
import db.TalkViewModel;

import im.chat.MessageListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TalkVV implements TalkVVContract {

    public WChatClient client;

    /**
     * True means one fetch per start and no model listener; fixed at construction.
     */
    public final boolean useCallback;

    public static final String TAG = "TalkVV";

    /**
     * Backing list read through getCount and getItem; replaced wholesale on each list change.
     */
    public ArrayList<TalkItem> items = new ArrayList<>();

    public MessageListView view;
    /**
     * One instance acts as model listener and lifecycle observer, so removing it by identity on
     * destroy matches what start registered.
     */
    public final TalkStatusCallBackImpl statusCallback = new TalkStatusCallBackImpl();
    public TalkViewModel talkModel;
    public Lifecycle lifecycle;

    public TalkVV() {
        this(false);
    }

    public TalkVV(boolean useCallback) {
        this.useCallback = useCallback;
        this.client = WChatClient.at(0);
    }

    public TalkVV(WChatClient client, boolean useCallback) {
        this.useCallback = useCallback;
        this.client = client;
    }

    @Override
    public <T extends TalkItem> void updateItems(HashSet<T> items) {
        // Does nothing until start has set a model.
        if (talkModel != null) {
            talkModel.updatePendingItems(items);
        }
    }

    @Override
    public void scrollToUnread() {
        // Requires start to have set view. Items with a badge count win: the scan runs from the
        // item after the first visible one to the end, then from the top to just before it, and
        // the first badge found scrolls at once. Otherwise it scrolls to the first item with
        // unread messages met in that order, or does nothing. The first visible item itself is not
        // examined. Example: 1 header and first visible position 3 give index 2, so the scan
        // starts at item 3, which maps to position 4.
        int unreadPos = -1;
        int headerCount = view.getHeaderViewCount();
        int firstVisibleIndex = view.getFirstVisiblePosition() - headerCount;
        // Clamped so a visible header row cannot make the index negative.
        firstVisibleIndex = Math.max(firstVisibleIndex, 0);
        // Search below the first visible item first, then wrap around to the top
        for (int i = firstVisibleIndex + 1; i < items.size(); i++) {
            if (items.get(i).getBadgeCount() > 0) {
                view.smoothScrollToPositionFromTop(i + view.getHeaderViewCount(), -1);
                return;
            } else if (unreadPos == -1 && items.get(i).getUnReadCount() > 0) {
                unreadPos = i + view.getHeaderViewCount();
            }
        }
        for (int i = 0; i < firstVisibleIndex; i++) {
            if (items.get(i).getBadgeCount() > 0) {
                view.smoothScrollToPositionFromTop(i + view.getHeaderViewCount(), -1);
                return;
            } else if (unreadPos == -1 && items.get(i).getUnReadCount() > 0) {
                unreadPos = i + view.getHeaderViewCount();
            }
        }

        if (unreadPos != -1) {
            view.smoothScrollToPositionFromTop(unreadPos, -1);
        }

    }

    @Override
    public <T extends TalkItem> void loadItems(HashSet<T> items, TalkViewModel.DeleteCallback callback) {
        if (talkModel != null) {
            talkModel.deleteItems(items, callback);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TalkItem getItem(int position) {
        // Out-of-range positions, negatives included, give null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * Returns the live backing list, so changes by callers alter what the view shows.
     */
    public List<TalkItem> getItemList() {
        return items;
    }

    public void start(LifecycleOwner lifecycleOwner, MessageListView view, int[] chatTypes) {
        // A missing owner or view, or a null or empty chat type array, makes start a no-op; so
        // does a destroyed owner, which would never send ON_DESTROY to clean up.
        if (lifecycleOwner == null || view == null || chatTypes == null || chatTypes.length == 0) {
            return;
        }
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        this.view = view;
        // Cleared so rows from an earlier start don't linger; the view is not notified here.
        items.clear();

        if (client != null) {
            // Without a client no model is fetched, but the lifecycle observer is still added
            // below.
            talkModel = TalkViewModel.getInstance(client, chatTypes);
            if (talkModel != null) {
                if (useCallback) {
                    // Callback mode feeds the single async result through the same handler that
                    // listener mode uses.
                    talkModel.getTalkListAsync(new TalkViewModel.TalkListCallback() {
                        @Override
                        public void accept(List<TalkItem> chatItemList) {
                            statusCallback.onTalkListChanged(chatItemList);
                        }
                    });
                } else {
                    talkModel.addTalkListListener(statusCallback);
                }
            }

        }

        this.lifecycle = lifecycle;
        // Added in both modes so destroy always drops the lifecycle reference.
        lifecycle.addObserver(statusCallback);
    }

    public final void updateView() {
        if (view != null) {
            view.notifyDataSetChanged();
        } else {
            // Logged rather than thrown when the list changes before start assigned a view.
            GLog.d(TAG, "refreshUI view is null");
        }
    }


    public class TalkStatusCallBackImpl implements TalkListeners.TalkListChangedListener, LifecycleObserver {

        @Override
        public void onTalkListChanged(List<TalkItem> talkItems) {
            // A null list empties items without notifying the view.
            items.clear();
            if (talkItems != null) {
                items.addAll(talkItems);
                TalkVV.this.updateView();
            }
        }

        /**
         * ON_ANY delivers every event; only ON_DESTROY acts.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            switch (event) {
                case ON_DESTROY:
                    // The model listener is removed only in listener mode, matching what start
                    // registered.
                    if (!useCallback && talkModel != null) {
                        talkModel.removeTalkListListener(this);
                    }
                    if (lifecycle != null) {
                        lifecycle.removeObserver(this);
                    }
                    lifecycle = null;
                    break;
                default:
                    break;
            }
        }
    }
}
