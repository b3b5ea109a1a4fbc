/*
 * Backs a four-column grid of photos and videos in which tapping an item's checkbox adds or
 * removes its path in a shared selection list. getView binds each MediaItem to a recycled cell and
 * numbers selected cells by their 1-based position in selectedUrls. The checkbox handler, attached
 * once per cell in initViewHolder, checks the video duration and resolution limits and then the
 * maxCount cap before adding a path. The selectedUrls list given to the constructor is changed in
 * place, so the caller sees the same selection. After each accepted change the registered
 * OnSelectionCountListener gets the new count.
 */
package com.android.gmacs.photo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.media.ChatIntentFactory;
import app.media.ToastUtil;
import app.media.UiUtil;

import java.util.ArrayList;

public class AlbumChooseAdapter extends BaseAdapter {

    /**
     * Items in grid order; the position stored in a checkbox tag indexes this list.
     */
    public ArrayList<MediaItem> items;
    /**
     * Selected paths in the order they were picked, which sets the numbers shown on the
     * checkboxes; video paths keep their leading "#".
     */
    public ArrayList<String> selectedUrls;
    public Context context;
    public OnSelectionCountListener selectionListener;
    /**
     * Edge length in pixels of each square cell, computed once in the constructor.
     */
    public final int itemSize;
    public int maxCount;
    /**
     * Warning dialog, created on the first rejected video and reused for both duration and
     * resolution rejections.
     */
    public GmacsDialog.DialogBuilder dialog;

