/*
 * A RecyclerView adapter for popup menu rows with text and an optional icon, filled through
 * MenuDataSource. setData copies the items into its own list and refreshes everything.
 * onCreateViewHolder inflates nav_menu_item, whose holder finds menu_text and menu_icon.
 * onBindViewHolder then sets the text colour, the icon and the click handling from each
 * TextItemConfig. The listener field is read only at click time, so it can be set before or after
 * the data.
 */
package com.rentafen.broker.widget.poputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.TextItemConfig;

import com.rentafen.broker.widget.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MenuViewHolder> implements MenuDataSource {

    public List<TextItemConfig> items = new ArrayList<>();
    public Context context;
    public OnItemClickListener listener;

    public MenuListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<TextItemConfig> items) {
        // A null list is ignored and the current rows stay; otherwise the items are copied, so
        // later edits to the caller's list change nothing until the next setData.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("ResourceType")
    public void onBindViewHolder(MenuViewHolder holder, final int position) {
        // Colour rule: with backgroundColor empty, the text is white; otherwise visible items use
        // backgroundColor and the others use textColor. textColor is read only in that last case,
        // and each string goes through Color.parseColor.
        String textColor = items.get(position).textColor;
        boolean visible = items.get(position).visible;
        String backgroundColor = items.get(position).backgroundColor;
        if (!TextUtils.isEmpty(backgroundColor)) {
            if (visible) {
                holder.textView.setTextColor(Color.parseColor(backgroundColor));
            } else {
                holder.textView.setTextColor(Color.parseColor(textColor));
            }
        } else {
            holder.textView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        holder.textView.setText(items.get(position).text);
        // A resId of 0 means no icon; the view is set to GONE so it takes no space.
        if (items.get(position).resId != 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setBackgroundResource(items.get(position).resId);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // Only visible items respond to taps; the others get a null listener, so a recycled holder
        // cannot keep a handler from an earlier row.
        if (visible) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (listener != null) {
                        // The item and position are the ones captured when this row was bound.
                        listener.onItemClick(items.get(position), position);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.nav_menu_item, parent, false);
        return new MenuViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The callback receives the tapped item's config and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(TextItemConfig config, int position);
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView iconView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.menu_text);
            iconView = itemView.findViewById(R.id.menu_icon);
        }
    }

}
