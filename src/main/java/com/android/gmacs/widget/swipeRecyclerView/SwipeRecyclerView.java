package com.android.gmacs.widget.swipeRecyclerView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.widget.recycler.WChatRecyclerView;

/**
 * A list with header views that asks its LoadMoreListener for the next page once the last item
 * scrolls into view, until loadMoreFinish says nothing more is there.
 */
public class SwipeRecyclerView extends WChatRecyclerView {
    public LoadMoreListener loadMoreListener;
    public boolean loading;
    public boolean hasMore = true;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (loadMoreListener != null && hasMore && !loading && !canScrollVertically(1)) {
                    loading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Ends the current page load; hasMore false stops further requests.
     */
    public void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        loading = false;
        this.hasMore = hasMore && !dataEmpty;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
