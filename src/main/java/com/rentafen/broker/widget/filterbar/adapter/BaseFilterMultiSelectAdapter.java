/*
 * Multi-select list adapter: each row shows the item text from getItemText and a checkbox, both
 * mirroring the item's isChecked. Tapping the checkbox flips only that item's flag, rebinds every
 * row and then tells the item click listener, so other items keep their state.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.view.FilterCheckedTextView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

/**
 * 带checkbox多选的适配器
 */
public abstract class BaseFilterMultiSelectAdapter<E extends BaseFilterType> extends BaseAdapter<E, BaseFilterMultiSelectAdapter.ViewHolder> {

    public BaseFilterMultiSelectAdapter(Context context, List<E> list) {
        super(context, list);
    }

    public void clearChecked() {
        // Needs a non-null mList.
        for (E e : mList) {
            e.isChecked = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Indexes at or beyond the list size leave the flags alone, but every row is still rebound.
     */
    public void toggleItem(int index) {

        if (index < mList.size()) {
            mList.get(index).isChecked = !mList.get(index).isChecked;
        }
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final E object = mList.get(position);
        holder.checkedText.setText(getItemText(object));
        holder.checkedText.setChecked(object.isChecked);
        holder.checkBox.setChecked(object.isChecked);
        // The position is captured at bind time. Because toggleItem rebinds every row, each toggle
        // replaces the listener with one holding a current position.
        final int adapterPosition = holder.getAdapterPosition();
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                toggleItem(adapterPosition);
                if (mOnItemClickListener != null) {
                    // Runs after the toggle, so item.isChecked already holds the new state.
                    mOnItemClickListener.onItemClick(v, adapterPosition, object);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_base_filter_text_multi_select_adapter, viewGroup, false));
    }

    public abstract String getItemText(E object);

    /**
     * Holds the row's views found by id in item_base_filter_text_multi_select_adapter.
     * checkedLayout is looked up, but only the checkbox gets a click listener in this class.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        public FilterCheckedTextView checkedText;
        public LinearLayout checkedLayout;
        public CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            checkedLayout = (LinearLayout) view.findViewById(R.id.filter_bar_checked_ll);
            checkedText = (FilterCheckedTextView) view.findViewById(R.id.filter_bar_checked_tv);
            checkBox = (CheckBox) view.findViewById(R.id.check_box);
        }
    }
}
