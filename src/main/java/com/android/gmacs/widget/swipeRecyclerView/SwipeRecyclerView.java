package com.android.gmacs.widget.swipeRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.widget.recycler.WChatRecyclerView;

import swipemenu.OnItemMenuClickListener;
import swipemenu.SwipeMenuCreator;

/**
 * A list with header views that asks its LoadMoreListener for the next page once the last item
 * scrolls into view, until loadMoreFinish says nothing more is there. With a SwipeMenuCreator set
 * before setAdapter, each item gets the swipe menu that the creator fills.
 */
public class SwipeRecyclerView extends WChatRecyclerView {
    public LoadMoreListener loadMoreListener;
    public boolean loading;
    public boolean hasMore = true;
    public TextView loadMoreView;
    public SwipeMenuCreator swipeMenuCreator;
    public OnItemMenuClickListener itemMenuClickListener;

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

    public void setLoadMoreView(TextView view) {
        loadMoreView = view;
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        swipeMenuCreator = creator;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener listener) {
        itemMenuClickListener = listener;
    }

    /**
     * Ends the current page load with an error, shown in the load-more view; scrolling asks again.
     */
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        if (loadMoreView != null) {
            loadMoreView.setText(errorMessage);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(swipeMenuCreator == null || adapter == null ? adapter : new SwipeMenuAdapter(adapter));
    }

    /**
     * Puts each item of the given adapter into a SwipeMenuLayout with the creator's right menu.
     */
    public class SwipeMenuAdapter extends Adapter<ViewHolder> {
        public final Adapter adapter;

        public SwipeMenuAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder inner = adapter.onCreateViewHolder(parent, viewType);
            SwipeMenuLayout layout = new SwipeMenuLayout(parent.getContext());
            SwipeMenu leftMenu = new SwipeMenu(layout);
            SwipeMenu rightMenu = new SwipeMenu(layout);
            swipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            layout.setContentView(inner.itemView);
            layout.setMenu(rightMenu, itemMenuClickListener);
            layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ViewHolder holder = new ViewHolder(layout) {
            };
            layout.setTag(inner);
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
            layout.position = position;
            layout.scrollTo(0, 0);
            adapter.onBindViewHolder((ViewHolder) layout.getTag(), position);
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount();
        }
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
