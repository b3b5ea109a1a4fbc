package com.android.gmacs.record.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.gmacs.R;

import listener.RecordListener;

/**
 * The capture screen's camera view: the preview, and the controls. A tap on the shutter takes a
 * photo, holding it records a video until it is released; after a capture "重拍" starts over and
 * "完成" hands the result on. A tap on the preview focuses there.
 */
public class FullCameraView extends FrameLayout {
    public SurfaceView surfaceView;
    public ImageView photoView;
    public TextView shutter;
    public View captureBar;
    public View doneBar;
    public RecordListener listener;
    public int minDuration;
    public int maxDuration;
    public boolean recording;
    public boolean pausePending;
    public int cameraState;

    public FullCameraView(Context context) {
        this(context, null);
    }

    public FullCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gmacs_layout_full_camera, this, true);
        surfaceView = findViewById(R.id.camera_surface);
        photoView = findViewById(R.id.camera_photo);
        shutter = findViewById(R.id.camera_shutter);
        captureBar = findViewById(R.id.camera_capture_bar);
        doneBar = findViewById(R.id.camera_done_bar);
        shutter.setOnClickListener(v -> {
            if (listener != null && !recording) {
                listener.onStartRecord(true, false, -1);
            }
        });
        shutter.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onStartRecord(false, false, maxDuration);
            }
            return true;
        });
        shutter.setOnTouchListener((v, event) -> {
            if (recording && listener != null && (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                listener.onStopRecord();
            }
            return false;
        });
        findViewById(R.id.camera_quit).setOnClickListener(v -> {
            if (listener != null) {
                listener.onQuit();
            }
        });
        findViewById(R.id.camera_switch).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSwitchCamera(false);
            }
        });
        findViewById(R.id.camera_retake).setOnClickListener(v -> {
            try {
                setViewState(false);
                photoView.setVisibility(GONE);
                if (listener != null) {
                    listener.onReopen();
                }
            } catch (Exception e) {
                onRecordError();
            }
        });
        findViewById(R.id.camera_done).setOnClickListener(v -> {
            try {
                if (listener != null) {
                    listener.onNext();
                }
            } catch (Exception e) {
                // still processing: the screen shows its own hint
            }
        });
        surfaceView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null && !recording) {
                int x = (int) (event.getX() * 2000 / Math.max(1, v.getWidth())) - 1000;
                int y = (int) (event.getY() * 2000 / Math.max(1, v.getHeight())) - 1000;
                listener.onFocus(new Rect(Math.max(-1000, x - 100), Math.max(-1000, y - 100),
                        Math.min(1000, x + 100), Math.min(1000, y + 100)));
            }
            return true;
        });
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    public void setRecordDuration(int minDuration, int maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void showPhoto(Bitmap bitmap, boolean isVertical) {
        photoView.setImageBitmap(bitmap);
        photoView.setScaleType(isVertical ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        photoView.setVisibility(VISIBLE);
        setViewState(true);
    }

    public void onRecordStarted() {
        recording = true;
        shutter.setText(R.string.camera_recording);
    }

    public void onRecordPrepared() {
        recording = false;
        shutter.setText(R.string.camera_shutter);
    }

    /**
     * true: a capture is done, its retake/done bar shows; false: back to capturing.
     */
    public void setViewState(boolean captured) {
        recording = false;
        pausePending = false;
        shutter.setText(R.string.camera_shutter);
        captureBar.setVisibility(captured ? GONE : VISIBLE);
        doneBar.setVisibility(captured ? VISIBLE : GONE);
    }

    public boolean isPausePending() {
        return pausePending;
    }

    public void setCameraState(int state) {
        cameraState = state;
    }

    public void onRecordError() {
        recording = false;
        setViewState(false);
    }

    public void setPreviewVisible(boolean visible) {
        surfaceView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Keeps the played-back video's aspect ratio within the view's width.
     */
    public void setVideoSize(int width, int height) {
        if (width <= 0 || height <= 0 || getWidth() == 0) {
            return;
        }
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        params.width = getWidth();
        params.height = getWidth() * height / width;
        surfaceView.setLayoutParams(params);
    }
}
