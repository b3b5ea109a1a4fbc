/*
 * Connects a ChatVV to a RecyclerView in the same way ListChatVV does for lists, with two
 * differences. Binding is skipped when the owner's lifecycle is already destroyed. The
 * RecyclerViewWrapper passed to attach takes header and footer counts from the optional
 * ScrollInfo. Scroll state changes trigger backward loading, and every scroll delta triggers a
 * load-more check.
 */
package com.dortefen.wchat.logic.chat.vv;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.TalkSessionState;
import im.chat.RecyclerViewWrapper;

import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.message.Message;

public class RecyclerChatVV extends ChatVV {

    public RecyclerView recyclerView;

    public ScrollInfo scrollInfo;

    public void bind(LifecycleOwner lifecycleOwner, RecyclerView recyclerView, TalkSessionState talkInfo, ChatVVListener chatVVListener) {
        this.bindInternal(WChatClient.at(0), lifecycleOwner, recyclerView, talkInfo, chatVVListener);
    }

    public void bindWithClient(WChatClient client, LifecycleOwner lifecycleOwner, RecyclerView recyclerView, TalkSessionState talkInfo, ChatVVListener chatVVListener) {
        this.bindInternal(client, lifecycleOwner, recyclerView, talkInfo, chatVVListener);
    }

    public void setScrollInfo(ScrollInfo scrollInfo) {
        this.scrollInfo = scrollInfo;
    }

    public final void bindInternal(@NonNull WChatClient client, LifecycleOwner lifecycleOwner, RecyclerView recyclerView, TalkSessionState talkInfo, ChatVVListener chatVVListener) {
        // Any null argument makes binding a silent no-op.
        if (client == null || lifecycleOwner == null || recyclerView == null || talkInfo == null || chatVVListener == null) {
            return;
        }

        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // A destroyed owner would never deliver further events, so nothing is attached to it.
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // addOnScrollListener adds rather than replaces, so this identity check keeps the same
        // RecyclerView from collecting duplicate listeners on rebinding.
        if (this.recyclerView != recyclerView) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    RecyclerChatVV.this.loadBackwardsIfTop(newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // onScrolled fires for every scroll step, so tryLoadMore is checked often
                    // while the list moves.
                    RecyclerChatVV.this.tryLoadMore();
                }
            });
            this.recyclerView = recyclerView;
        }

        this.attach(client, lifecycleOwner, new RecyclerViewWrapper(recyclerView) {
            @Override
            public int getFooterViewCount() {
                // Counts are read lazily from scrollInfo at call time, giving 0 while unset;
                // setScrollInfo may therefore come after bind.
                return scrollInfo != null ? scrollInfo.getFooterViewCount() : 0;
            }

            @Override
            public int getHeaderViewCount() {
                return scrollInfo != null ? scrollInfo.getHeaderViewCount() : 0;
            }

            // Empty body, so message change notifications have no effect through this wrapper.
            @Override
            public void notifyMessageChanged(Message message, boolean refresh) {
            }
        }, talkInfo, chatVVListener);
    }
}
