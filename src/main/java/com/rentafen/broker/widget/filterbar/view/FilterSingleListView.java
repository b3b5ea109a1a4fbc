/*
 * Vertical LinearLayout holding a single RecyclerView list of filter options, drawn with dividers.
 * Callers set an adapter first, then may fill it with setList, select a row with selectPosition
 * and register a click listener. The adapter's own item clicks are forwarded to that listener with
 * the arguments reordered to (data, position).
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.adapter.BaseAdapter;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterTextAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import com.rentafen.broker.widget.filterbar.interfaces.BottomMarginable;

import java.util.List;

/**
 * @param <T> item类型
 */
public class FilterSingleListView<T extends BaseFilterType> extends LinearLayout implements BottomMarginable {

    public RecyclerView recyclerView;
    public BaseFilterTextAdapter<T> adapter;

    /**
     * Stored for reference; clicks reach the listener captured inside setOnItemClickListener, not
     * this field.
     */
    public OnItemClickListener<T> itemClickListener;

    public FilterSingleListView(Context context) {
        this(context, null);
    }

    public FilterSingleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterSingleListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Initialize the view
     */
    public void initView(Context context) {
        //Set to vertical
        setOrientation(VERTICAL);
        //inflate our layout
        View.inflate(context, R.layout.filter_single_list_layout, this);
        //initial recyclerview
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //set up layoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //add a divider to recyclerView
        recyclerView.addItemDecoration(new IDividerItemDecoration(context));
        //Display the view
        recyclerView.setVisibility(VISIBLE);
    }

    @Override
    public int getBottomMargin() {
        return 1;
    }

    public void selectPosition(int position) {
        // Depends on setAdapter having run; unlike setList there is no null check here, so a
        // missing adapter ends in a NullPointerException.
        adapter.selectItem(position);
    }

    public FilterSingleListView<T> setAdapter(BaseFilterTextAdapter<T> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        return this;
    }

    public FilterSingleListView<T> setOnItemClickListener(final OnItemClickListener<T> l) {
        itemClickListener = l;
        // Replaces any earlier adapter listener; setAdapter must come first, and l must be
        // non-null by the time a row is clicked because it is called without a check.
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(View view, int position, T data) {
                l.onItemClick(data, position);
            }
        });
        return this;
    }

    public final void checkAdapterNotNull(BaseAdapter adapter) {
        if (adapter == null) {
            throw new IllegalStateException("The Adapter must not be null!");
        }
    }

    public void setList(List<T> list) {
        // Throws IllegalStateException at once when setAdapter was never called.
        checkAdapterNotNull(adapter);
        adapter.setList(list);
    }

    /**
     * Interface of click listener
     */
    public interface OnItemClickListener<T> {
        /**
         * item clicked
         */
        void onItemClick(T data, int position);
    }
}
