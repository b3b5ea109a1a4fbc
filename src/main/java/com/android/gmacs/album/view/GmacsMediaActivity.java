/*
 * Full-screen pager that previews the image and video messages of one conversation. It opens with
 * an expand animation from the tapped thumbnail, and closes with the reverse animation when the
 * user is still on that first page. initData reads the conversation from the intent and loads its
 * media messages, either from a cached chat view model or through two chained message-manager
 * queries; a successful load ends in setupPager, which installs MediaPagerAdapter on the UI
 * thread. The shared fields currentIndex, initialIndex, firstLoad and isBackground decide which
 * page animates, when the black background and album launcher appear, and whether a finished video
 * download may start playback. Videos go through downloadAndPlayVideo, which checks the remote
 * file through VideoCheckCallback and VideoCheckRunnable when no download record exists. Long
 * presses and the toolbar open menus that save images, GIFs or videos to the gallery, or that
 * delete or forward the current message.
 */
package com.android.gmacs.album.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.gmacs.downloader.resumable.DownloadState;
import com.android.gmacs.forward.activity.WChatForwardMessageActivity;
import com.android.gmacs.photo.AlbumViewPager;
import com.android.gmacs.photo.photoview.PhotoView;
import com.android.gmacs.photo.photoview.PhotoViewAttacher;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.ProgressView;
import com.bumptech.glide.Glide;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.TalkOtherPair;
import com.common.gmacs.utils.CloseUtil;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wchat.logic.chat.vm.ChatModel;
import com.dortefen.wchat.logic.chat.vm.ChatVM;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.core.AsyncRunner;

import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.ImageFileUtil;
import app.media.MediaUtils;
import app.media.PermissionHelper;
import app.media.ThreadUtil;
import app.media.ToastUtil;

import chat.message.view.PictureMsgView;
import chat.message.view.VideoMsgView;

import album.AnimateParam;

import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.download.FileRequest;

