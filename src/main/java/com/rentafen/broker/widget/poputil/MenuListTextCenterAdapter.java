/*
 * A RecyclerView adapter for text-only menu rows using the nav_menu_text_center_item layout. It
 * follows the same data, colour and click rules as MenuListAdapter, but shows no icon. It takes
 * MenuListAdapter.OnItemClickListener, so one listener works with either adapter.
 */
package com.rentafen.broker.widget.poputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.TextItemConfig;

import com.rentafen.broker.widget.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

public class MenuListTextCenterAdapter extends RecyclerView.Adapter<MenuListTextCenterAdapter.TextCenterViewHolder> implements MenuDataSource {

    public List<TextItemConfig> items = new ArrayList<>();
    public Context context;

    public MenuListAdapter.OnItemClickListener listener;

    public MenuListTextCenterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<TextItemConfig> items) {
        // Null input leaves the current rows in place; otherwise the items are copied and every
        // row is rebound.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void setOnItemClickListener(MenuListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressLint("ResourceType")
    public void onBindViewHolder(TextCenterViewHolder holder, final int position) {
        String backgroundColor = items.get(position).backgroundColor;
        String textColor = items.get(position).textColor;
        boolean visible = items.get(position).visible;
        // Text colour: white when backgroundColor is empty, else backgroundColor for visible items
        // and textColor for hidden ones, each parsed by Color.parseColor.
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

        // Items that are not visible lose any click handler left from a recycled row, so tapping
        // them does nothing.
        if (visible) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap goes to WmdaAgent first, then to the listener if one is set.
                    WmdaAgent.onViewClick(v);
                    if (listener != null) {
                        listener.onItemClick(items.get(position), position);
                    }
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public TextCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(R.layout.nav_menu_text_center_item, parent, false);

        return new TextCenterViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TextCenterViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public TextCenterViewHolder(View itemView) {
            super(itemView);
            // The holder looks up only menu_text; this layout's rows carry no icon view.
            textView = itemView.findViewById(R.id.menu_text);
        }
    }
}
