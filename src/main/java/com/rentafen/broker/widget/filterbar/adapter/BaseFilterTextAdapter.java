/*
 * Single-select list adapter: each row shows getItemText for its item, checked when isChecked is
 * set. Tapping a row's layout checks that item and unchecks all others through selectItem. It then
 * rebinds every row and calls the item click listener with the tapped item.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.view.FilterCheckedTextView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

/**
 * 单选文本列表的适配器
 */
public abstract class BaseFilterTextAdapter<E extends BaseFilterType> extends BaseAdapter<E, BaseFilterTextAdapter.ViewHolder> {

    public BaseFilterTextAdapter(Context context, List<E> list) {
        super(context, list);
    }

    /**
     * Needs a non-null mList.
     */
    public void clearChecked() {
        for (E e : mList) {
            e.isChecked = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the flag at index and clears all the rest. For example, with four items and index 2 the
     * flags become false, false, true, false; an index outside the list clears them all.
     */
    public void selectItem(int index) {

        for (int i = 0; i < mList.size(); i++) {
            if (i == index) {
                mList.get(i).isChecked = true;
            } else {
                mList.get(i).isChecked = false;
            }
        }
        // Rebinds every row, since the previously checked row can be anywhere in the list and must
        // be redrawn unchecked.
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final E object = mList.get(position);
        holder.checkedText.setText(getItemText(object));
        holder.checkedText.setChecked(object.isChecked);
        // Captured at bind time; each selection rebinds all rows, which refreshes this captured
        // position.
        final int adapterPosition = holder.getAdapterPosition();
        holder.checkedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                selectItem(adapterPosition);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, adapterPosition, object);
                }
            }
        });
    }

    @NonNull
    @Override
    public BaseFilterTextAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BaseFilterTextAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.item_base_filter_text_adapter, viewGroup, false));
    }

    public abstract CharSequence getItemText(E object);

    static public class ViewHolder extends RecyclerView.ViewHolder {
        public FilterCheckedTextView checkedText;
        public LinearLayout checkedLayout;
        public TextView redDotText;

        public ViewHolder(View view) {
            super(view);
            checkedLayout = (LinearLayout) view.findViewById(R.id.filter_bar_checked_ll);
            checkedText = (FilterCheckedTextView) view.findViewById(R.id.filter_bar_checked_tv);
            // redDotText is looked up in item_base_filter_text_adapter but never written by this
            // class.
            redDotText = (TextView) view.findViewById(R.id.filter_illegal_num_red_dot);
        }
    }
}
