/*
 * Shows a list of image URLs as a grid of image cells and reports the tapped URL to a listener.
 * FaceLinearLayout builds one such adapter for each face group, passes itself as the listener and
 * forwards each tap up to its own FaceListener.
 */
package com.android.gmacs.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.widget.NetworkImageView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class CustomerFaceAdapter extends RecyclerView.Adapter<CustomerFaceAdapter.FaceViewHolder> {
    public Context context;
    public List<String> urls;
    public OnFaceClickListener listener;

    /**
     * The list reference is stored as given, so later changes by the caller appear after a notify
     * call.
     */
    public CustomerFaceAdapter(Context context, List<String> urls, OnFaceClickListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item view is the NetworkImageView itself, with no inflated layout, which is why
        // onBindViewHolder can cast itemView straight back to it.
        NetworkImageView imageView = new NetworkImageView(context);
        return new FaceViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull FaceViewHolder holder, int position) {
        // The URL is final so the click listener can capture it; the same string is passed as both
        // the url and the name argument.
        final String url = urls.get(position);
        ((NetworkImageView) holder.itemView).setImageUrl(url);
        ((NetworkImageView) holder.itemView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                listener.onFaceClick(url, url);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One cell per URL in the held list.
        return urls.size();
    }


    public static class FaceViewHolder extends RecyclerView.ViewHolder {

        public FaceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }



    public interface OnFaceClickListener {
        void onFaceClick(String url, String name);
    }
}
