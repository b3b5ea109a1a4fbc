/*
 * Wraps a RecyclerView adapter so that fixed header views come before its items and footer views
 * come after them, all in one position space. Headers and footers are kept in two sparse arrays
 * keyed by view type. Each position is classed as header, wrapped item or footer by comparing it
 * with the header count and the wrapped item count. Wrapped positions are shifted by the header
 * count before they are passed on. Header and footer rows get full span in grid and staggered grid
 * layouts, and adding or removing a view notifies the change at its computed position.
 */
package com.android.gmacs.widget.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dortefen.wmda.autobury.WmdaAgent;

public class HeaderAndFooterAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter {

    public T wrappedAdapter;
    public Context context;
    /**
     * Keys are the view types handed out by the static counters, so the key-sorted order matches
     * the order views were added, and a view's index is its position among the headers or footers.
     */
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    // View type keys for headers and footers, shared across all instances
    public static int nextHeaderKey = 10000000;
    /**
     * These counters are static, so keys keep rising across every adapter instance and are never
     * reused after a removal. The wrapped adapter must return view types that differ from any live
     * key, because onCreateViewHolder checks header and footer keys first.
     */
    public static int nextFooterKey = 20000000;

    public HeaderAndFooterAdapter(Context context, T adapter) {
        this.context = context;
        this.wrappedAdapter = adapter;
    }

    public void addFooterView(View footerView) {
        // The duplicate check matches the same View instance, since one View can back only one
        // row.
        int i = footerViews.indexOfValue(footerView);
        if (i >= 0) {
            throw new IllegalArgumentException("The same View can not be added many times!");
        }
        footerViews.put(nextFooterKey++, footerView);
        // Footer index plus headers plus real items gives its adapter position. For example, with
        // 2 headers and 5 items, the first footer is at 0 + 2 + 5 = 7.
        notifyItemInserted(footerViews.indexOfValue(footerView) + getHeaderCount() + getRealItemCount());
    }

    public void addHeaderView(View headerView) {
        int i = headerViews.indexOfValue(headerView);
        if (i >= 0) {
            throw new IllegalArgumentException("The same View can not be added many times!");
        }

        headerViews.put(nextHeaderKey++, headerView);
        // A new key is larger than every earlier one, so the header lands last. With two headers
        // present, the third is inserted at position 2.
        notifyItemInserted(headerViews.indexOfValue(headerView));
    }

    public final RecyclerView.ViewHolder createHeaderFooterViewHolder(View view) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the header or footer view
        // as it is.
        RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
        };
        return viewHolder;
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // For headers, the position equals the header index.
            return headerViews.keyAt(position);
        }
        if (isFooterPosition(position)) {
            // With 2 headers and 5 items, position 7 maps to footer index 0 and returns that
            // footer's key.
            return footerViews.keyAt(position - getHeaderCount() - getRealItemCount());
        }
        // Content rows report the wrapped adapter's type at the shifted position; for example,
        // position 3 with 2 headers asks about item 1.
        return wrappedAdapter == null ? 0 : wrappedAdapter.getItemViewType(position - getHeaderCount());
    }

    public int getRealItemCount() {
        return wrappedAdapter == null ? 0 : wrappedAdapter.getItemCount();
    }

    public T getWrappedAdapter() {
        return wrappedAdapter;
    }

    public int getFooterViewPosition(View footerView) {
        return footerViews.indexOfValue(footerView) + getHeaderCount() + getRealItemCount();
    }

    public int getHeaderViewPosition(View headerView) {
        return headerViews.indexOfValue(headerView);
    }

    public boolean isFooterPosition(int position) {
        // Any position at or past the end of the content counts as a footer, including one beyond
        // getItemCount.
        return position >= getHeaderCount() + getRealItemCount();
    }

    public boolean isFooterViewType(int type) {
        int index = footerViews.indexOfKey(type);
        return index >= 0;
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public boolean isHeaderViewType(int type) {
        int index = headerViews.indexOfKey(type);
        return index >= 0;
    }

    public void removeFooterView(View footerView) {
        // The position is taken before removal because the index no longer exists afterwards. A
        // view that is absent returns without any notification.
        int removePosition = getFooterViewPosition(footerView);
        int index = footerViews.indexOfValue(footerView);
        if (index < 0)
            return;
        footerViews.removeAt(index);
        notifyItemRemoved(removePosition);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (wrappedAdapter != null) wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // This replaces any span lookup already on the grid manager. With 3 spans, a header or
            // footer takes 3 and each content item takes 1.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isFullSpan = isHeaderPosition(position) || isFooterPosition(position);
                    return isFullSpan ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as they are, so there is nothing to bind.
        if (isHeaderPosition(position) || isFooterPosition(position))
            return;

        position = position - getHeaderCount();
        if (wrappedAdapter != null && position >= 0) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (isHeaderViewType(viewType)) {
            int headerIndex = headerViews.indexOfKey(viewType);
            View headerView = headerViews.valueAt(headerIndex);
            // A View can have only one parent, and adding one that already has a parent throws, so
            // the view is first taken out of any previous container.
            detachFromParent(headerView);
            viewHolder = createHeaderFooterViewHolder(headerView);
        }
        if (isFooterViewType(viewType)) {
            int footerIndex = footerViews.indexOfKey(viewType);
            View footerView = footerViews.valueAt(footerIndex);
            detachFromParent(footerView);
            viewHolder = createHeaderFooterViewHolder(footerView);
        }
        if (viewHolder != null)
            return viewHolder;
        // Any other type goes to the wrapped adapter unchanged.
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Only content holders are reported to the wrapped adapter, as they are the only ones it
        // created.
        if (wrappedAdapter != null && !isHeaderPosition(position) && !isFooterPosition(position))
            wrappedAdapter.onViewAttachedToWindow(holder);
        // The full-span flag is set both ways so that each holder's staggered layout params match
        // its row kind when it is attached.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        } else {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(false);
            }
        }
    }

    public void removeHeaderView(View headerView) {
        // Same order as removeFooterView: the position is read first, then the view is removed.
        int removePosition = getHeaderViewPosition(headerView);
        int index = headerViews.indexOfValue(headerView);
        if (index < 0)
            return;
        headerViews.removeAt(index);
        notifyItemRemoved(removePosition);
    }

    public final void detachFromParent(View view) {
        if (view.getParent() != null) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(view);
            }
        }
    }

    /**
     * The listeners read the listener field and the adapter position at click time. So the
     * reported position counts headers, and setListener still takes effect if it is called after
     * binding.
     */
    public void bindClickListeners(ViewGroup parent, final RecyclerView.ViewHolder holder, int viewType) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    listener.onItemClick(v, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    return listener.onItemLongClick(v, holder, position);
                }
                // Without a listener, the long press is not consumed.
                return false;
            }
        });
    }

    public ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for clicks on item views that bindClickListeners has set up; the positions are in
     * the wrapper's position space.
     */
    public interface ItemClickListener {
        void onItemClick(View itemView, RecyclerView.ViewHolder holder, int adapterPosition);

        boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int adapterPosition);
    }
}
