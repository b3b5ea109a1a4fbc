/*
 * A horizontal strip of media thumbnails from which the user picks images to send, or opens the
 * album or camera instead. Inflation calls onFinishInflate, which finds the child views, wires the
 * click handlers, and creates the adapter and its selection listener, so it must run before show
 * or setAlbumList. The adapter fills its item list once, from the first album in albumList, and
 * keeps it; later album updates only reset the selection. selectedPaths is owned by the outer
 * class and shared with the adapter: the selection listener edits it, the bind step draws numbered
 * badges from it, and loadImages clears it. The send click turns the selected paths into URLs and
 * passes them to the SendMoreListener, then reloads the strip.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ToastUtil;

import com.android.gmacs.R;
import com.android.gmacs.photo.MediaItem;
import com.android.gmacs.photo.MediaScanner;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送图片界面，隐藏后图片列表不会重载
 */
class SendImageLayout extends LinearLayout implements View.OnClickListener {
    public RecyclerView               imageList;
    public Button               sendButton;
    public TextView                   albumButton;
    public CheckBox                     perfectCheckBox;
    public RelativeLayout            buttonLayout;
    /**
     * Only the first directory's media list is ever read, by loadImages.
     */
    public ArrayList<MediaScanner.MediaDirectory>            albumList;
    /**
     * May be null; each click branch checks it before calling.
     */
    public SendMoreListener     listener;
    public SendImageAdapter        adapter;
    public LinearLayout            openLayout;
    public ImageView                 cameraButton;
    /**
     * Paths in the order they were tapped; an item's badge shows its index plus one, and the
     * selection listener caps the size at 10.
     */
    public List<String> selectedPaths = new ArrayList<>();

    public SendImageLayout(Context context) {
        super(context);
    }

    public SendImageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SendImageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshAdapter() {
        adapter.loadImages();
    }

    /**
     * 设置相册列表，并在下一帧刷新图片列表
     */
    public void setAlbumList(ArrayList<MediaScanner.MediaDirectory> albumList) {
        this.albumList = albumList;
        // Posting defers the load to a later pass of the UI thread's message queue instead of
        // running it inside this call.
        post(this::refreshAdapter);
    }

