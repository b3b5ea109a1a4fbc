/*
 * Full-screen pager that lets the user page through images and videos, pick some of them, toggle a
 * "raw" option and send. initView builds the title bar, pager and bottom buttons. initData then
 * reads the intent, fills mediaUrls either from the passed selection (preview) or from
 * MediaScanner's current directory, and installs MediaPagerAdapter. Paging, the select toggle and
 * validateVideo work on the shared selectedMedia list and the send count in the title bar. Closing
 * goes through finish, which calls returnResult to hand back the selection, the raw flag and
 * funcName.
 */
package com.android.gmacs.photo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.album.view.AnimatedImageView;
import com.android.gmacs.album.view.WChatVideoView;
import com.android.gmacs.photo.photoview.PhotoView;
import com.android.gmacs.photo.photoview.PhotoViewAttacher;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.ProgressView;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.ToastUtil;
import app.media.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Gmacs相册浏览界面。
 */

public class GmacsAlbumBrowserActivity extends BaseActivity {

    public ImageView rawButton;
    public ImageView selectButton;
    public TextView selectText;

    public MediaPagerAdapter pagerAdapter;

    /**
     * Index into mediaUrls of the page on screen; onPageSelected reads its old value to stop that
     * page's video before overwriting it.
     */
    public int currentPosition;

    public ViewPager viewPager;

    /**
     * Whether the title bar and bottom bar are hidden; changed only through applyFullScreen.
     */
    public boolean fullScreen;
    public boolean fromCamera;
    public boolean fromLatestPhoto;
    public RelativeLayout bottomLayout;
    public int thumbnailWidth;
    public int thumbnailHeight;
    public GmacsDialog.DialogBuilder dialog;
    /**
     * Paths the user has chosen, in the order chosen; returned to the caller wrapped in
     * MediaUrlArrayListWrapper.
     */
    public ArrayList<String> selectedMedia = new ArrayList<>();
    public int maxCount;
    /**
     * Paths of all pages in the pager; a path beginning with "#" is treated as a video by both
     * instantiateItem and validateVideo.
     */
    public ArrayList<String> mediaUrls = new ArrayList<>();

    /**
     * Result tag sent back as the "func" extra: "update" when the screen is left any other way,
     * "ok" after the send button.
     */
    public String funcName = "update";

    /**
     * Stays true unless the send button is pressed; for camera or latest-photo previews,
     * returnResult uses it to return a cancel instead of the selection.
     */
    public boolean sendResult = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        setContentView(R.layout.gmacs_activity_media_browser);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Defaults when the caller leaves extras out: at most 10 selected items, and zero
        // thumbnail sizes passed on to PhotoView.setImageUrl.
        maxCount = intent.getIntExtra("mediaMaxCount", 10);
        thumbnailWidth = intent.getIntExtra("thumbnailWidth", 0);
        thumbnailHeight = intent.getIntExtra("thumbnailHeight", 0);
        boolean isPreview = intent.getBooleanExtra("isPreview", false);
        MediaUrlArrayListWrapper wrapper = intent.getParcelableExtra("selected_media_data");
        ArrayList<String> selected = wrapper.urls;

