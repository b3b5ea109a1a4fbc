/*
 * Vertical list with per-row checking and a confirm button, inflated from
 * filter_multi_select_list_layout. setAdapter must come before setItemSelectListener and setList,
 * because both use the adapter. Row clicks pass from the adapter to the ItemSelectListener, and
 * the confirm button is wired on its own through setConfirmClickListener.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.adapter.BaseAdapter;
import com.rentafen.broker.widget.filterbar.adapter.BaseFilterMultiSelectAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.List;

import com.rentafen.broker.widget.filterbar.interfaces.BottomMarginable;

/**
 * 列表项支持复选。
 */
public class MultiSelectListView<T extends BaseFilterType> extends LinearLayout implements BottomMarginable {

    public ItemSelectListener<T> itemSelectListener;

    public RecyclerView recyclerView;
    public TextView confirmView;

    public BaseFilterMultiSelectAdapter<T> adapter;

    public MultiSelectListView(Context context) {
        this(context, null);
    }

    public MultiSelectListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiSelectListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        setOrientation(VERTICAL);
        // Inflates into this layout, so tv_confirm and recycler_view must exist in that XML or
        // findViewById returns null.
        View.inflate(context, R.layout.filter_multi_select_list_layout, this);
        confirmView = findViewById(R.id.tv_confirm);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new IDividerItemDecoration(context));
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 选择列表项
     */
    public void selectItem(int position) {
        // The adapter does the toggling, so this needs setAdapter to have run.
        adapter.toggleItem(position);
    }

    public MultiSelectListView<T> setAdapter(BaseFilterMultiSelectAdapter<T> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        return this;
    }

    public MultiSelectListView<T> setConfirmClickListener(OnClickListener listener) {
        confirmView.setOnClickListener(listener);
        return this;
    }

    public MultiSelectListView<T> setItemSelectListener(final ItemSelectListener<T> listener) {
        this.itemSelectListener = listener;
        // Replaces any earlier item-click listener on the adapter; each row click forwards the
        // item and its row index in (data, position) order.
        this.adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(View itemView, int position, T data) {
                listener.onItemSelected(data, position);
            }
        });
        return this;
    }


    /**
     * Turns a missing adapter into an IllegalStateException instead of a null dereference.
     */
    public final void checkAdapter(BaseAdapter adapter) {
        if (adapter == null) {
            throw new IllegalStateException("The Adapter must not be null!");
        }
    }

    @Override
    public int getBottomMargin() {
        // Same bottom margin of 1 as the filter views.
        return 1;
    }

    /**
     * 列表条目点击监听
     */
    public interface ItemSelectListener<T> {
        /**
         * Called with the clicked item and its row index.
         */
        void onItemSelected(T data, int position);
    }

    public void setList(List<T> list) {
        // Throws IllegalStateException if setAdapter has not run yet.
        checkAdapter(adapter);
        adapter.setList(list);
    }
}