import app.image.AvatarLoader;
import app.request.ImageRequestManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class GmacsMediaActivity extends BaseActivity {

    /**
     * Static hand-off slot, filled through setSharedMessage before the activity starts. initData
     * reads it only when the intent has no usable userId/userSource and "usespecfic" is true; it
     * then becomes the single page of the pager.
     */
    public static Message sharedMessage = null;
    // 进入时所选媒体消息的索引
    public int initialIndex;
    /**
     * Index of the page now on screen, updated at the end of onPageSelected. Download callbacks,
     * the video-check dialog and the menus compare against it, so a result that arrives for a page
     * the user has left does not start playback or open a dialog.
     */
    public int currentIndex;
    public String userId;
    public String shopId;
    /**
     * Local id of the tapped message. Both loaders search the loaded list for it to set
     * currentIndex and initialIndex; when it is not found, both indexes keep their previous values
     * (0 on a fresh activity).
     */
    public long mediaLocalId;
    public int shopSource;
    public int userSource;
    /**
     * Set in initView from the intent. When true the album launcher is hidden and nulled, and
     * loadMessagesById keeps the order the server returned instead of reversing it.
     */
    public boolean launchedFromAlbum;
    /**
     * Set as soon as closePreview starts, so a video download that completes during the exit
     * animation only resets its progress view and does not start playing.
     */
    public boolean isBackground;
    /**
     * Stays true until the initial page's image or video thumbnail has loaded. It is passed into
     * AnimateParam, it hides the progress view of an initial video page, and it keeps the album
     * launcher hidden in onPageSelected while an initial video is still loading.
     */
    public boolean firstLoad = true;
    /**
     * Read from the "isMute" extra each time a video page is created and passed to every setVideo
     * call.
     */
    public boolean mute;

    /**
     * Media messages in page order. The adapter count, every currentIndex/initialIndex lookup and
     * the menus all index into this list, so it must be filled before setupPager runs.
     */
    public List<Message> messages = new ArrayList<Message>();

    public AlbumViewPager viewPager;
    public LinearLayout imageLayout;
    public RelativeLayout funcsBar;
    public MediaPagerAdapter pagerAdapter;
    /**
     * A single tap on the image area, whether on the photo itself or around it, closes the
     * preview.
     */
    public PhotoViewAttacher.ViewTapListener viewTapListener = new PhotoViewAttacher.ViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            closePreview();
        }
    };
    public PhotoViewAttacher.OnPhotoTapListener photoTapListener = new PhotoViewAttacher.OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float x, float y) {
            closePreview();
        }
    };
    /**
     * True when the pager shows only sharedMessage. It removes the delete entry from the menu and
     * keeps the album launcher hidden after an initial image loads.
     */
    public boolean specificMode;

    /**
     * Built by showMenuDialog for the message that is current at build time; it is reused only
     * while it is still showing.
     */
    public GmacsDialog.DialogBuilder menuDialog;
    public ImageView albumLauncher;

    /**
     * Also attached to plain image pages and video thumbnails. Returning false reports the long
     * click as not consumed.
     */
    public View.OnLongClickListener videoLongClickListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showMenuDialog();
            return false;
        }
    };
    /**
     * Created on the first long press of a quoted-image page and then reused for every later long
     * press; it only offers Save and Cancel.
     */
    public GmacsDialog.DialogBuilder saveDialog;
    /**
     * Used only for text messages that quote an image. The first press builds the bottom dialog
     * with button2, button3 and their dividers hidden, and every press shows it if it is not
     * already on screen.
     */
    public View.OnLongClickListener imageLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (saveDialog == null) {
                LinearLayout rootView = (LinearLayout) LayoutInflater.from(GmacsMediaActivity.this).inflate(R.layout.wchat_bottom_dialog_layout, null);
                rootView.findViewById(R.id.message).setVisibility(View.GONE);
                rootView.findViewById(R.id.divider1).setVisibility(View.GONE);

                TextView button1 = rootView.findViewById(R.id.button1);
                button1.setText(R.string.save);
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        //保存文件到存储
                        IMMessage imMessage = messages.get(currentIndex).getMsgContent();
                        if (imMessage instanceof IMTextMsg) {
                            IMTextMsg imTextMsg = (IMTextMsg) imMessage;
                            if ("image".equals(imTextMsg.imQuoteContent.quotedShowType)) {
                                saveImage((IMImageMsg) imTextMsg.imQuoteContent.quotedContent);
                            }
                        }
                        saveDialog.dismiss();
                    }
                });
                rootView.findViewById(R.id.button2).setVisibility(View.GONE);
                rootView.findViewById(R.id.divider2).setVisibility(View.GONE);
                rootView.findViewById(R.id.button3).setVisibility(View.GONE);

                TextView cancelButton = (TextView) rootView.findViewById(R.id.cancel);
                cancelButton.setText(R.string.cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        saveDialog.dismiss();
                    }
                });

                // The UI flags are captured once, when the dialog is built, and onDismiss restores
                // them after every dismissal so the full-screen state set in onResume comes back
                // after the dialog closes.
                final int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                saveDialog = new GmacsDialog.DialogBuilder(GmacsMediaActivity.this, 5).setContentView(rootView).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setCancelable(true);
                saveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                    }
                });
                saveDialog.create().setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setWindowAnimations(R.style.popupwindow_anim);
            }
            if (saveDialog != null && !saveDialog.isShowing()) {
                saveDialog.show();
            }
            return false;
        }
    };

    /**
     * Must be called before the activity is launched with "usespecfic" set; the value is static,
     * so it stays until it is overwritten.
     */
    public static void setSharedMessage(Message message) {
        sharedMessage = message;
    }

    /**
     * Lets VideoCheckCallback log under this activity's TAG.
     */
    public static String getLogTag(GmacsMediaActivity activity) {
        return activity.TAG;
    }

    /**
     * Plays the reverse animation only when the current page is the one that was opened, because
     * only that page received the entry geometry from the intent. In every other case it finishes
     * with the gmacs_photo_exit transition, including when the pager or the current page view does
     * not exist yet.
     */
    public final void closePreview() {
        // Set first so that any download callback arriving from now on skips playback.
        isBackground = true;
        if (imageLayout == null || pagerAdapter == null) {
            finish();
            overridePendingTransition(0, R.anim.gmacs_photo_exit);
            return;
        }
        if (funcsBar != null) {
            funcsBar.setVisibility(View.GONE);
        }
        // Made transparent so the shrinking image shows the screen underneath instead of a black
        // frame.
        imageLayout.setBackgroundColor(Color.TRANSPARENT);
        View item = pagerAdapter.getItemView(currentIndex);
        if (item == null) {
            finish();
            overridePendingTransition(0, R.anim.gmacs_photo_exit);
            return;
        }
        // Image pages animate the PhotoView itself. Video pages animate their thumbnail, and the
        // player, progress view and close button are hidden so that only the thumbnail moves
        // during the exit.
        AnimatedImageView targetView;
        if (item instanceof PhotoView) {
            targetView = (AnimatedImageView) item;
        } else {
            targetView = item.findViewById(R.id.thumbnail_image);
            targetView.setVisibility(View.VISIBLE);
            item.findViewById(R.id.video_view).setVisibility(View.GONE);
            item.findViewById(R.id.progress_view).setVisibility(View.GONE);
            item.findViewById(R.id.iv_close).setVisibility(View.GONE);
        }
        if (albumLauncher != null) {
            albumLauncher.setVisibility(View.GONE);
        }
        if (currentIndex == initialIndex) {
            // finish is called only after the animation ends, and no exit transition is overridden
            // on this path.
            targetView.animateFromDrawable(new AnimatedImageView.OnAnimationEndListener() {
                @Override
                public void onFinished() {
                    finish();
                }
            });
            return;
        }
        finish();
        overridePendingTransition(0, R.anim.gmacs_photo_exit);
    }

    public final void onBuildMenu(IMMessage imMessage) {
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Copies the GIF file at picPath into a stream that the caller owns and closes; it is used for
     * the MediaStore entry on Android Q and later. A missing file returns silently with no toast,
     * and any exception shows the save-failed toast.
     */
    public final void saveGifToStream(String picPath, OutputStream outputStream) {
        //picPath不存在，直接返回
        InputStream inputStream = null;
        try {
            if (!new File(picPath).exists()) {
                return;
            }
            inputStream = new FileInputStream(picPath);
            byte[] buffer = new byte[1444];
            int readSize = 0;
            //开始读取
            while ((readSize = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readSize);
            }
            //完毕，关闭输入流
            inputStream.close();

            ToastUtil.showToastText(getResources().getString(R.string.picture_save_ok_q));

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.save_failed);
        } finally {
            CloseUtil.closeQuietly(inputStream);
        }
    }

    /**
     * Copies the GIF at picPath into the image save directory as fileName plus ".gif", for devices
     * below Android Q. Nothing is written when external storage is not mounted, when the directory
     * cannot be created, or when the source file is missing. The caller already skips names that
     * exist.
     */
    public final void saveGifToAlbum(String picPath, String fileName) {

        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            File fileAlbum = new File(ChatIntentFactory.getImageSaveDir(this));
            //判断SD存储是否可用
            if (ImageFileUtil.isExternalStorageMounted() && ((fileAlbum.exists() || fileAlbum.mkdirs()))) {
                File des = new File(fileAlbum, fileName + ".gif");
                if (!new File(picPath).exists()) {
                    return;
                }
                inputStream = new FileInputStream(picPath);
                outputStream = new FileOutputStream(des);
                byte buffer[] = new byte[1444];
                int temp;
                int temptotal = 0;

                while ((temp = inputStream.read(buffer)) != -1) {
                    temptotal = temptotal + temp;
                    System.out.println(temptotal);
                    outputStream.write(buffer, 0, temp);
                }
                //完毕，关闭输入流
                inputStream.close();
                ToastUtil.showToastText(getResources().getString(R.string.picture_save_ok, "WChat"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.save_failed);
        } finally {
            CloseUtil.closeQuietly(inputStream);
            CloseUtil.closeQuietly(outputStream);
        }
    }

    /**
     * Builds one page per entry of messages. The views array maps each live position to its page
     * root, so the activity can reach a page by index in closePreview, onPause and onPageSelected.
     * Entries are added when a page is created and removed in destroyItem.
     */
    public class MediaPagerAdapter extends PagerAdapter {
        public SparseArray<View> views = new SparseArray<>();

        public MediaPagerAdapter() {
        }

        /**
         * Called from onDestroy. It does not remove any views; for every page still cached it only
         * detaches the download listeners of that page's video.
         */
        public void destroyAllItems() {
            for (int i = 0; i < views.size(); i++) {
                int key = views.keyAt(i);
                prefetchVideo(key);
            }
        }

        /**
         * Inflates a zoomable image page and wires tap-to-close. Only the initial page gets the
         * entry animation and the first-load listener. Two image addresses are chosen: a
         * bubble-sized one to show first and a screen-sized one to follow.
         */
        public final PhotoView createImagePage(IMImageMsg imageMsg, ViewGroup container, final int position, final int duration) {
            PhotoView contentView = (PhotoView) LayoutInflater.from(container.getContext()).inflate(R.layout.gmacs_item_media_image, container, false);
            contentView.setOnPhotoTapListener(photoTapListener);
            contentView.setOnViewTapListener(viewTapListener);

            // The width/height/x/y/overClip extras describe the tapped thumbnail in the chat, so
            // they apply only to the page that was opened.
            if (position == initialIndex) {
                Intent intent = GmacsMediaActivity.this.getIntent();
                int imageWidth = intent.getIntExtra("width", 0);
                int imageHeight = intent.getIntExtra("height", 0);
                int offsetX = intent.getIntExtra("x", 0);
                int offsetY = intent.getIntExtra("y", 0);
                RectF clip = intent.getParcelableExtra("overClip");
                contentView.setOverClip(clip);

                contentView.setAnimateParam(new AnimateParam(imageWidth, imageHeight, offsetX, offsetY, duration, GmacsMediaActivity.this.firstLoad));

                // On a successful first load the background turns black and, outside specific
                // mode, the album launcher appears. If that first image fails to load, the whole
                // preview closes.
                if (firstLoad) {
                    contentView.setOnImageLoadListener(new AnimatedImageView.ImageLoadListener() {
                        @Override
                        public void onLoadSuccess() {
                            firstLoad = false;
                            imageLayout.setBackgroundColor(Color.BLACK);
                            if (albumLauncher != null && messages.get(initialIndex).getMsgContent() instanceof IMImageMsg && !specificMode) {
                                albumLauncher.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            finish();
                        }
                    });
                }
            }

            float w = imageMsg.getWidth();
            float h = imageMsg.getHeight();

            // The first target is bounded by the chat bubble limits of PictureMsgView, the same
            // limits used for thumbnails in the chat.
            int maxW = PictureMsgView.picMsgWidth;
            int maxH = PictureMsgView.picMsgHeight;
            int minW = PictureMsgView.picMsgMinSize;
            int minH = PictureMsgView.picMsgMinSize;

            int targetSize[] = MediaUtils.computeFitSize(w, h, maxW, maxH, minW, minH);
            int width = targetSize[0];
            int height = targetSize[1];
            String curPage = imageMsg.getLocalPath();
            String nextPage = "";
            // A local file is used for both targets. Otherwise the network path gets size
            // parameters twice: curPage at bubble size and nextPage at a size that fits the
            // screen. appendSizeParams takes the height before the width.
            if (!TextUtils.isEmpty(curPage)) {
                nextPage = curPage;
            } else {
                curPage = imageMsg.getNetworkPath();
                int targetSize1[] = MediaUtils.computeFitSize(imageMsg.getWidth(), imageMsg.getHeight(), DeviceUtil.screenWidth, DeviceUtil.screenHeight, minW, minH);
                nextPage = MediaUtils.appendSizeParams(curPage, targetSize1[1], targetSize1[0]);
                curPage = MediaUtils.appendSizeParams(curPage, height, width);
            }
            contentView.setImageUrl(width, height, curPage, nextPage);

            container.addView(contentView);
            // Registered so that getItemView can find the page; the position is the key that
            // destroyItem later removes.
            views.put(position, contentView);
            return contentView;
        }

        public View getItemView(int position) {
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            GLog.e("pos", position + "destroyed");
            prefetchVideo(position);
            View view = (View) object;
            container.removeView(view);
            views.remove(position);
            recycleViewTree(view);
        }

        /**
         * Clears the DownloadManager listeners of this position's video, keyed by network path and
         * buildCacheKey. It does nothing for non-video messages, for videos that already have a
         * valid local path, or when there is no network path.
         */
        public final void prefetchVideo(int position) {
            IMMessage imMessage = messages.get(position).getMsgContent();
            if (imMessage instanceof IMVideoMsg) {
                IMVideoMsg videoMsg = (IMVideoMsg) imMessage;
                String local = videoMsg.getLocalValidPath();
                String path = videoMsg.getNetworkPath();
                if (!TextUtils.isEmpty(local) || TextUtils.isEmpty(path)) {
                    return;
                }
                DownloadManager.clearListener(path, buildCacheKey(videoMsg));
            }
        }

        /**
         * Walks the tree depth first. It removes each background drawable's callback to its view
         * and empties each ViewGroup, after its children have been visited.
         */
        public final void recycleViewTree(View v) {
            if (v.getBackground() != null) {
                v.getBackground().setCallback(null);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    recycleViewTree(((ViewGroup) v).getChildAt(i));
                }
                ((ViewGroup) v).removeAllViews();
            }
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            Context context = container.getContext();
            IMMessage imMessage = messages.get(position).getMsgContent();
            if (imMessage instanceof IMTextMsg) {
                IMTextMsg imTextMsg = (IMTextMsg) imMessage;
                // Only quotes whose quotedShowType is "image" get a page; their quotedContent is
                // cast to IMImageMsg.
                if (imTextMsg.imQuoteContent != null && imTextMsg.imQuoteContent.quotedShowType.equals("image")) {
                    PhotoView view = createImagePage((IMImageMsg) imTextMsg.imQuoteContent.quotedContent, container, position, 200);
                    view.setOnLongClickListener(imageLongClickListener);
                    return view;
                }
            } else if (imMessage instanceof IMImageMsg) {
                PhotoView view = createImagePage((IMImageMsg) imMessage, container, position, 200);
                view.setOnLongClickListener(videoLongClickListener);
                return view;
            } else if (imMessage instanceof IMVideoMsg) {
                final IMVideoMsg videoMsg = (IMVideoMsg) imMessage;
                View contentView = LayoutInflater.from(context).inflate(R.layout.gmacs_item_media_video, container, false);
                final WChatVideoView videoView = contentView.findViewById(R.id.video_view);
                videoView.setLongClickListener(videoLongClickListener);
                mute = getIntent().getBooleanExtra("isMute", false);
                final AnimatedImageView thumbnailView = contentView.findViewById(R.id.thumbnail_image);
                final ProgressView progressView = contentView.findViewById(R.id.progress_view);
                //第一次加载，直接跳到幻灯片播放视频，过渡隐藏 进度框
                if (firstLoad && position == initialIndex) {
                    progressView.setVisibility(View.GONE);
                }
                // The progress view is both play and stop. With a local file it plays that file.
                // With no network path it only logs. In state 0 it starts downloadAndPlayVideo. In
                // any other state, such as the state 1 set during a download, it returns to 0 and
                // stops listening to that download.
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        String local = videoMsg.getLocalValidPath();
                        String path = videoMsg.getNetworkPath();
                        if (!TextUtils.isEmpty(local)) {
                            progressView.setState(0);
                            progressView.setVisibility(View.GONE);
                            videoView.setVideo(local, true, mute);
                            return;
                        }
                        if (TextUtils.isEmpty(path)) {
                            GLog.e(TAG, "本地路径不存在，远程url也不存在");
                            return;
                        }
                        if (progressView.getState() == 0) {
                            downloadAndPlayVideo(videoMsg, progressView, videoView, position);
                            return;
                        }
                        progressView.setState(0);
                        DownloadManager.removeListener(path, buildCacheKey(videoMsg));
                    }
                });

                // The initial video page animates its thumbnail with the same intent geometry as
                // an initial image page.
                if (position == initialIndex) {
                    Intent intent = GmacsMediaActivity.this.getIntent();
                    int imageWidth = intent.getIntExtra("width", 0);
                    int imageHeight = intent.getIntExtra("height", 0);
                    int offsetX = intent.getIntExtra("x", 0);
                    int offsetY = intent.getIntExtra("y", 0);
                    RectF clip = intent.getParcelableExtra("overClip");
                    thumbnailView.setOverClip(clip);
                    int duration = 200;
                    thumbnailView.setAnimateParam(new AnimateParam(imageWidth, imageHeight, offsetX, offsetY, duration, firstLoad));
                }

                float w = videoMsg.getThumbnailWidth();
                float h = videoMsg.getThumbnailHeight();

                // Video thumbnails are sized against the VideoMsgView bubble limits instead of the
                // picture limits; otherwise they follow the same two-target rule as image pages.
                int maxW = VideoMsgView.videoMsgWidth;
                int maxH = VideoMsgView.videoMsgHeight;
                int minW = VideoMsgView.videoMsgMinSize;
                int minH = VideoMsgView.videoMsgMinSize;

                int targetSize[] = MediaUtils.computeFitSize(w, h, maxW, maxH, minW, minH);
                int thumbWidth = targetSize[0];
                int thumbHeight = targetSize[1];
                String thumbnailPage = videoMsg.getThumbnailLocalUrl();
                String thumbToDecode = "";
                if (!TextUtils.isEmpty(thumbnailPage)) {
                    thumbToDecode = thumbnailPage;
                } else {
                    int targetSize1[] = MediaUtils.computeFitSize(videoMsg.getThumbnailWidth(), videoMsg.getThumbnailHeight(), DeviceUtil.screenWidth, DeviceUtil.screenHeight, minW, minH);
                    thumbnailPage = videoMsg.getThumbnailUrl();
                    thumbToDecode = MediaUtils.appendSizeParams(thumbnailPage, targetSize1[1], targetSize1[0]);
                    thumbnailPage = MediaUtils.appendSizeParams(thumbnailPage, thumbHeight, thumbWidth);
                }

                // The initial page on its first load turns the background black, clears firstLoad
                // and then plays the local file or downloads it. Other pages never start on their
                // own: they reattach to a download that is already loading, and otherwise show the
                // progress view in state 0 as a play button.
                thumbnailView.setOnImageLoadListener(new AnimatedImageView.ImageLoadListener() {
                    @Override
                    public void onLoadSuccess() {
                        if (position == initialIndex && firstLoad) {
                            imageLayout.setBackgroundColor(Color.BLACK);
                            if (albumLauncher != null && messages.get(initialIndex).getMsgContent() instanceof IMImageMsg) {
                                albumLauncher.setVisibility(View.VISIBLE);
                            }
                            firstLoad = false;
                            String local = videoMsg.getLocalValidPath();
                            if (TextUtils.isEmpty(local)) {
                                downloadAndPlayVideo(videoMsg, progressView, videoView, position);
                            } else {
                                progressView.setState(0);
                                progressView.setVisibility(View.GONE);
                                videoView.setVideo(local, true, mute);
                            }
                        } else {
                            String local = videoMsg.getLocalValidPath();
                            String path = videoMsg.getNetworkPath();
                            if (TextUtils.isEmpty(local)) {
                                if (TextUtils.isEmpty(path)) {
                                    return;
                                }
                                DownloadState downloadState = DownloadManager.getDownloadState(path, buildCacheKey(videoMsg));
                                if (downloadState == DownloadState.loading) {
                                    downloadAndPlayVideo(videoMsg, progressView, videoView, position);
                                } else {
                                    progressView.setVisibility(View.VISIBLE);
                                    progressView.setState(0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        // If the initial thumbnail fails on first load, the preview closes when
                        // there is no source at all or when a local file exists. Otherwise it
                        // resumes or offers the download just as a successful load would.
                        // firstLoad stays true on this path.
                        if (position == initialIndex && firstLoad) {
                            imageLayout.setBackgroundColor(Color.BLACK);
                            String local = videoMsg.getLocalValidPath();
                            String path = videoMsg.getNetworkPath();
                            if (TextUtils.isEmpty(local)) {
                                if (TextUtils.isEmpty(path)) {
                                    finish();
                                    return;
                                }
                                DownloadState downloadState = DownloadManager.getDownloadState(path, buildCacheKey(videoMsg));
                                if (downloadState == DownloadState.loading) {
                                    downloadAndPlayVideo(videoMsg, progressView, videoView, position);
                                } else {
                                    progressView.setVisibility(View.VISIBLE);
                                    progressView.setState(0);
                                }
                            } else {
                                finish();
                            }
                        } else {
                            // For pages other than the first-loaded one, a failed thumbnail only
                            // marks the progress view as downloading (state 1) when its video
                            // download is already in progress.
                            String local = videoMsg.getLocalValidPath();
                            String path = videoMsg.getNetworkPath();
                            if (TextUtils.isEmpty(local)) {
                                if (TextUtils.isEmpty(path)) {
                                    return;
                                }
                                DownloadState downloadState = DownloadManager.getDownloadState(path, buildCacheKey(videoMsg));
                                if (downloadState == DownloadState.loading) {
                                    progressView.setState(1);
                                }
                            }
                        }
                    }
                });
                thumbnailView.setOnLongClickListener(videoLongClickListener);
                thumbnailView.setImageUrl(thumbWidth, thumbHeight, thumbnailPage, thumbToDecode);

                final ImageView closeView = contentView.findViewById(R.id.iv_close);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        closePreview();
                    }
                });

                // Tapping the thumbnail toggles the close button and the album launcher together.
                thumbnailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        if (closeView.getVisibility() == View.VISIBLE) {
                            closeView.setVisibility(View.GONE);
                            if (albumLauncher != null) {
                                albumLauncher.setVisibility(View.GONE);
                            }
                        } else {
                            closeView.setVisibility(View.VISIBLE);
                            if (albumLauncher != null) {
                                albumLauncher.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

                // When playback ends, the thumbnail and progress view come back as a replay button
                // unless the activity is finishing, so the exit animation's own visibility setup
                // is not overridden. When playback starts, every overlay is hidden.
                videoView.setCoverListener(new WChatVideoView.CoverListener() {
                    @Override
                    public void onPlaybackEnded() {
                        if (isFinishing()) {
                            return;
                        }
                        thumbnailView.setVisibility(View.VISIBLE);
                        progressView.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPlaybackStarted() {
                        thumbnailView.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        closeView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                    }
                });
                // The close button follows the player's controls: it is hidden while they are
                // hidden and shown while they are shown.
                videoView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        if (videoView.isControlsHidden()) {
                            closeView.setVisibility(View.GONE);
                        } else {
                            closeView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Registered before it is attached, unlike image pages; the order does not matter
                // because both happen before the adapter returns the page.
                views.put(position, contentView);
                container.addView(contentView);

                return contentView;
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Shows the progress view in state 1, then chooses a route by download record. If there is no
     * record, the remote file is checked first through checkFile and VideoCheckCallback, and
     * VideoCheckRunnable later calls startVideoDownload. If a record exists, the download is
     * started or rejoined directly. A null message or an empty network path returns before the
     * progress view is touched.
     */
    public final void downloadAndPlayVideo(final IMVideoMsg videoMessage, final ProgressView progressView, final WChatVideoView videoView, final int index) {
        GLog.d(TAG, "downloadAndPlay" + videoMessage);
        if (videoMessage == null) {
            return;
        }
        final String path = videoMessage.getNetworkPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        progressView.setState(1);

        DownloadState downloadState = DownloadManager.getDownloadState(path, buildCacheKey(videoMessage));
        //没有该视频的下载记录，先校验远程文件
        if (downloadState == null) {
            // checkFile receives the stored file name, the receiver's user source as a string and
            // the URL. The callback keeps the page index so the result can be ignored if the user
            // has swiped away.
            WChatClient.at(clientIndex).getBusinessManager().checkFile(videoMessage.getWosFileName(), String.valueOf(videoMessage.message.mReceiverInfo.mUserSource), path, new VideoCheckCallback(this, progressView, index, path, videoMessage, videoView));
        } else {
            FileRequest download = new FileRequest(path, buildCacheKey(videoMessage), null);
            startVideoDownload(progressView, index, videoView, download);
        }
    }

    /**
     * Key shared by every DownloadManager call for a video: the other party's source, the
     * message's local id and the other party's user id joined by underscores. For example, source
     * 2, local id 15 and user "abc" give "2_15_abc".
     */
    public final String buildCacheKey(IMMessage videoMessage) {
        Message.MessageUserInfo fromUserInfo = videoMessage.message.getTalkOtherUserInfo();
        return fromUserInfo.mUserSource + "_" + videoMessage.message.mLocalId + "_" + fromUserInfo.mUserId;
    }

    /**
     * Blocks on Future.get until the library has the file on disk, so it must run off the main
     * thread; both callers run it inside the ThreadUtil executor. On interruption or a download
     * error it shows the save-failed toast and returns null.
     */
    public final String resolveLocalPath(String url, Context context) {
        // 按原始尺寸下载到本地文件
        Future future = Glide.with(context).downloadOnly()
                .load(url)
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        String localData = null;
        try {
            File file = (File) future.get();
            localData = file.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.save_failed);
        }
        return localData;
    }

    /**
     * Progress, success and error all update the given page's views. Playback starts only when
     * that page is still current and the preview is not closing.
     */
    public final void startVideoDownload(final ProgressView progressView, final int index, final WChatVideoView videoView, @NonNull FileRequest download) {
        DownloadManager.startDownload(download, new DownloadCallback<String>() {

            @Override
            public void onProgress(long totalLength, long currentLength) {
                GLog.d(TAG, "onDownloading:currentLength:" + currentLength + ", totalLength:" + totalLength);
                // The fraction drives the ring animation; for example, 512 of 2048 bytes gives
                // 0.25.
                float percentage = 1.0f * currentLength / totalLength;
                progressView.animatePercent(percentage, null);
            }

            @Override
            public void onSuccess(String data) {
                GLog.d(TAG, "onSuccess:" + data);
                progressView.setState(0);
                // The state returns to 0 in every case, so a page that finished downloading while
                // off screen shows the idle button.
                if (index == currentIndex && !isBackground) {
                    progressView.setVisibility(View.GONE);
                    videoView.setVideo(data, true, mute);
                }
            }

            @Override
            public void onError(int error) {
                GLog.d(TAG, "onError:" + error);
                // Error 404 opens the expired-video dialog, and only for the page on screen. Every
                // other code shows a toast that includes the number. Both paths reset the progress
                // state afterwards.
                if (error == 404) {
                    if (currentIndex == index) {
                        final GmacsDialog.DialogBuilder dialog = new GmacsDialog.DialogBuilder(GmacsMediaActivity.this, 5);
                        View root3 = LayoutInflater.from(GmacsMediaActivity.this).inflate(R.layout.gmacs_dialog_album_video, null);
                        ((TextView) root3.findViewById(R.id.message)).setText(R.string.video_expired);
                        root3.findViewById(R.id.neu_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WmdaAgent.onViewClick(v);
                                dialog.cancel();
                            }
                        });
                        dialog.setContentView(root3).setCancelable(false);
                        // The dialog width is 72% of the screen width, rounded; for example, a
                        // 1080 px screen gives 777.6, which rounds to 778.
                        dialog.create().setSize(Math.round(DeviceUtil.screenWidth * 0.72f), ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.show();
                    }
                } else {
                    ToastUtil.showToastText("下载失败:" + error);
                }
                progressView.setState(0);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pagerAdapter != null) {
            View itemView = pagerAdapter.getItemView(currentIndex);
            if (itemView != null) {
                WChatVideoView videoView = itemView.findViewById(R.id.video_view);
                if (videoView != null) {
                    videoView.stop();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.destroyAllItems();
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mediaLocalId = intent.getLongExtra("mediaLocalId", 0);
        userId = intent.getStringExtra("userId");
        userSource = intent.getIntExtra("userSource", -1);
        shopId=intent.getStringExtra("shopId");
        shopSource=intent.getIntExtra("shopSource",-1);
        long beginLocalId = intent.getLongExtra("beginLocalId", 0);
        int mediaCount = intent.getIntExtra("mediaCount", 0);
        // The "launchedFromAlbum" extra also forces the server route, even when a view model is
        // cached.
        boolean forceFetchServer = intent.getBooleanExtra("launchedFromAlbum", false);
        boolean specific = intent.getBooleanExtra("usespecfic", false);
        if (TextUtils.isEmpty(userId) || userSource < 0) {
            if (specific) {
                specificMode = true;
                albumLauncher.setVisibility(View.GONE);
                messages.clear();
                messages.add(sharedMessage);
                setupPager();
            } else {
                finish();
            }
            return;
        }
        TalkOtherPair pair = new TalkOtherPair(userId, userSource,new ShopParams(shopId,shopSource));
        String talkId = WChatClient.at(clientIndex).getTalkIdByOtherShop(pair);
        ChatVM vm = ChatVM.findById(talkId);
        if (vm == null || forceFetchServer) {
            loadMessagesById(beginLocalId, mediaCount);
        } else {
            loadMessagesFromVm(vm);
        }
    }

    @Override
    public void initView() {
        launchedFromAlbum = getIntent().getBooleanExtra("launchedFromAlbum", false);
        if (!launchedFromAlbum) {
            albumLauncher = (ImageView) findViewById(R.id.album_launcher);
            albumLauncher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    Intent intent = new Intent(GmacsMediaActivity.this, WChatAlbumBrowserActivity.class);
                    intent.putExtra("clientIndex", clientIndex);
                    intent.putExtra("userId", userId);
                    intent.putExtra("userSource", userSource);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("shopSource", shopSource);
                    intent.putExtra("albumTitle", getIntent().getStringExtra("albumTitle"));
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            albumLauncher = (ImageView) findViewById(R.id.album_launcher);
            albumLauncher.setVisibility(View.GONE);
            albumLauncher = null;
        }

        imageLayout = (LinearLayout) findViewById(R.id.activity_image_layout);
        viewPager = (AlbumViewPager) findViewById(R.id.vp_content_image);
        viewPager.setDrawingCacheEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                View v = pagerAdapter.getItemView(currentIndex);
                if (currentIndex != index && v != null) {
                    WChatVideoView videoView = (WChatVideoView) v.findViewById(R.id.video_view);
                    if (videoView != null) {
                        videoView.stop();
                    }
                }
                if (albumLauncher != null) {
                    if (messages.get(initialIndex).getMsgContent() instanceof IMVideoMsg) {
                        if (!firstLoad) {
                            albumLauncher.setVisibility(View.VISIBLE);
                        }
                    } else {
                        albumLauncher.setVisibility(View.VISIBLE);
                    }
                }
                currentIndex = index;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        funcsBar = (RelativeLayout) findViewById(R.id.album_funcs_bar);
        // The toolbar save button works only on image and video pages; see saveCurrentMedia.
        ImageView background = (ImageView) findViewById(R.id.album_save);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                saveCurrentMedia();
            }
        });
        ImageView more = (ImageView) findViewById(R.id.album_menu);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                showMenuDialog();
            }
        });
    }

    /**
     * The message loaders call back on threads that are not guaranteed to be the UI thread, so
     * finish is posted to it.
     */
    public final void finishSafely() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * First fetches the message at beginLocalId; a non-deleted image or video counts toward
     * mediaCount. For example, mediaCount 5 with a media first message asks for 4 more, and a
     * non-media first message asks for 5. When the count reaches zero (mediaCount 1 and a media
     * first message), the pager shows that one message. Any error or empty result finishes the
     * activity.
     */
    public final void loadMessagesById(final long beginLocalId, final int mediaCount) {
        WChatClient.at(clientIndex).getMessageManager(new ShopParams(shopId,shopSource)).getMessagesAsync(userId, userSource, new long[]{beginLocalId}, new MessageManager.GetHistoryMsgCb() {
            @Override
            public void done(int errorCode, String errorMsg, final List<Message> msgs) {
                if (errorCode == 0 && !msgs.isEmpty()) {
                    int neededMsgCount = mediaCount;
                    Message firstMsg = msgs.get(0);
                    if ((firstMsg.getMsgContent() instanceof IMImageMsg || firstMsg.getMsgContent() instanceof IMVideoMsg) && !firstMsg.isDeleted) {
                        messages.add(msgs.get(0));
                        neededMsgCount--;
                    }
                    if (neededMsgCount == 0) {
                        //只有一张图片或视频
                        setupPager();
                        return;
                    }
                    WChatClient.at(clientIndex).getMessageManager(new ShopParams(shopId,shopSource)).getMessagesByShowTypeForSingleTalk(userId, userSource, AsyncRunner.MEDIA_SHOW_TYPES, beginLocalId, neededMsgCount, new MessageManager.GetMsgsWithTypeCb() {
                        @Override
                        public void done(int errorCode, String errorMsg, List<Message> msgs) {
                            if (errorCode == 0 && !msgs.isEmpty()) {
                                messages.addAll(msgs);
                                // The list is reversed only when it has more than one entry and
                                // the activity was not launched from the album; the search for
                                // mediaLocalId below runs on the final order.
                                if (messages.size() > 1 && !launchedFromAlbum) {
                                    Collections.reverse(messages);
                                }
                                for (int i = 0; i < messages.size(); i++) {
                                    if (messages.get(i).mLocalId == mediaLocalId) {
                                        currentIndex = i;
                                        initialIndex = currentIndex;
                                        break;
                                    }
                                }
                                setupPager();
                            } else {
                                finishSafely();
                            }
                        }
                    });
                } else {
                    finishSafely();
                }
            }
        });
    }

    /**
     * Replaces messages with the view model's media messages in the order they are given, then
     * locates the tapped message. A null or empty result finishes the activity.
     */
    public final void loadMessagesFromVm(ChatVM vm) {
        vm.loadMessages(AsyncRunner.MEDIA_SHOW_TYPES, new ChatModel.LoadCallback() {
            @Override
            public void onLoaded(List<Message> messageList) {
                if (messageList == null || messageList.isEmpty()) {
                    finishSafely();
                    return;
                }
                messages.clear();
                messages.addAll(messageList);
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).mLocalId == mediaLocalId) {
                        currentIndex = i;
                        initialIndex = currentIndex;
                        break;
                    }
                }
                setupPager();
            }
        });
    }

    @Override
    public void onBackPressed() {
        closePreview();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        setDragBackEnabled(false);
        setTitleBarHidden(true);
        setContentView(R.layout.gmacs_activity_media);
        setContentFitsSystemWindows(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Called from the toolbar save button. Quoted-image text messages match neither branch, so
     * nothing is saved for them here.
     */
    public final void saveCurrentMedia() {
        IMMessage imMessage = messages.get(currentIndex).getMsgContent();
        if (imMessage instanceof IMImageMsg) {
            IMImageMsg imageMsg = (IMImageMsg) imMessage;
            saveImage(imageMsg);
        } else if (imMessage instanceof IMVideoMsg) {
            IMVideoMsg videoMsg = (IMVideoMsg) imMessage;
            saveVideo(videoMsg);
        }
    }

    /**
     * Runs on the executor because resolveLocalPath blocks. On Android Q and later it inserts a
     * MediaStore image named after the MD5 of the URL in the DCIM subfolder set in RELATIVE_PATH,
     * and streams the cached GIF into it without checking for an earlier save. Below Q it skips
     * names that already exist and otherwise copies the file into the image save directory.
     */
    public final void saveGifFromUrl(final String imagePath) {
        ThreadUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentResolver resolver = getApplicationContext().getContentResolver();
                    ContentValues detailsValues = new ContentValues();
                    detailsValues.put(MediaStore.Images.Media.DISPLAY_NAME, StringUtil.MD5(imagePath) + ".gif");
                    detailsValues.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                    detailsValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/WChat");
                    //执行insert操作，向系统文件夹中添加文件
                    //EXTERNAL_CONTENT_URI代表外部存储器，该值不变
                    Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, detailsValues);
                    // When the insert returns null, nothing is written and no toast appears.
                    if (insertUri != null) {
                        OutputStream outputStream = null;
                        try {
                            outputStream = resolver.openOutputStream(insertUri);
                            String localData = resolveLocalPath(imagePath, getApplicationContext());
                            saveGifToStream(localData, outputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            CloseUtil.closeQuietly(outputStream);
                        }
                    }
                } else {

                    File imageFile = new File(ChatIntentFactory.getImageSaveDir(GmacsMediaActivity.this), StringUtil.MD5(imagePath) + ".gif");
                    if (imageFile.exists()) {
                        ToastUtil.showToastText(getResources().getString(R.string.picture_already_exists, "WChat"));
                    } else {
                        String localData = resolveLocalPath(imagePath, getApplicationContext());
                        saveGifToAlbum(localData, StringUtil.MD5(imagePath));
                    }
                }
            }
        });
    }

    /**
     * On Android Q and later it goes straight to saveImageApi29 without a runtime permission
     * request. Below Q it asks for WRITE_EXTERNAL_STORAGE with request code 2 and, once granted,
     * handles GIFs by URL suffix; other images are loaded as a bitmap and written by saveBitmap on
     * the executor.
     */
    public final void saveImage(@NonNull final IMImageMsg imageMsg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImageApi29(imageMsg);
            return;
        }
        PermissionHelper.requestPermissions(GmacsMediaActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean allPermissionGranted) {
                if (allPermissionGranted) {
                    final String path = imageMsg.getNetworkPath();
                    //网络图片为gif格式图片
                    if (path.endsWith(".gif")) {
                        saveGifFromUrl(path);
                        return;
                    } else {
                        final String localPath = imageMsg.getLocalPath();
                        final String path1;
                        // With no local file, the network image is requested at a screen-fitting
                        // size; appendSizeParams takes the height before the width, as elsewhere.
                        if (TextUtils.isEmpty(localPath)) {
                            float w = imageMsg.getWidth();
                            float h = imageMsg.getHeight();
                            int bigW = DeviceUtil.screenWidth;
                            int bigH = DeviceUtil.screenHeight;
                            int minW = PictureMsgView.picMsgMinSize;
                            int minH = PictureMsgView.picMsgMinSize;

                            int targetSize[] = MediaUtils.computeFitSize(w, h, bigW, bigH, minW, minH);
                            path1 = MediaUtils.appendSizeParams(imageMsg.getNetworkPath(), targetSize[1], targetSize[0]);
                        } else {
                            path1 = localPath;
                        }
                        // The existence check uses the MD5 of the chosen path plus ".jpg", so
                        // saving the same image twice only shows the already-exists toast.
                        File imageFile = new File(ChatIntentFactory.getImageSaveDir(GmacsMediaActivity.this), StringUtil.MD5(path1) + ".jpg");
                        //文件已存在，提示后返回
                        if (imageFile.exists()) {
                            ToastUtil.showToastText(getResources().getString(R.string.picture_already_exists, "WChat"));
                        } else {
                            ImageRequestManager.getInstance().getImageLoader().get(path1, new AvatarLoader.ImageListener() {
                                @Override
                                public void onResponse(final AvatarLoader.ImageResponse response, boolean isImmediate) {
                                    // A response with no bitmap does nothing, and onError below
                                    // only logs, so a failed image load gives the user no toast.
                                    if (response.getBitmap() != null) {
                                        ThreadUtil.getExecutor().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                String fileName = StringUtil.MD5(path1);
                                                if (saveBitmap(response.getBitmap(), fileName)) {
                                                    ToastUtil.showToastText(getResources().getString(R.string.picture_save_ok, "WChat"));
                                                } else {
                                                    ToastUtil.showToast(R.string.save_failed);
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    GLog.e(TAG, "onErrorResponse = " + error.toString());
                                }
                            }, DeviceUtil.screenWidth, DeviceUtil.screenHeight, ImageView.ScaleType.CENTER_INSIDE, 0, 0);
                        }
                    }
                } else {
                    ToastUtil.showToastText(getString(R.string.permission_storage_write, "图片"));
                }
            }
        });
    }

    /**
     * Bitmaps with alpha are written as PNG and the others as JPEG, both at quality 100. On
     * Android Q and later the file is a MediaStore entry in the DCIM subfolder, and a null insert
     * URI falls through to false. Below Q the file goes into the image save directory and a
     * media-scan broadcast makes it visible in the gallery. An IOException returns false, and the
     * stream is closed in every case.
     */
    public final boolean saveBitmap(Bitmap bmp, String bitName) {
        OutputStream os = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getApplicationContext().getContentResolver();
                Uri imuri;
                ContentValues imageValues = new ContentValues();
                if (bmp.hasAlpha()) {
                    imageValues.put(MediaStore.Images.Media.DISPLAY_NAME, bitName + ".png");
                    imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                } else {
                    imageValues.put(MediaStore.Images.Media.DISPLAY_NAME, bitName + ".jpg");
                    imageValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                }
                imageValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/WChat");
                imuri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
                if (imuri != null) {
                    os = resolver.openOutputStream(imuri);
                    if (bmp.hasAlpha()) {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } else {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    }
                    if (os != null) {
                        os.flush();
                    }
                    // Returning from inside try still runs finally, so the MediaStore stream is
                    // closed after the flush.
                    return true;

                }
            } else {
                if (bmp == null) {
                    return false;
                } else {
                    File out = new File(ChatIntentFactory.getImageSaveDir(GmacsMediaActivity.this));
                    if (!ImageFileUtil.isExternalStorageMounted() || !(out.exists() || out.mkdirs())) {
                        return false;
                    }
                    File file;
                    if (bmp.hasAlpha()) {
                        file = new File(out, bitName + ".png");
                        os = new BufferedOutputStream(new FileOutputStream(file));
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                    } else {
                        file = new File(out, bitName + ".jpg");
                        os = new BufferedOutputStream(new FileOutputStream(file));
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    }
                    os.flush();

                    // 保存图片后发送广播通知更新数据库
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanIntent.setData(Uri.fromFile(file));
                    sendBroadcast(scanIntent);

                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtil.closeQuietly(os);
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void saveImageApi29(@NonNull final IMImageMsg imageMsg) {
        String path = imageMsg.getNetworkPath();
        //网络图片为gif格式图片
        if (path.endsWith(".gif")) {
            saveGifFromUrl(path);
        } else {
            String localPath = imageMsg.getLocalPath();
            final String path1;
            if (TextUtils.isEmpty(localPath)) {
                float w = imageMsg.getWidth();
                float h = imageMsg.getHeight();
                int bigW = DeviceUtil.screenWidth;
                int bigH = DeviceUtil.screenHeight;
                int minW = PictureMsgView.picMsgMinSize;
                int minH = PictureMsgView.picMsgMinSize;

                int targetSize[] = MediaUtils.computeFitSize(w, h, bigW, bigH, minW, minH);
                path1 = MediaUtils.appendSizeParams(imageMsg.getNetworkPath(), targetSize[1], targetSize[0]);
            } else {
                path1 = localPath;
            }
            ImageRequestManager.getInstance().getImageLoader().get(path1, new AvatarLoader.ImageListener() {
                @Override
                public void onResponse(final AvatarLoader.ImageResponse response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        ThreadUtil.getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                String fileName = StringUtil.MD5(path1);
                                if (saveBitmap(response.getBitmap(), fileName)) {
                                    ToastUtil.showToastText(getResources().getString(R.string.picture_save_ok_q));
                                } else {
                                    ToastUtil.showToast(R.string.save_failed);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    GLog.e(TAG, "onErrorResponse = " + error.toString());
                }
            }, DeviceUtil.screenWidth, DeviceUtil.screenHeight, ImageView.ScaleType.CENTER_INSIDE, 0, 0);
        }
    }

    /**
     * A valid local file is copied after the storage permission is granted. Otherwise the remote
     * file is checked first, and the outcome then depends on the download record: no record, a
     * loading download, a paused or a failed one each show a toast, and only a finished download
     * is copied. A message with neither a local path nor a network path only logs.
     */
    public final void saveVideo(final IMVideoMsg videoMsg) {
        final String localPath = videoMsg.getLocalValidPath();
        final String networkPath = videoMsg.getNetworkPath();
        GLog.i(TAG, "localPath " + localPath + " networkPath:" + networkPath);
        if (!TextUtils.isEmpty(localPath)) {
            PermissionHelper.requestPermissions(GmacsMediaActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean allPermissionGranted) {
                    if (allPermissionGranted) {
                        saveVideoToAlbum(localPath);
                    } else {
                        ToastUtil.showToastText(getString(R.string.permission_storage_write, "视频"));
                    }
                }
            });
        } else {
            if (TextUtils.isEmpty(networkPath)) {
                GLog.e(TAG, "本地路径不存在，远程url也不存在");
                return;
            }
            WChatClient.at(clientIndex).getBusinessManager().checkFile(videoMsg.getWosFileName(), String.valueOf(videoMsg.message.mReceiverInfo.mUserSource), networkPath, new ClientManager.CallBack() {
                @Override
                public void done(int errorCode, String errorMessage) {
                    // A failed check shows the message from the server and stops there.
                    if (errorCode != 0) {
                        ToastUtil.showToastText(errorMessage);
                        return;
                    }
                    GLog.i(TAG, "save file " + String.valueOf(videoMsg));
                    DownloadState downloadState = DownloadManager.getDownloadState(networkPath, buildCacheKey(videoMsg));
                    GLog.i(TAG, "save file DownloadState " + downloadState);
                    if (downloadState == null) {
                        ToastUtil.showToastText("视频未下载");
                    } else {
                        switch (downloadState) {
                            case loading:
                                ToastUtil.showToastText("视频正在下载，请稍候");
                                break;
                            case finished:
                                // The file of a finished download is looked up by URL alone; a
                                // null path is treated as a failed download.
                                final String localPath = DownloadManager.getFilePathByUrl(videoMsg.getNetworkPath());
                                if (localPath != null) {
                                    PermissionHelper.requestPermissions(GmacsMediaActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2, new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public void onResult(boolean allPermissionGranted) {
                                            if (allPermissionGranted) {
                                                saveVideoToAlbum(localPath);
                                            } else {
                                                ToastUtil.showToastText(getString(R.string.permission_storage_write, "视频"));
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtil.showToastText("视频下载失败，无法保存");
                                }
                                break;
                            case paused:
                                ToastUtil.showToastText("视频下载已暂停，无法保存");
                                break;
                            case failed:
                                ToastUtil.showToastText("视频下载失败，无法保存");
                                break;
                        }
                    }
                }
            });
        }
    }

    //ToDo 直接复制？？
    public final void saveVideoToAlbum(final String localPath) {
        File fileAlbum = new File(ChatIntentFactory.getVideoSaveDir(this));
        if (!fileAlbum.exists() && !fileAlbum.mkdirs()) {
            ToastUtil.showToast(R.string.save_failed);
        } else {
            ThreadUtil.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String target = ChatIntentFactory.getVideoSaveDir(GmacsMediaActivity.this) + System.nanoTime() + ".mp4";
                    if (ImageFileUtil.copyFile(localPath, target)) {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(target));
                        intent.setData(uri);
                        sendBroadcast(intent);
                        ToastUtil.showToastText(getResources().getString(R.string.video_save_ok, "WChat"));
                    } else {
                        ToastUtil.showToast(R.string.save_failed);
                    }
                }
            });
        }
    }

    /**
     * Runs on the UI thread because it is reached from loader callbacks. A fresh adapter is
     * created on each call, and setCurrentItem is skipped for index 0 because a new adapter
     * already starts at the first page.
     */
    public final void setupPager() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(pagerAdapter = new MediaPagerAdapter());
                if (currentIndex != 0) {
                    viewPager.setCurrentItem(currentIndex);
                }
            }
        });
    }

    /**
     * The dialog is built for the current message whenever it is not already showing. Save is
     * hidden for GIF images, delete appears only outside specific mode, and
     * forward is always offered.
     */
    public final void showMenuDialog() {
        // A dialog that is showing is reused; otherwise a new one is built, so its buttons bind to
        // the message that is current now.
        GmacsDialog.DialogBuilder dialog = (menuDialog != null && menuDialog.isShowing()) ? menuDialog : null;
        if (dialog == null) {
            LinearLayout rootView = (LinearLayout) LayoutInflater.from(GmacsMediaActivity.this).inflate(R.layout.wchat_bottom_dialog_layout, null);
            // Save, the video listener cleanup and forward act on this captured content, while
            // delete reads messages at currentIndex when it is clicked.
            final IMMessage imMessage = messages.get(currentIndex).getMsgContent();
            rootView.findViewById(R.id.message).setVisibility(View.GONE);
            rootView.findViewById(R.id.divider1).setVisibility(View.GONE);

            TextView button1 = rootView.findViewById(R.id.button1);
            button1.setText(R.string.save);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (imMessage instanceof IMImageMsg) {
                        IMImageMsg imageMsg = (IMImageMsg) imMessage;
                        saveImage(imageMsg);
                    } else if (imMessage instanceof IMVideoMsg) {
                        IMVideoMsg videoMsg = (IMVideoMsg) imMessage;
                        saveVideo(videoMsg);
                    }
                    menuDialog.dismiss();
                }
            });
            // The GIF test here matches any network path ending in "gif".
            if (imMessage instanceof IMImageMsg) {
                if (((IMImageMsg) imMessage).getNetworkPath().endsWith("gif")) {
                    button1.setVisibility(View.GONE);
                }
            }
            //非指定消息模式下显示删除菜单
            if (!specificMode) {
                rootView.findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                TextView button2 = rootView.findViewById(R.id.button2);
                button2.setVisibility(View.VISIBLE);
                button2.setText(R.string.delete);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        Message msg = messages.get(currentIndex);
                        Message.MessageUserInfo toUserInfo = msg.getTalkOtherUserInfo();
                        ShopParams shopParams = null;
                        // For shop messages, whichever side has user source 9999 supplies the
                        // ShopParams used to reach the message manager; for other messages it
                        // stays null.
                        if (msg.isShop()) {
                            if (msg.mSenderInfo.mUserSource == 9999) {
                                shopParams = new ShopParams(msg.mSenderInfo.mUserId, msg.mSenderInfo.mUserSource);
                            } else if (msg.mReceiverInfo.mUserSource == 9999) {
                                shopParams = new ShopParams(msg.mReceiverInfo.mUserId, msg.mReceiverInfo.mUserSource);
                            }
                        }
                        WChatClient.at(clientIndex).getMessageManager(shopParams).deleteMsgByLocalIdAsync(toUserInfo.mUserId, toUserInfo.mUserSource, msg.mLocalId, new ClientManager.CallBack() {
                            @Override
                            public void done(int errorCode, String errorMessage) {
                                // On success the preview closes on the UI thread; on failure the
                                // server's message is shown and the preview stays open.
                                if (errorCode == 0) {
                                    GmacsMediaActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    });
                                } else {
                                    ToastUtil.showToastText(errorMessage);
                                }
                            }
                        });
                        // The video's download listeners are removed as soon as the delete request
                        // is sent, before its result is known.
                        if (imMessage instanceof IMVideoMsg) {
                            IMVideoMsg videoMsg = (IMVideoMsg) imMessage;
                            DownloadManager.removeListener(videoMsg.getNetworkPath(), buildCacheKey(imMessage));
                        }
                        menuDialog.dismiss();
                    }
                });
            }
            rootView.findViewById(R.id.divider3).setVisibility(View.VISIBLE);
            TextView button3 = rootView.findViewById(R.id.button3);
            button3.setVisibility(View.VISIBLE);
            button3.setText(R.string.forward);
            button3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    WChatForwardMessageActivity.startForwardMessage(clientIndex, GmacsMediaActivity.this, imMessage);
                    menuDialog.dismiss();
                }
            });

            onBuildMenu(imMessage);

            TextView cancelButton = (TextView) rootView.findViewById(R.id.cancel);
            cancelButton.setText(R.string.cancel);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    menuDialog.dismiss();
                }
            });

            // As with saveDialog, the UI flags captured at build time are restored every time the
            // menu is dismissed.
            final int systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            menuDialog = new GmacsDialog.DialogBuilder(GmacsMediaActivity.this, 5).setContentView(rootView).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setCancelable(true);
            menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
                }
            });
            menuDialog.create().setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setWindowAnimations(R.style.popupwindow_anim);
            menuDialog.show();

        } else {
            if (!dialog.isShowing()) {
                IMMessage imMessage = messages.get(currentIndex).getMsgContent();
                onBuildMenu(imMessage);
                menuDialog.show();
            }
        }
    }


}
