/*
 * Partial MessageListView over a RecyclerView that assumes a LinearLayoutManager. Header count,
 * footer count and message-change handling are left to subclasses, which is why the class is
 * abstract.
 */
package im.chat;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewWrapper implements MessageListView {
    public RecyclerView recyclerView;

    public RecyclerViewWrapper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    @Override
    public void cancelTouch() {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(event);
    }

    @Override
    public ViewGroup getView() {
        return recyclerView;
    }

    @Override
    public void smoothScrollToPositionFromTop(int position, int offset) {
        // SNAP_TO_START makes the smooth scroll stop with the target item's top aligned to the
        // list's top, as ListView's smoothScrollToPositionFromTop does.
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    @Override
    public void setSelectionFromTop(int position, int offset) {
        // The cast requires a LinearLayoutManager; scrollToPositionWithOffset puts the item offset
        // pixels below the top edge, matching ListView.setSelectionFromTop.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The first attached child gives the first position; with no layout manager or no children
        // the method returns 0.
        if (linearLayoutManager != null && recyclerView.getChildCount() > 0) {
            View firstView = recyclerView.getChildAt(0);
            if (firstView != null) {
                return linearLayoutManager.getPosition(firstView);
            }
        }
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            // This notifies the whole adapter, so RecyclerView rebinds every item instead of
            // animating single changes.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLastVisiblePosition() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager != null && recyclerView.getChildCount() > 0) {
            // The last attached child gives the last position; as above, an empty list yields 0.
            View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            if (lastView != null) {
                return linearLayoutManager.getPosition(lastView);
            }
        }
        return 0;
    }
}
