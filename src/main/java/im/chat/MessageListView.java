/*
 * Common surface over the chat message list widget: header and footer counts, scrolling, visible
 * positions, refresh and gesture cancellation, implemented by ListViewWrapper and
 * RecyclerViewWrapper.
 */
package im.chat;

import android.view.ViewGroup;

import com.common.gmacs.parse.message.Message;

public interface MessageListView {

    int getHeaderViewCount();

    int getFooterViewCount();

    void notifyMessageChanged(Message message, boolean voiceReaded);

    void smoothScrollToPosition(int position);

    void cancelTouch();

    ViewGroup getView();

    void smoothScrollToPositionFromTop(int position, int offset);

    void setSelectionFromTop(int position, int startIndicator);

    int getFirstVisiblePosition();

    void notifyDataSetChanged();

    int getLastVisiblePosition();
}
