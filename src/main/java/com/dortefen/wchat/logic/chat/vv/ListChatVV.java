/*
 * Connects a ChatVV to a ListView. bind uses the client at index 0 and bindWithClient takes one
 * explicitly; both go through bindInternal. That method installs one scroll listener per newly
 * bound ListView, which asks for backward loading on scroll state changes and checks for more on
 * each scroll. It then forwards the event to an optional extra listener and finally attaches
 * through a fresh ListViewWrapper.
 */
package com.dortefen.wchat.logic.chat.vv;

import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.chat.TalkSessionState;
import im.chat.ListViewWrapper;

import com.common.gmacs.core.WChatClient;

public class ListChatVV extends ChatVV {
    public ListView listView;
    public AbsListView.OnScrollListener scrollListener;

    public void bind(LifecycleOwner lifecycleOwner, ListView listView, TalkSessionState talkInfo, ChatVVListener chatVVListener) {
        this.bindInternal(WChatClient.at(0), lifecycleOwner, listView, talkInfo, chatVVListener);
    }

    public void bindWithClient(WChatClient client, LifecycleOwner lifecycleOwner, ListView listView, TalkSessionState talkInfo, ChatVVListener chatVVListener) {
        this.bindInternal(client, lifecycleOwner, listView, talkInfo, chatVVListener);
    }

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void bindInternal(@NonNull WChatClient client, LifecycleOwner lifecycleOwner, ListView listView, TalkSessionState talkInfo, ChatVVListener chatVVListener) {
        // Any null argument makes binding a silent no-op: nothing is attached and no listener is
        // installed.
        if (client == null || lifecycleOwner == null || listView == null || talkInfo == null || chatVVListener == null) {
            return;
        }

        // Only a ListView other than the bound one gets a new listener; because ListView keeps a
        // single OnScrollListener, rebinding the same view keeps the existing one instead of
        // stacking another.
        if (this.listView != listView) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                    ListChatVV.this.loadBackwardsIfTop(state);
                    // The extra listener is read at each event, so setScrollListener works before
                    // or after binding without rebinding.
                    if (ListChatVV.this.scrollListener != null) {
                        ListChatVV.this.scrollListener.onScrollStateChanged(view, state);
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    ListChatVV.this.tryLoadMore();
                    if (ListChatVV.this.scrollListener != null) {
                        ListChatVV.this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }

                }
            });
            this.listView = listView;
        }

        // Attach runs on every successful call, even when the same ListView is bound again.
        this.attach(client, lifecycleOwner, new ListViewWrapper(listView), talkInfo, chatVVListener);
    }
}
