/*
 * RecyclerView version of the list-based chat view. The constructor gives the WChatRecyclerView a
 * vertical, non-reversed LinearLayoutManager with overscroll effects off, installs a
 * WChatRecyclerViewAdapter, and wraps it with a load-more header and footer. Last, it registers
 * itself with the data source as its ScrollInfo. ChatMessageList calls are forwarded to the
 * adapter, header or footer. The ScrollInfo methods report how many header and footer views the
 * recycler holds around the message rows.
 */
package com.android.gmacs.chat.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import im.chat.RecyclerViewWrapper;

import com.android.gmacs.chat.view.widget.LoadMoreFooter;
import com.android.gmacs.chat.view.widget.LoadMoreHeader;
import com.android.gmacs.chat.view.widget.MessageListener;
import com.android.gmacs.widget.recycler.WChatRecyclerView;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wchat.logic.chat.vv.RecyclerChatVV;
import com.dortefen.wchat.logic.chat.vv.ScrollInfo;

import app.chat.list.ChatActionCallback;
import app.chat.list.ChatMessageList;

import selection.SelectableMessage;

import java.util.List;

public class RecyclerChatView extends RecyclerViewWrapper implements ChatMessageList, ScrollInfo {

    public WChatRecyclerViewAdapter adapter;
    public WChatRecyclerView chatRecyclerView;
    public LoadMoreHeader header;
    public LoadMoreFooter footer;

    public RecyclerChatView(WChatRecyclerView recyclerView, RecyclerChatVV dataSource, ChatActionCallback
            eventListener, MessageListener actionListener) {
        super(recyclerView);
        // Kept with its WChatRecyclerView type because the header/footer counts and
        // getChildViewHolder are read from it later.
        chatRecyclerView = recyclerView;
        adapter = new WChatRecyclerViewAdapter(recyclerView.getContext(), dataSource, eventListener,
                actionListener);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.VERTICAL, false));
        // The adapter is set before the header and footer are added to the recycler view.
        recyclerView.setAdapter(adapter);
        header = new LoadMoreHeader(recyclerView.getContext());
        footer = new LoadMoreFooter(recyclerView.getContext());
        recyclerView.addHeaderView(header);
        recyclerView.addFooterView(footer);
        // Done after the header and footer are added, so any count read through this object
        // afterwards already includes them.
        dataSource.setScrollInfo(this);
    }

    public WChatRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void notifyMessageChanged(Message message, boolean selectMode) {
        adapter.setMultiSelectMode(message, selectMode);
    }

    @Override
    public void endLoadMore() {
        footer.hide();
    }

    @Override
    public void endRefresh() {
        header.collapse();
    }

    @Override
    public List<SelectableMessage> getSelectedMessages() {
        return adapter.getSelectedItems();
    }

    @Override
    public void onItemChildClick(int position, View view) {
        // RecyclerView.getChildViewHolder throws IllegalArgumentException when the view is not a
        // direct child of the recycler. So view must be an item's root view, not a nested child.
        adapter.refreshItem(position, chatRecyclerView.getChildViewHolder(view));
    }

    @Override
    public void setLoadMoreListener(LoadMoreView.OnLoadMoreListener listener) {
        // As in the ListView version, the listener goes to the top header; the footer is shown and
        // hidden separately by startLoadMore and endLoadMore.
        header.expand(listener);
    }

    @Override
    public void startLoadMore() {
        footer.show();
    }

    @Override
    public int getFooterViewCount() {
        return chatRecyclerView.getFooterViewsCount();
    }

    @Override
    public int getHeaderViewCount() {
        return chatRecyclerView.getHeaderViewsCount();
    }
}
