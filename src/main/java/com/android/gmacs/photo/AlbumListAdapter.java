/*
 * Shows a list of media directories, each row with a cover image, the directory name, a bracketed
 * item count and a check mark on the row whose index equals selectedPosition. onCreateViewHolder
 * inflates a row and Holder looks up its four views once. onBindViewHolder fills them and wires a
 * click that reports the row index to the listener set through setListener.
 */
package com.android.gmacs.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.Holder> {

    /**
     * Backing list held by reference from the constructor; getItemCount reads its size directly.
     */
    public ArrayList<MediaScanner.MediaDirectory> albums;
    public Context context;
    public OnItemClickListener listener;
    /**
     * Index of the row drawn with the check mark; starts at the first row.
     */
    public int selectedPosition = 0;

    public AlbumListAdapter(Context context, ArrayList<MediaScanner.MediaDirectory> albums) {
        this.context = context;
        this.albums = albums;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        if (position > albums.size() || position < 0) {
            return;
        }
        // A cover path starting with "#" has that marker removed, so the image loads from the path
        // that follows it.
        if (albums.get(position).coverPath.startsWith("#")) {
            holder.preview.setImageUrl(albums.get(position).coverPath.substring(1));
        } else {
            holder.preview.setImageUrl(albums.get(position).coverPath);
        }
        holder.name.setText(albums.get(position).directoryName);
        holder.counter.setText("(" + albums.get(position).mediaList.size() + ")");
        // The listener field is read at click time, so one set after binding still receives
        // clicks; the index passed is the position captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // Both branches are needed because recycled rows keep the visibility left by their
        // previous binding.
        if (position == selectedPosition) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.gmacs_activity_album_directory_item, null);
        return new Holder(v);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index; rows already on screen keep their old check mark until they are bound
     * again.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnItemClickListener {

        void onItemClick(int index);

    }

    @Override
    public int getItemCount() {
        return albums.size();
    }


    public static class Holder extends RecyclerView.ViewHolder {

        public NetworkImageView preview;
        public TextView name;
        public TextView counter;
        public ImageView check;

        public Holder(@NonNull View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.album_preview);
            name = itemView.findViewById(R.id.album_name);
            counter = itemView.findViewById(R.id.album_counter);
            check = itemView.findViewById(R.id.album_list_check);
        }
    }
}
