/*
 * Adds checked-state helpers to BaseAdapter for items that carry an isChecked flag. It can clear
 * all flags, or collect the checked items or their indexes in list order.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilterListAdapter<E extends BaseFilterType, VH extends RecyclerView.ViewHolder> extends BaseAdapter<E, VH> {
    public BaseFilterListAdapter(Context context, List<E> list) {
        super(context, list);
    }

    /**
     * Does nothing on a null list; otherwise it unchecks every item and redraws all rows.
     */
    public void clearChecked() {
        if (getList() == null) {
            return;
        }
        for (E e : getList()) {
            e.isChecked = false;
        }
        notifyDataSetChanged();
    }

    public List<E> getCheckedItems() {
        List<E> list = new ArrayList<>();
        if (getList() != null) {
            for (E e : getList()) {
                if (e.isChecked) {
                    list.add(e);
                }
            }
        }
        return list;
    }

    /**
     * For example, flags false, true, true give [1, 2]; an empty or null list gives an empty list,
     * never null.
     */
    public List<Integer> getCheckedPositions() {
        List<Integer> list = new ArrayList<>();
        if (getList() != null) {
            for (int i = 0; i < getList().size(); i++) {
                if (getList().get(i).isChecked) {
                    list.add(i);
                }
            }
        }
        return list;
    }
}