    public AlbumChooseAdapter(
            Context context,
            ArrayList<MediaItem> items,
            ArrayList<String> selectedUrls,
            int maxCount) {
        this.context = context;
        this.items = items;
        this.selectedUrls = selectedUrls;
        this.maxCount = maxCount;
        // Four columns with five 4dp gaps (two outer edges plus three between columns); e.g. a
        // screen width of 1080 with dpToPx(4.0f) returning 12 gives (1080 - 60) / 4 = 255.
        itemSize = (DeviceUtil.screenWidth - UiUtil.dpToPx(4.0f) * 5) / 4;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position > items.size() || position < 0) {
            return null;
        }
        ViewHolder holder = null;
        // A recycled cell already carries its holder and click listener, so only new cells are
        // inflated, sized and wired up.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gmacs_item_album_choose, parent, false);
            // Forces the square cell size whatever the layout file declares.
            convertView.getLayoutParams().width = itemSize;
            convertView.getLayoutParams().height = itemSize;
            initViewHolder(holder, convertView);
            convertView.setTag(holder);
        }

        // 为viewholder设值
        MediaItem item = items.get(position);

        boolean isVideo = item.isVideo();
        holder.image.setDefaultImageResId(R.color.gray_ebebeb).setErrorImageResId(R.color.gray_ebebeb);
        if (isVideo) {
            String duration = StringUtil.secondsToClockTime(item.getDuration());
            holder.videoIcon.setVisibility(View.VISIBLE);
            holder.duration.setText(duration);
            // Video paths start with a "#" marker, which is stripped to get the file path for the
            // image loader; the full marked path is still used for the selection lookups below.
            holder.image.setImageUrl(item.getPath().substring(1));
        } else {
            holder.videoIcon.setVisibility(View.GONE);
            // Clearing the text is needed because a recycled cell may last have shown a video's
            // duration.
            holder.duration.setText(null);
            holder.image.setImageUrl(item.getPath());
        }
        // The click listener is bound only once per cell, so the current position reaches it
        // through this tag each time the cell is rebound.
        holder.checkbox.setTag(position);

        // A selected cell shows its 1-based pick order, e.g. the third path in selectedUrls shows
        // "3". Both branches set text and background because a recycled cell may still show the
        // other state.
        if (selectedUrls.contains(item.getPath())) {
            holder.checkbox.setBackgroundResource(R.drawable.gmacs_bg_bubble_blue);
            holder.checkbox.setText("" + (selectedUrls.indexOf(item.getPath()) + 1));
        } else {
            holder.checkbox.setText("");
            holder.checkbox.setBackgroundResource(R.drawable.gmacs_btn_checkbox_unchecked);
        }
        return convertView;
    }

    /**
     * Finds the cell's child views, sizes the image loader to the cell and attaches the checkbox
     * handler; the handler captures this holder, which stays paired with its own cell view through
     * recycling.
     */
    public final void initViewHolder(ViewHolder holder, View convertView) {
        holder.image = (NetworkImageView) convertView.findViewById(R.id.image_view);
        holder.checkbox = (TextView) convertView.findViewById(R.id.checkbox);
        holder.videoIcon = (ImageView) convertView.findViewById(R.id.video_icon);
        holder.duration = (TextView) convertView.findViewById(R.id.duration);

        holder.image.setViewWidth(itemSize).setViewHeight(itemSize);

        holder.checkbox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Reads the position that getView last stored on this checkbox.
                int position = (int) v.getTag();
                String path = items.get(position).getPath();

                // An unselected path passes the video checks, then the count cap, and only then is
                // added; an already selected path is simply removed.
                if (!selectedUrls.contains(path)) {
                    // 以"#"开头的路径为视频
                    if (path.startsWith("#")) {
                        // Takes the text after the last "&duration&" marker in the path and parses
                        // it as whole seconds, which are compared against 300.
                        String length = path.substring(path.lastIndexOf("&duration&") + "&duration&".length());
                        int l = StringUtil.parseInt(length);
                        // 如果时间超过5分钟，那么禁止发送
                        if (l > 300) {
                            // The dialog is built only once; whichever limit built it, its message
                            // text is set again just before each show, so the shown reason matches
                            // the current rejection.
                            if (dialog == null) {
                                // 自定义内容
                                View customView = LayoutInflater.from(context).inflate(R.layout.gmacs_dialog_album_video, null);
                                TextView messageView = (TextView) customView.findViewById(R.id.message);
                                messageView.setText(R.string.send_video_not_allowed_because_of_exceeding_time_limit);
                                customView.findViewById(R.id.neu_btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WmdaAgent.onViewClick(v);
                                        dialog.dismiss();
                                    }
                                });
                                dialog = new GmacsDialog.DialogBuilder(context, 5).setContentView(customView).setCancelable(false);
                                dialog.create().setSize(Math.round(DeviceUtil.screenWidth * 0.72f), -2);
                            }
                            // 如果dialog没显示才显示
                            if (!dialog.isShowing()) {
                                View customView = dialog.getContentView();
                                TextView messageView = (TextView) customView.findViewById(R.id.message);
                                messageView.setText(R.string.send_video_not_allowed_because_of_exceeding_time_limit);
                                dialog.show();
                            }
                            // Returning here leaves the selection unchanged and skips the count
                            // listener.
                            return;
                        } else {
                            // Long side of the frame in pixels, read from the file path without
                            // its "#".
                            int resolution = readVideoLongSide(path.substring(1));
                            // 如果长边达到2000像素，那么禁止发送
                            if (resolution >= 2000) {
                                if (dialog == null) {
                                    // 自定义内容
                                    View customView = LayoutInflater.from(context).inflate(R.layout.gmacs_dialog_album_video, null);
                                    TextView messageView = (TextView) customView.findViewById(R.id.message);
                                    messageView.setText(R.string.send_video_not_allowed_because_of_exceeding_resolution_limit);
                                    customView.findViewById(R.id.neu_btn).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WmdaAgent.onViewClick(v);
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog = new GmacsDialog.DialogBuilder(context, 5).setContentView(customView).setCancelable(false);
                                    dialog.create().setSize(Math.round(DeviceUtil.screenWidth * 0.72f), -2);
                                }
                                // 如果dialog没显示才显示
                                if (!dialog.isShowing()) {
                                    View customView = dialog.getContentView();
                                    TextView messageView = (TextView) customView.findViewById(R.id.message);
                                    messageView.setText(R.string.send_video_not_allowed_because_of_exceeding_resolution_limit);
                                    dialog.show();
                                }
                                return;
                            }
                        }
                    }

                    int maxSize = maxCount;
                    // The cap is checked after the video limits, so an over-long or oversized
                    // video shows the dialog rather than this toast even when the selection is
                    // full.
                    if (selectedUrls.size() >= maxSize) {
                        ToastUtil.showToastText(String.format(context.getString(R.string.reach_send_max), maxCount));
                        return;
                    }

                    // A GIF is still added; the toast is only a notice.
                    if (ChatIntentFactory.isGif(path)) {
                        ToastUtil.showToastText(context.getString(R.string.gif_will_compress));
                    }
                    selectedUrls.add(path);
                    holder.checkbox.setBackgroundResource(R.drawable.gmacs_bg_bubble_blue);
                    // The new path is last in the list, so its number equals the new size; e.g.
                    // adding to two selected paths shows "3".
                    holder.checkbox.setText("" + selectedUrls.size());
                } else {
                    selectedUrls.remove(path);
                    holder.checkbox.setBackgroundResource(R.drawable.gmacs_btn_checkbox_unchecked);
                    holder.checkbox.setText("");
                    // Removing a path moves every later pick down by one, so all visible cells are
                    // rebound to refresh their numbers; adding needs no full refresh because no
                    // other number changes.
                    notifyDataSetChanged();
                }

                // Runs after both additions and removals, with the updated size.
                if (items != null && selectionListener != null && position < items.size()) {
                    selectionListener.onSelectionCountChanged(selectedUrls.size());
                }
            }
        });
    }

    /**
     * Child views of one grid cell, cached in the cell's tag.
     */
    public static class ViewHolder {
        public NetworkImageView image;
        public TextView checkbox;
        public ImageView videoIcon;
        public TextView duration;
    }

    public void setSelectionListener(OnSelectionCountListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Receives the total selected count after each accepted add or remove.
     */
    public static interface OnSelectionCountListener {

        public void onSelectionCountChanged(int count);
    }

    /**
     * The longer side of the video's frame. Missing metadata counts as 2000, so a video whose
     * size cannot be read is rejected; a failure while releasing the retriever is only logged.
     */
    static int readVideoLongSide(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String widthString = null;
        String heightString = null;
        try {
            retriever.setDataSource(filePath);
            widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int width = widthString != null ? StringUtil.parseInt(widthString) : 2000;
        int height = heightString != null ? StringUtil.parseInt(heightString) : 2000;
        try {
            // Release is attempted after setDataSource or the metadata reads have failed too.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Math.max(width, height);
    }
}
