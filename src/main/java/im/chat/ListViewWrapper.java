/*
 * Adapts a ListView to MessageListView so chat code can drive either list widget the same way.
 * Most methods forward directly to the ListView.
 */
package im.chat;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.common.gmacs.parse.message.Message;

public class ListViewWrapper implements MessageListView {
    public ListView listView;

    public ListViewWrapper(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getHeaderViewCount() {
        // ListView positions count these header rows, so position 0 is the first header when one
        // exists.
        return listView.getHeaderViewsCount();
    }

    @Override
    public int getFooterViewCount() {
        return listView.getFooterViewsCount();
    }

    @Override
    public void notifyMessageChanged(Message message, boolean voiceReaded) {

    }

    @Override
    public void smoothScrollToPosition(int position) {
        listView.smoothScrollToPosition(position);
    }

    @Override
    public void cancelTouch() {
        // A synthetic ACTION_CANCEL dispatched to the list ends any gesture in progress, so a
        // pending click or scroll on the current touch is dropped.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        listView.dispatchTouchEvent(event);
    }

    @Override
    public ViewGroup getView() {
        return listView;
    }

    @Override
    public void smoothScrollToPositionFromTop(int position, int offset) {
        listView.smoothScrollToPositionFromTop(position, offset);
    }

    @Override
    public void setSelectionFromTop(int position, int offset) {
        listView.setSelectionFromTop(position, offset);
    }

    @Override
    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    @Override
    public void notifyDataSetChanged() {
        ListAdapter adapter = listView.getAdapter();
        // Once headers or footers are added, getAdapter returns a HeaderViewListAdapter around the
        // real adapter, so the wrapped BaseAdapter must be notified; adapters of other types are
        // not notified.
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
            ListAdapter wrappedAdapter = headerViewListAdapter.getWrappedAdapter();
            if (wrappedAdapter instanceof BaseAdapter) {
                ((BaseAdapter) wrappedAdapter).notifyDataSetChanged();
            }
        } else if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public int getLastVisiblePosition() {
        return listView.getLastVisiblePosition();
    }
}
