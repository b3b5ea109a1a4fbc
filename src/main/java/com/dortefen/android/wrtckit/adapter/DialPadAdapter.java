/*
 * Fills a grid of dial keys from a list of string maps, one map per cell. The "name" value becomes
 * the key text and the "letter" value the text under it. getView inflates a cell only when no
 * recycled view is offered. It caches the cell's two TextViews in a ViewHolder set as the view
 * tag, so later reuses skip findViewById.
 */
package com.dortefen.android.wrtckit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.android.wrtckit.R;

import java.util.ArrayList;
import java.util.Map;

public class DialPadAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<Map<String, String>> items;


    /**
     * The list is kept by reference, not copied, so edits to it appear after notifyDataSetChanged.
     */
    public DialPadAdapter(Context context, ArrayList<Map<String, String>> items) {
        this.mContext = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.wrtc_grid_item_dial_key, null);
            holder = new ViewHolder();
            holder.keyView = (TextView) convertView.findViewById(R.id.btn_keys);
            holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //填充数据
        holder.letterView.setText(items.get(position).get("letter"));

        holder.keyView.setVisibility(View.VISIBLE);
        holder.keyView.setText(items.get(position).get("name"));

        return convertView;
    }

    public final class ViewHolder {
        public TextView letterView;
        public TextView keyView;

    }
}
