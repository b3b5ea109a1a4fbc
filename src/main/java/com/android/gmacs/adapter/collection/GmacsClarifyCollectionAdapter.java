/*
 * Shows six collection categories, in a fixed order, as tappable text rows in a RecyclerView. A
 * tap reports the row's position to one optional listener, and getCollectionType turns that
 * position back into its CollectionType. Because each row's text and meaning come only from the
 * array index, the array order decides both what each row shows and what each position means.
 */
package com.android.gmacs.adapter.collection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.common.gmacs.core.Gmacs;
import com.dortefen.wmda.autobury.WmdaAgent;

public class GmacsClarifyCollectionAdapter extends RecyclerView.Adapter<GmacsClarifyCollectionAdapter.TextHolder> {
    /**
     * May be null; clicks are then ignored.
     */
    public ClarifyClickListener listener;

    /**
     * Positions map to this order: 0 is image, 3 is chat, 5 is video.
     */
    public Gmacs.CollectionType[] collectionTypes = new Gmacs.CollectionType[]{Gmacs.CollectionType.COLLECTION_TYPE_IMAGE
            , Gmacs.CollectionType.COLLECTION_TYPE_FILE
            , Gmacs.CollectionType.COLLECTION_TYPE_AUDIO
            , Gmacs.CollectionType.COLLECTION_TYPE_CHAT
            , Gmacs.CollectionType.COLLECTION_TYPE_LINK
            , Gmacs.CollectionType.COLLECTION_TYPE_VIDEO};

    /**
     * Has no bounds check, so a position outside 0..5, such as an unbound holder's position,
     * throws ArrayIndexOutOfBoundsException.
     */
    public Gmacs.CollectionType getCollectionType(int position){
        return collectionTypes[position];
    }

    @Override
    public void onBindViewHolder(@NonNull final TextHolder holder, final int position) {

        // Row text is the category's own description string.
        TextHolder.getClarifyTextView(holder).setText(collectionTypes[position].getTypeDesc());
        TextHolder.getRootView(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Reads the holder's position when the click happens, not the position captured at
                // bind time, so a rebound holder reports where it sits now.
                if (listener != null) listener.onClarifyClick(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public TextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gmacs_adapter_collection_clarify_item_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return collectionTypes.length;
    }

    public void setListener(ClarifyClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's root view and its label so that each bind does not look them up again.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView clarifyTextView;

        public TextHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            clarifyTextView = itemView.findViewById(R.id.tv_clarify_class);
        }

        public static View getRootView(TextHolder holder) {
            return holder.rootView;
        }

        public static TextView getClarifyTextView(TextHolder holder) {
            return holder.clarifyTextView;
        }
    }

    /**
     * Receives the adapter position of the tapped category row.
     */
    public interface ClarifyClickListener {
        void onClarifyClick(int position);
    }
}
