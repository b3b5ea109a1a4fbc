package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.model.FilterItem;

import java.util.List;

public abstract class BaseFilterTextCenterAdapter<E extends FilterItem> extends BaseFilterTextAdapter {

    public BaseFilterTextCenterAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Only the layout differs, so it must keep the same view ids the parent's ViewHolder looks up.
     */
    @Override
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_base_filter_text_center_adapter, parent, false));
    }
}