        // Without a selection list the screen closes at once; finish still calls returnResult.
        if (selected != null) {

            selectedMedia.addAll(selected);
            // rawButton, titleBar, selectButton and viewPager must already exist here, so initView
            // has to have run before initData.
            if (intent.getBooleanExtra("raw", false)) {
                rawButton.setTag(true);
                rawButton.setImageResource(R.drawable.wchat_btn_radio_selected);
            } else {
                rawButton.setTag(false);
                rawButton.setImageResource(R.drawable.wchat_btn_radio_unselected_white);
            }
            titleBar.backView.setImageResource(R.drawable.wchat_ic_back_white);

            // In preview mode the pages are the selected items themselves and paging starts at the
            // first; otherwise the pages are every item of the directory MediaScanner currently
            // holds, opened at the position the caller passed.
            if (isPreview) {
                mediaUrls.addAll(selectedMedia);
                fromCamera = intent.getBooleanExtra("fromCamera", false);
                fromLatestPhoto = intent.getBooleanExtra("fromLatestPhoto", false);
                // For camera and latest-photo previews the select toggle and title are hidden, so
                // the send button alone decides whether the item is returned.
                if (fromCamera || fromLatestPhoto) {
                    selectButton.setVisibility(View.GONE);
                    selectText.setVisibility(View.GONE);
                    titleBar.titleView.setVisibility(View.GONE);
                }
            } else {
                MediaScanner.MediaDirectory currentDirectory = MediaScanner.getCurrentDirectory();
                if (currentDirectory == null) {
                    finish();
                    return;
                }
                List<MediaItem> mediaList = currentDirectory.mediaList;
                for (MediaItem mediaItem : mediaList) {
                    mediaUrls.add(mediaItem.path);
                }
                currentPosition = intent.getIntExtra("media_position", 0);
            }

            pagerAdapter = new MediaPagerAdapter(mediaUrls);

            viewPager.setAdapter(pagerAdapter);

            // ViewPager calls onPageSelected only when the page changes, so a nonzero start
            // position sets the select state and send count through that callback, while staying
            // on page 0 needs the same work done here. Example: media_position 3 makes the pager
            // fire onPageSelected(3); position 0 fires nothing.
            if (currentPosition != 0) {
                viewPager.setCurrentItem(currentPosition);
            } else {
                // From the camera only the send label is set; the select toggle is hidden and the
                // count is not shown.
                if (fromCamera) {
                    titleBar.rightTextView.setText(getText(R.string.send));
                } else {
                    if (selectedMedia.contains(mediaUrls.get(0))) {
                        selectButton.setTag(true);
                        selectButton.setImageResource(R.drawable.wchat_btn_radio_selected);
                    } else {
                        selectButton.setTag(false);
                        selectButton.setImageResource(R.drawable.wchat_btn_radio_unselected_white);
                    }
                    updateSendCount();
                }
            }

        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Applied on every resume so the content stays full-screen with hidden navigation whenever
        // the screen returns to the foreground; the sticky flag lets swiped-in bars hide again by
        // themselves.
        int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives it; back presses and the
        // send button both end up here.
        returnResult(funcName);
        super.finish();
    }

