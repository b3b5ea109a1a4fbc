/*
 * Holds the header widgets shared by collection list items: a placeholder container, a user name
 * and a time label. They are looked up once when the holder is built, so the bind calls only set
 * text.
 */
package com.android.gmacs.adapter.collection.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;

import app.chat2.MessageUtils;

public class CollectionBaseViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout placeHolderView;
    public TextView userNameView;
    public TextView timeView;

    public CollectionBaseViewHolder(View itemView) {
        super(itemView);
        placeHolderView = itemView.findViewById(R.id.collection_view_place_holder);
        userNameView = itemView.findViewById(R.id.collection_text_user_name);
        timeView = itemView.findViewById(R.id.collection_text_time);
    }

    /**
     * Formats the raw millisecond time through MessageUtils before showing it.
     */
    public void bindTime(long messageTime) {
        timeView.setText(MessageUtils.formatMsgTime(messageTime));
    }

    public void bindUserName(String name) {
        userNameView.setText(name);
    }
}
