/*
 * Switches the text filter adapter to a centered-text row layout by replacing only view-holder
 * creation; everything else comes from BaseFilterTextAdapter.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;

import java.util.List;

public abstract class BaseFilterTextCenterAdapter<E extends BaseFilterType> extends BaseFilterTextAdapter<E> {

    public BaseFilterTextCenterAdapter(Context context, List<E> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and the row is not
        // added to it here.
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_base_filter_text_center_adapter, parent, false));
    }
}
