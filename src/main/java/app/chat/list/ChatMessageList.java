/*
 * A message list view that also loads more, reports child-view clicks by row position, and returns
 * the selected messages.
 */
package app.chat.list;

import android.view.View;

import com.android.gmacs.chat.view.LoadMoreView;

import selection.SelectableMessage;

import im.chat.MessageListView;

import java.util.List;

public interface ChatMessageList extends MessageListView, LoadMoreView {

    void onItemChildClick(int position, View view);
    List<SelectableMessage> getSelectedMessages();


}