    @Override
    public void initView() {
        this.setContentFitsSystemWindows(false);
        this.resetContentTopMargin();
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                onBackPressed();
            }
        });
        titleBar.setBackgroundColor(Color.parseColor("#ff363433"));
        titleBar.rightTextView.setVisibility(View.VISIBLE);
        titleBar.rightTextView.setText(R.string.send);
        titleBar.rightTextView.setTextColor(Color.WHITE);
        titleBar.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        titleBar.rightTextView.setWidth(UiUtil.dpToPx(64));
        titleBar.rightTextView.setHeight(UiUtil.dpToPx(30));
        titleBar.rightTextView.setPadding(0, 0, 0, 0);
        titleBar.rightTextView.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
        titleBar.rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // With nothing selected, sending takes the page on screen: it must pass
                // validateVideo, then becomes the only selected item, with a toast warning for
                // GIFs.
                if (selectedMedia.size() == 0) {
                    String path = mediaUrls.get(currentPosition);
                    if (!validateVideo(path, GmacsAlbumBrowserActivity.this)) {
                        return;
                    }
                    selectedMedia.add(path);
                    if (ChatIntentFactory.isGif(path)) {
                        ToastUtil.showToastText(getText(R.string.gif_will_compress));
                    }
                }
                // Marks a real send: funcName becomes "ok" and sendResult false, so returnResult
                // returns RESULT_OK even for camera previews.
                funcName = "ok";
                sendResult = false;
                GmacsAlbumBrowserActivity.this.finish();
            }
        });

        viewPager = (AlbumViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the old currentPosition to stop any video still playing on the page being
                // left; getViewAt returns null for image pages, which are never recorded.
                View v = pagerAdapter.getViewAt(currentPosition);
                if (v != null) {
                    WChatVideoView videoView = (WChatVideoView) v.findViewById(R.id.video_view);
                    if (videoView != null) {
                        videoView.stop();
                    }
                }
                currentPosition = position;
                // The select toggle is one view shared by all pages, so its tag and image are
                // reset to whether the new page is in selectedMedia.
                if (selectedMedia.contains(mediaUrls.get(position))) {
                    selectButton.setTag(true);
                    selectButton.setImageResource(R.drawable.wchat_btn_radio_selected);
                } else {
                    selectButton.setTag(false);
                    selectButton.setImageResource(R.drawable.wchat_btn_radio_unselected_white);
                }
                updateSendCount();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bottomLayout = findViewById(R.id.bottom_layout);
        rawButton = bottomLayout.findViewById(R.id.raw);
        // Tags hold the toggle state as a Boolean; the click listeners and returnResult cast
        // getTag to boolean, so the tag must be set before any of them run.
        rawButton.setTag(false);
        rawButton.setOnClickListener(rawClickListener);
        // The raw label and the select text share their button's listener, so tapping either
        // toggles the same state.
        bottomLayout.findViewById(R.id.raw_text).setOnClickListener(rawClickListener);

        selectButton = bottomLayout.findViewById(R.id.select);
        selectButton.setTag(false);
        selectButton.setOnClickListener(selectClickListener);
        selectText = findViewById(R.id.select_text);
        selectText.setOnClickListener(selectClickListener);
    }

    public View.OnClickListener rawClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            // Only flips the raw flag and its image; the flag is read when returnResult builds the
            // result.
            if ((boolean) rawButton.getTag()) {
                rawButton.setTag(false);
                rawButton.setImageResource(R.drawable.wchat_btn_radio_unselected_white);
            } else {
                rawButton.setTag(true);
                rawButton.setImageResource(R.drawable.wchat_btn_radio_selected);
            }
        }
    };

    public View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            String path = mediaUrls.get(currentPosition);
            // Deselecting needs no checks; selecting must pass validateVideo and the count limit,
            // e.g. with maxCount 10 and 10 items already chosen the tap only shows a toast.
            if ((boolean) selectButton.getTag()) {
                selectButton.setTag(false);
                selectButton.setImageResource(R.drawable.wchat_btn_radio_unselected_white);
                selectedMedia.remove(path);
            } else {
                if (!validateVideo(path, v.getContext())) {
                    return;
                }
                if (selectedMedia.size() >= maxCount) {
                    ToastUtil.showToastText(String.format(getString(R.string.reach_send_max), maxCount));
                    return;
                }
                selectButton.setTag(true);
                selectButton.setImageResource(R.drawable.wchat_btn_radio_selected);
                selectedMedia.add(path);
                if (ChatIntentFactory.isGif(mediaUrls.get(currentPosition))) {
                    ToastUtil.showToastText(getText(R.string.gif_will_compress));
                }
            }
            updateSendCount();
        }
    };


    /**
     * Returns true for images and for videos within limits; for a rejected video it shows a dialog
     * and returns false. A video path is "#" followed by the file path, with the duration text
     * after the last "&duration&" marker, whose 10 characters are skipped before parsing.
     */
    public final boolean validateVideo(String path, Context c) {
        if (path.startsWith("#")) {
            //VIDEO DURATION
            int durationIndex = path.lastIndexOf("&duration&");
            int duration = StringUtil.parseInt(path.substring(durationIndex + 10));
            // A video with a duration above 300 is rejected before its resolution is read.
            if (duration > 300) {
                // One dialog is built lazily and reused for both rejections, so the message text
                // is reset before each show whichever text it was built with.
                if (dialog == null) {
                    View v = LayoutInflater.from(c).inflate(R.layout.gmacs_dialog_album_video, null);
                    TextView msg = v.findViewById(R.id.message);
                    msg.setText(R.string.send_video_not_allowed_because_of_exceeding_time_limit);
                    v.findViewById(R.id.neu_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WmdaAgent.onViewClick(v);
                            dialog.dismiss();
                        }
                    });
                    (dialog = new GmacsDialog.DialogBuilder(c, 5).setContentView(v).setCancelable(false)).create().setSize(UiUtil.dpToPx(270), -2);

                    // Captured once so that dismissing the dialog puts the window's system UI
                    // flags back as they were when it was built.
                    final int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                        }
                    });

                }
                if (!dialog.isShowing()) {
                    TextView msg = dialog.getContentView().findViewById(R.id.message);
                    msg.setText(R.string.send_video_not_allowed_because_of_exceeding_time_limit);
                    dialog.show();
                }
                return false;
            } else {
                //VIDEO RESOLUTION
                // 1920x1080 passes (max 1920). 3840x2160 is rejected (max 3840).
                if (AlbumChooseAdapter.readVideoLongSide(path.substring(1)) >= 2000) {
                    if (dialog == null) {
                        View v = LayoutInflater.from(c).inflate(R.layout.gmacs_dialog_album_video, null);
                        TextView msg = v.findViewById(R.id.message);
                        msg.setText(R.string.send_video_not_allowed_because_of_exceeding_resolution_limit);
                        v.findViewById(R.id.neu_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WmdaAgent.onViewClick(v);
                                dialog.cancel();
                            }
                        });
                        (dialog = new GmacsDialog.DialogBuilder(c, 5).setContentView(v).setCancelable(false)).create().setSize(Math.round((DeviceUtil.screenWidth * 0.72f)), -2);
                    }
                    if (!dialog.isShowing()) {
                        TextView msg = dialog.getContentView().findViewById(R.id.message);
                        msg.setText(R.string.send_video_not_allowed_because_of_exceeding_resolution_limit);
                        dialog.show();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the plain send label when nothing is chosen and otherwise formats the count into it,
     * e.g. 3 chosen items give the send_count text with 3.
     */
    public final void updateSendCount() {
        int count = selectedMedia.size();
        if (count == 0) {
            titleBar.rightTextView.setText(R.string.send);
        } else {
            titleBar.rightTextView.setText(String.format(getString(R.string.send_count), count));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pagerAdapter is null if initData closed early; only a video page on screen has a player
        // to stop.
        if (pagerAdapter != null) {
            View v = pagerAdapter.getViewAt(currentPosition);
            if (v != null) {
                WChatVideoView videoView = (WChatVideoView) v.findViewById(R.id.video_view);
                if (videoView != null) {
                    videoView.stop();
                }
            }
        }
    }

    /**
     * The extras are always built, but camera and latest-photo previews left without pressing send
     * report RESULT_CANCELED with no data; all other cases return RESULT_OK with func, raw and the
     * selection.
     */
    public void returnResult(String funcName) {

        Intent data = new Intent();
        data.putExtra("func", funcName);
        data.putExtra("raw", (boolean) rawButton.getTag());
        MediaUrlArrayListWrapper wrapper = new MediaUrlArrayListWrapper(selectedMedia);
        data.putExtra("selected_media_data", wrapper);

        if ((fromCamera || fromLatestPhoto) && sendResult) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, data);
        }
    }

    /**
     * Does nothing when already in the requested mode; otherwise hides or shows the title bar and
     * the bottom bar together.
     */
    public final void applyFullScreen(boolean fullscreen) {
        if (fullscreen != this.fullScreen) {
            if (fullscreen) {
                hideTitleBar();
                bottomLayout.setVisibility(View.GONE);
                this.fullScreen = true;
            } else {
                showTitleBar();
                bottomLayout.setVisibility(View.VISIBLE);
                this.fullScreen = false;
            }
        }
    }

    /**
     * Builds one page per URL: videos get a thumbnail, a play control and a video view; images get
     * a zoomable PhotoView whose tap toggles full screen.
     */
    public class MediaPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

        public List<String> urls;
        /**
         * Holds only the video pages currently attached, keyed by position, so the activity can
         * find their players; entries go away in destroyItem.
         */
        public SparseArray<View> views;

        public MediaPagerAdapter(List<String> urls) {
            this.urls = urls;
            views = new SparseArray<>();
        }

        public View getViewAt(int position) {
            return views.get(position);
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final String url = urls.get(position);
            boolean isVideo = url.startsWith("#");
            View item = null;
            Context ctx = container.getContext();
            if (isVideo) {
                // Inflated without attaching so it can be added and recorded below.
                item = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.gmacs_item_media_video, container, false);
                final String videoUrl = url.substring(1);
                final AnimatedImageView imageView = item.findViewById(R.id.thumbnail_image);
                imageView.setImageUrl(0, 0, null, videoUrl);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        applyFullScreen(!fullScreen);
                    }
                });

                final WChatVideoView videoView = item.findViewById(R.id.video_view);
                final ProgressView progressView = item.findViewById(R.id.progress_view);
                // Tapping the progress view starts playback of the path after "#" and enters full
                // screen.
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        progressView.setVisibility(View.GONE);
                        videoView.setVideo(videoUrl, false, false);
                        applyFullScreen(true);
                    }
                });

                // Playback start hides the thumbnail and play control; playback end restores them
                // and hides the video view, so the page returns to its cover.
                videoView.setCoverListener(new WChatVideoView.CoverListener() {
                    @Override
                    public void onPlaybackStarted() {
                        imageView.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPlaybackEnded() {
                        progressView.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.GONE);
                    }
                });

                videoView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        applyFullScreen(!fullScreen);
                    }
                });

                container.addView(item);
                views.put(position, item);
            } else {
                PhotoView photoView = new PhotoView(ctx);
                photoView.setPadding(2, 0, 2, 0);
                // Passes the configured thumbnail size and the same path as both preview and full
                // image.
                photoView.setImageUrl(thumbnailWidth, thumbnailHeight, url, url);
                photoView.setOnPhotoTapListener(this);
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                item = photoView;
            }
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the entry keeps getViewAt from returning a page no longer in the container;
            // for image pages there is nothing to remove.
            views.remove(position);
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are returned as the key objects themselves, so identity comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        /**
         * Tapping an image toggles full screen, as tapping a video's thumbnail or player does.
         */
        @Override
        public void onPhotoTap(View view, float x, float y) {
            applyFullScreen(!fullScreen);
        }
    }
}
