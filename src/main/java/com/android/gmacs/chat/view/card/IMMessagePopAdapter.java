/*
 * Binds a list of LabelCount entries to popup menu rows. Each row shows the entry's label and an
 * image whose resource id is the entry's count. A tap on a row logs the click with WmdaAgent, then
 * passes that row's LabelCount to the MenuActionListener given at construction. The list is kept
 * by reference, so a caller that changes it must notify the adapter.
 */
package com.android.gmacs.chat.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.LabelCount;

import java.util.ArrayList;

import chat.message.view.ItemViewHolder;
import chat.message.view.MenuActionListener;

public class IMMessagePopAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    public Context context;
    public ArrayList<LabelCount> items;
    public MenuActionListener listener;

    public IMMessagePopAdapter(Context context, ArrayList<LabelCount> items, MenuActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final LabelCount label = items.get(position);
        holder.itemText.setText(label.getLabel());
        // getCount() is passed straight to setImageResource, so each entry's count must be a valid
        // drawable resource id.
        holder.itemImage.setImageResource(label.getCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The listener gets the bound LabelCount itself, not the position, so the value
                // stays correct even if the list changes after binding.
                listener.onMenuItem(label);
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // The row is inflated with no parent, and the inflated root becomes the holder's itemView.
        View view = View.inflate(context, R.layout.gmacs_msg_pop_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
