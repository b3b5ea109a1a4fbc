/*
 * Extends the shared collection item holder with one more text view for the message body, found by
 * id next to the base header views.
 */
package com.android.gmacs.adapter.collection.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.gmacs.R;

public class CollectionTextViewHolder extends CollectionBaseViewHolder {

    public TextView contentView;

    public CollectionTextViewHolder(@NonNull View itemView) {
        super(itemView);
        contentView = itemView.findViewById(R.id.collection_text_content);
    }
}
