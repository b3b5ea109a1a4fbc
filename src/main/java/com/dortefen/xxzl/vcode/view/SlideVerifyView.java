/*
 * Shows a slide-style verification challenge. show() clears the view and starts an
 * ImageLoadThread, which downloads the background image over HTTP off the main thread and posts
 * the decoded bitmap back to the TouchPathImageView. When the user lifts a finger on that image,
 * the recorded touch track is wrapped in JSON and passed to submit(). The refresh button calls
 * refresh() and logs an event. Each show() interrupts the previous loader, and the loader holds
 * the view only through a WeakReference, so a running download does not keep a discarded view
 * alive.
 */
package com.dortefen.xxzl.vcode.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import codec.TextCodec;

import com.dortefen.wmda.autobury.WmdaAgent;
import com.dortefen.xxzl.vcode.BaseVerifyView;
import com.dortefen.xxzl.vcode.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import logging.LogUtils;

import org.json.JSONObject;

public class SlideVerifyView extends VerifyView {

    /**
     * Loader started by the latest show(). Each call replaces it, and the old thread is only
     * flagged through interrupt().
     */
    public ImageLoadThread loadThread;
    public TouchPathImageView touchImage;
    public TextView messageView;

    public SlideVerifyView(BaseVerifyView baseView) {
        super(baseView);
        initViews();
    }

    @Override
    public void show(JSONObject data, String extra) {
        // reset runs first so that an old error message and the previous touch track are cleared
        // before the new image arrives.
        reset();
        trackEvent("onShow", null);
        // interrupt only sets a flag. The old thread stops at its next isInterrupted() check, so
        // its download may still finish, but run() drops the bitmap if it sees the flag before
        // posting.
        if (loadThread != null) {
            loadThread.interrupt();
        }
        loadThread = new ImageLoadThread(this);
        // A missing bgImgUrl becomes an empty path, so the thread still gets the bare host prefix.
        // That prefix is non-empty and passes the empty check in loadBackground.
        String bgUrl = data.optString("bgImgUrl", "");
        loadThread.setImageUrl("https://verifycode.example" + bgUrl);
        loadThread.start();
    }

    @Override
    public void showError(boolean succ, String error) {
        // The succ flag is ignored here. The message stays visible until the next reset().
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(error);
    }

    @Override
    public void showResult(boolean succ, String error) {

    }

    @Override
    public void reset() {
        messageView.setVisibility(View.GONE);
        touchImage.clear();
    }

    @Override
    public int getLevel() {
        return 310;
    }

    public static class ImageLoadThread extends Thread {
        public String imageUrl;
        public WeakReference<SlideVerifyView> viewRef;

        public ImageLoadThread(SlideVerifyView view) {
            viewRef = new WeakReference<>(view);
        }

        public void setImageUrl(String url) {
            imageUrl = url;
        }

        /**
         * Returns null on an empty URL, on interruption before or right after connect(), on a
         * non-200 status, or on any Throwable; only a 200 response is decoded. The timing runs
         * from just before connect() to just after the stream is opened (or the status is read),
         * so decoding is not counted. Example: a start at 1000 ms and an open stream at 1240 ms
         * report 240 together with the status code.
         */
        public final Bitmap loadBackground(String bgUrl) {
            Bitmap bitmap = null;
            if (TextUtils.isEmpty(bgUrl)) {
                return bitmap;
            }
            HttpURLConnection connection = null;
            try {
                if (isInterrupted()) {
                    return bitmap;
                }
                URL url = new URL(bgUrl);
                connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                long loadStart = System.currentTimeMillis();
                connection.connect();
                long loadEnd;
                if (!isInterrupted()) {
                    int responseCode = connection.getResponseCode();
                    if (responseCode == 200) {
                        InputStream is = connection.getInputStream();
                        loadEnd = System.currentTimeMillis();
                        try {
                            bitmap = BitmapFactory.decodeStream(is);
                        } finally {
                            is.close();
                        }
                    } else {
                        loadEnd = System.currentTimeMillis();
                    }
                    // The load is reported for every status code that is read, failures included.
                    // It is skipped if the view has already been collected.
                    SlideVerifyView slideView = viewRef.get();
                    if (slideView != null) {
                        slideView.reportImageLoad(responseCode,
                                loadEnd - loadStart, bgUrl);
                    }
                    return bitmap;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // disconnect runs on every path, including the early returns inside the try.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        public void run() {
            // Thread.run does nothing when no Runnable was given, and the name is set only once
            // the thread is already running.
            super.run();
            setName("LoadImageThread");
            final Bitmap bitmap = loadBackground(imageUrl);
            if (bitmap == null) {
                LogUtils.log("SlideView", "Error getBg");
                return;
            }
            // A newer show() interrupts this loader, and this check stops a stale image from being
            // posted after that.
            if (isInterrupted()) {
                return;
            }
            final SlideVerifyView view = viewRef.get();
            if (view == null) {
                return;
            }
            // The bitmap is not set on this worker thread; post() hands the setImageBitmap call to
            // the view's UI thread.
            view.post(new Runnable() {
                @Override
                public void run() {
                    getTouchImage(view).setImageBitmap(bitmap);
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews() {
        View.inflate(getContext(), R.layout.touch_path, this);
        touchImage = findViewById(R.id.image);
        // Returning false leaves the event unconsumed, so the image's own touch handling still
        // records the path. Only ACTION_UP submits, once per gesture, with the track string as the
        // value of g.
        touchImage.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    submit(String.format("{\"g\":\"%s\"}", getTouchImage(SlideVerifyView.this).getTrack()));
                }
                return false;
            }
        });
        messageView = findViewById(R.id.txt_msg);
        TextView slideView = findViewById(R.id.slide);
        // The label text is stored encoded and decoded at runtime with TextCodec's default key.
        slideView.setText(TextCodec.decode(TextCodec.DEFAULT_KEY, StringProvider.slideText()));
        findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click to the analytics agent before the refresh.
                WmdaAgent.onViewClick(v);
                refresh();
                trackEvent("clickrefreshbtn", null);
            }
        });
    }

    /**
     * Static accessor that the touch listener and the loader's posted Runnable use to reach
     * touchImage.
     */
    public static TouchPathImageView getTouchImage(SlideVerifyView view) {
        return view.touchImage;
    }
}