    public final void bindSelectListener() {
        // Tapping toggles a path: a selected one is removed, a new one is added unless 10 are
        // already chosen, which shows a toast and changes nothing.
        adapter.setImageSelectListener(new ImageSelectListener() {
            @Override
            public void onImageSelected(String path) { //切换图片选中状态
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                } else {
                    if (selectedPaths.size() >= 10) {
                        ToastUtil.showToastText("单次最多选择10张图片");
                    } else {
                        selectedPaths.add(path);
                    }
                }
                // A full refresh is needed because removing a path renumbers the rest; deselecting
                // the first of three turns badges 2 and 3 into 1 and 2.
                adapter.notifyDataSetChanged();
                // Button style and label follow the count; for example, three selections give an
                // active button labelled with 3 in parentheses.
                if (selectedPaths.size() > 0) {
                    sendButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
                    sendButton.setTextColor(Color.parseColor("#FFFFFF"));
                    sendButton.setText("发送（" + selectedPaths.size() + "）");
                } else {
                    sendButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
                    sendButton.setTextColor(Color.parseColor("#40000000"));
                    sendButton.setText("发送");
                }
            }
        });
    }

    /**
     * 隐藏更多界面
     */
    public void hide() {
        if (getVisibility() != GONE) {
            setVisibility(GONE);
        }
    }

    /**
     * 设置发送图片事件监听
     */
    public void setListener(SendMoreListener listener) {
        this.listener = listener;
    }

    /**
     * 显示更多界面，刷新图片列表和选择状态
     */
    public void show() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Loading on every show also clears any earlier selection and resets the send button.
        adapter.loadImages();
    }

    /*
     * 图片选择列表适配器
     */
    public class SendImageAdapter extends RecyclerView.Adapter {
        /**
         * Filled only while empty, so once loaded it keeps the same items for the life of the
         * adapter.
         */
        public List<MediaItem> images = new ArrayList<>();
        public ImageSelectListener imageSelectListener;
        public Context context;

        public SendImageAdapter(Context context) {
            this.context = context;
        }

        public void loadImages() {
            // Every load starts with no selection.
            selectedPaths.clear();
            // Copies at most the first 20 items of the first album: an album of 35 gives items 0
            // to 19, one of 7 gives all 7; an empty or missing album leaves images empty.
            if (images.isEmpty() && albumList != null && albumList.size() > 0 && albumList.get(0).getMediaList().size() > 0) {
                List<MediaItem> infoList = albumList.get(0).getMediaList();
                if (infoList.size() > 20) {
                    for (int i = 0; i < 20; ++i) {
                        images.add(infoList.get(i));
                    }
                } else {
                    images.addAll(infoList);
                }
            }
            // With items, the list and button bar show and the send button returns to its inactive
            // look; with none, only the open layout (album and camera entry) is shown.
            if (!images.isEmpty()) {
                sendButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
                sendButton.setTextColor(Color.parseColor("#40000000"));
                sendButton.setText("发送");
                // Each reload also unticks the original-quality box that is passed to onSend.
                perfectCheckBox.setChecked(false);
                imageList.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.GONE);
            } else {
                imageList.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                openLayout.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gmacs_send_img_item_layout, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.image = (NetworkImageView) view.findViewById(R.id.iv_gamcs_send_img_item);
            viewHolder.background = (RelativeLayout) view.findViewById(R.id.rl_gmacs_send_img_bg);
            viewHolder.numberText = (TextView) view.findViewById(R.id.tv_gmacs_send_img_num);
            viewHolder.videoIcon = (ImageView) view.findViewById(R.id.tv_gmacs_send_img_video_icon);
            viewHolder.durationText = (TextView) view.findViewById(R.id.tv_gmacs_send_img_duration);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder imageHolder = (ViewHolder) holder;
            MediaItem mediaItem = images.get(position);
            boolean isVideo = mediaItem.isVideo();
            // A gray placeholder shows while loading and on error.
            imageHolder.image.setDefaultImageResId(R.color.gray_ebebeb).setErrorImageResId(R.color.gray_ebebeb);
            if (isVideo) {
                String time = StringUtil.secondsToClockTime(mediaItem.getDuration());
                imageHolder.videoIcon.setVisibility(View.VISIBLE);
                imageHolder.durationText.setText(time);
                // For videos the image is loaded from the path without its first character, and
                // the duration is shown as clock time.
                imageHolder.image.setImageUrl(mediaItem.getPath().substring(1));
            } else {
                // Hiding the icon and clearing the duration stops a recycled holder from keeping a
                // previous video's overlay.
                imageHolder.videoIcon.setVisibility(View.GONE);
                imageHolder.durationText.setText(null);
                imageHolder.image.setImageUrl(mediaItem.getPath());
            }
            // Selected items show the overlay with their 1-based position in selectedPaths; others
            // hide it, which also clears a recycled holder.
            if (selectedPaths.contains(images.get(position).getPath())) {
                imageHolder.background.setVisibility(View.VISIBLE);
                imageHolder.numberText.setText("" + (selectedPaths.indexOf(images.get(position).getPath()) + 1));
            } else {
                imageHolder.background.setVisibility(View.GONE);
            }
            imageHolder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Passes the item's path to the listener set by bindSelectListener, which
                    // toggles its selection.
                    imageSelectListener.onImageSelected(images.get(position).getPath());
                }
            });
        }

        public void setImageSelectListener(ImageSelectListener imageSelectListener) {
            this.imageSelectListener = imageSelectListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public NetworkImageView image;
            public ImageView videoIcon;
            public TextView durationText;
            public RelativeLayout background;
            public TextView numberText;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Children are found here because they exist only once the layout has been inflated.
        imageList = (RecyclerView) findViewById(R.id.rv_send_more_img);
        sendButton = (Button) findViewById(R.id.btn_send_more_send_img);
        albumButton = (TextView) findViewById(R.id.tv_send_more_open_album);
        perfectCheckBox = (CheckBox) findViewById(R.id.cb_send_more_img_perfect);
        buttonLayout = (RelativeLayout) findViewById(R.id.rl_send_more_btn_layout);
        openLayout = (LinearLayout) findViewById(R.id.ll_send_more_open_layout);
        cameraButton = (ImageView) findViewById(R.id.iv_send_more_open_camera);
        sendButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal layout makes the thumbnails scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(linearLayoutManager);
        adapter = new SendImageAdapter(getContext());
        imageList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Attaches the selection toggle; must come after the adapter is created just above.
        bindSelectListener();
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.btn_send_more_send_img) {
            // A send tap does nothing without a listener or with an empty selection.
            if (listener != null && !selectedPaths.isEmpty()) {
                // The callback reads the checkbox when it fires and forwards its state with the
                // resolved URLs to onSend.
                MediaScanner.resolveThumbnailUrls(selectedPaths, new MediaScanner.OnUrlsResolvedListener() {
                    @Override
                    public void onUrlsResolved(ArrayList<String> urls) {
                        listener.onSend(perfectCheckBox.isChecked(), urls);
                    }
                });
                // Reloading right after the request clears the selection and resets the button for
                // the next pick.
                adapter.loadImages();
            }
        } else if (v.getId() == R.id.tv_send_more_open_album) {
            if (listener != null) {
                listener.onOpenAlbum();
            }
        } else if (v.getId() == R.id.iv_send_more_open_camera) {
            if (listener != null) {
                listener.onOpenCamera();
            }
        }
    }

    /*
     * 发送更多图片的栏（如：原图、发送）监听器
     */
    public interface SendMoreListener {
        /**
         * isOriginal carries the checkbox state; imagePath holds the URLs resolved from the
         * selected paths.
         */
        void onSend(boolean isOriginal, List<String> imagePath);

        void onOpenAlbum();

        void onOpenCamera();
    }

    /**
     * Receives the path of a tapped thumbnail; bindSelectListener supplies the implementation.
     */
    public interface ImageSelectListener {
        void onImageSelected(String imagePath);
    }
}
