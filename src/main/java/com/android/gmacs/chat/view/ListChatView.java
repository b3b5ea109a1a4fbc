/*
 * Wraps a ListView that shows chat messages. The constructor builds a ChatMessageAdapter over the
 * given data source, adds a load-more header and footer, and only then sets the adapter. Every
 * ChatMessageList call is forwarded to one of those three objects. Header and footer views are
 * added before setAdapter because older ListView versions accept header views only before an
 * adapter is set.
 */
package com.android.gmacs.chat.view;

import android.view.View;
import android.widget.ListView;

import im.chat.ListViewWrapper;

import com.android.gmacs.chat.view.widget.LoadMoreFooter;
import com.android.gmacs.chat.view.widget.LoadMoreHeader;
import com.android.gmacs.chat.view.widget.MessageListener;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wchat.logic.chat.vv.ListChatVV;

import app.chat.list.ChatActionCallback;
import app.chat.list.ChatMessageAdapter;
import app.chat.list.ChatMessageList;

import selection.SelectableMessage;

import java.util.List;

/**
 * 处理 "消息列表View+数据源"
 */

public class ListChatView extends ListViewWrapper implements ChatMessageList {

    public ChatMessageAdapter adapter;
    public LoadMoreHeader header;
    public LoadMoreFooter footer;

    public ListChatView(ListView listView, ListChatVV dataSource, ChatActionCallback eventListener,
                        MessageListener actionListener) {
        super(listView);
        // The adapter gets both listeners, so item events from the content views reach the caller
        // without passing through this wrapper.
        adapter = new ChatMessageAdapter(listView.getContext(), dataSource, eventListener, actionListener);
        header = new LoadMoreHeader(listView.getContext());
        footer = new LoadMoreFooter(listView.getContext());
        listView.addHeaderView(header);
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
    }

    public ChatMessageAdapter getAdapter() {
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
        // The clicked child view goes to the adapter unchanged; the recycler variant first has to
        // map the view to its ViewHolder.
        adapter.refreshItem(position, view);
    }

    @Override
    public void setLoadMoreListener(LoadMoreView.OnLoadMoreListener listener) {
        // The load-more listener is handed to the header, so loading older messages starts from
        // the top of the list. startLoadMore and endLoadMore only show and hide the footer.
        header.expand(listener);
    }

    @Override
    public void startLoadMore() {
        footer.show();
    }
}
