/*
 * A RecyclerView that puts a plain adapter inside a HeaderAndFooterAdapter and hands that wrapper
 * to the base class. It forwards the plain adapter's change notifications to the wrapper, with
 * positions shifted by the header count. getAdapter returns the adapter that was passed in, not
 * the wrapper. Header and footer calls go to the wrapper, while local sparse arrays keep their own
 * record, which isHeaderView and removeHeaderView consult. setAdapter must run before any headers
 * or footers are added.
 */
package com.android.gmacs.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

public class WChatRecyclerView extends RecyclerView {

    /**
     * This is a local record only: keys are the count plus one at the time of adding, separate
     * from the wrapper's view-type keys.
     */
    public SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    public SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    public HeaderAndFooterAdapter headerAdapter;
    /**
     * Holds the adapter last passed to setAdapter; when that was already a wrapper, this field and
     * headerAdapter are the same object.
     */
    public Adapter originalAdapter;
    /**
     * The observer and the adapter it is registered on are kept so the next setAdapter can
     * unregister it, stopping the old adapter from notifying the new wrapper.
     */
    private AdapterDataObserver dataObserver;
    private Adapter observedAdapter;

    public WChatRecyclerView(Context context) {
        super(context);
    }

    public WChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static HeaderAndFooterAdapter getHeaderAdapter(WChatRecyclerView wChatRecyclerView) {
        return wChatRecyclerView.headerAdapter;
    }

    public void addFooterView(View view) {
        // Silently ignored until setAdapter has created a wrapper; a view added before then is not
        // kept.
        if (view == null || headerAdapter == null) {
            return;
        }
        footerViews.append(footerViews.size() + 1, view);
        headerAdapter.addFooterView(view);

    }

    public void addHeaderView(View view) {
        if (view == null || headerAdapter == null) {
            return;
        }
        headerViews.append(headerViews.size() + 1, view);
        headerAdapter.addHeaderView(view);
    }

    public boolean isHeaderView(View view) {
        int headerIndex = headerViews.indexOfValue(view);
        return headerIndex >= 0;
    }

    public void removeHeaderView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("the view to remove must not be null !");
        }
        // Unlike adding, removal fails loudly on a null view or when no adapter is set.
        if (headerAdapter == null) {
            throw new IllegalStateException("u must set a adapter first !");
        }
        int headerIndex = headerViews.indexOfValue(view);
        // Views missing from the local record are left alone, even if the wrapper holds them.
        if (headerIndex < 0) {
            return;
        }
        headerViews.removeAt(headerIndex);
        headerAdapter.removeHeaderView(view);
    }

    @Override
    public Adapter getAdapter() {
        // Callers get the adapter they set, not the wrapper the base class actually uses.
        return originalAdapter;
    }

    public int getFooterViewsCount() {
        return headerAdapter == null ? 0 : headerAdapter.getFooterCount();
    }

    public int getHeaderViewsCount() {
        return headerAdapter == null ? 0 : headerAdapter.getHeaderCount();

    }

    @Override
    public void setAdapter(final Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(dataObserver);
            observedAdapter = null;
        }
        // An existing wrapper is used directly and no observer is registered, since it sends its
        // own notifications.
        if (adapter instanceof HeaderAndFooterAdapter) {
            originalAdapter = adapter;
            headerAdapter = (HeaderAndFooterAdapter) adapter;

        } else if (adapter == null) {
            // Null clears both fields and still reaches super.setAdapter with null.
            originalAdapter = null;
            headerAdapter = null;
        } else {
            headerAdapter = new HeaderAndFooterAdapter(getContext(), adapter);
            originalAdapter = adapter;
            // Each callback re-reads headerAdapter, so it notifies whichever wrapper the view
            // holds at that moment. For example, an insert at wrapped position 3 with 2 headers
            // becomes an insert at 5.
            adapter.registerAdapterDataObserver(dataObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    getHeaderAdapter(WChatRecyclerView.this).notifyDataSetChanged();

                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    getHeaderAdapter(WChatRecyclerView.this).notifyItemRangeChanged(positionStart + getHeaderAdapter(WChatRecyclerView.this).getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    getHeaderAdapter(WChatRecyclerView.this).notifyItemRangeInserted(positionStart + getHeaderAdapter(WChatRecyclerView.this).getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    getHeaderAdapter(WChatRecyclerView.this).notifyItemMoved(fromPosition + getHeaderAdapter(WChatRecyclerView.this).getHeaderCount(), toPosition + getHeaderAdapter(WChatRecyclerView.this).getHeaderCount());

                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    getHeaderAdapter(WChatRecyclerView.this).notifyItemRangeRemoved(positionStart + getHeaderAdapter(WChatRecyclerView.this).getHeaderCount(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    getHeaderAdapter(WChatRecyclerView.this).notifyItemRangeChanged(positionStart + getHeaderAdapter(WChatRecyclerView.this).getHeaderCount(), itemCount, payload);

                }
            });
            observedAdapter = adapter;
        }

        // The base class receives the wrapper, or null, never the plain adapter.
        super.setAdapter(headerAdapter);

    }

}
