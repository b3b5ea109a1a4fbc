package com.android.gmacs.record.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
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
 * The record screen's camera view: the preview, a button that takes a photo when tapped and
 * records while held, the camera switch, and once there is a result, record again or done.
 */
public class FullCameraView extends FrameLayout {
    private static final String TAG = "FullCameraView";
    public static final int CAMERA_CLOSED = 16;
    public static final int CAMERA_SWITCHED = 32;

    private final SurfaceView surfaceView;
    private final ImageView photoView;
    private final TextView hintView;
    private final View recordButton;
    private final View switchButton;
    private final View closeButton;
    private final View reopenButton;
    private final View confirmButton;
    private RecordListener listener;
    private int minDuration;
    private int maxDuration;
    private boolean recording;
    private boolean stopping;
    private boolean pausePending;
    private boolean tooShort;
    private long recordStart;

    private final Runnable maxReached = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                stopping = true;
                listener.onStopRecord();
            }
        }
    };

    public FullCameraView(Context context) {
        this(context, null);
    }

    public FullCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.gmacs_full_camera_view, this);
        surfaceView = findViewById(R.id.record_surface);
        photoView = findViewById(R.id.record_photo);
        hintView = findViewById(R.id.record_hint);
        recordButton = findViewById(R.id.record_button);
        switchButton = findViewById(R.id.record_switch);
        closeButton = findViewById(R.id.record_close);
        reopenButton = findViewById(R.id.record_reopen);
        confirmButton = findViewById(R.id.record_confirm);
        recordButton.setEnabled(false);
        recordButton.setOnClickListener(v -> listener.onStartRecord(true, false, System.currentTimeMillis()));
        recordButton.setOnLongClickListener(v -> {
            recordStart = SystemClock.uptimeMillis();
            listener.onStartRecord(false, false, recordStart);
            return true;
        });
        recordButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                release();
            }
            return false;
        });
        switchButton.setOnClickListener(v -> listener.onSwitchCamera(false));
        closeButton.setOnClickListener(v -> listener.onQuit());
        reopenButton.setOnClickListener(v -> {
            try {
                listener.onReopen();
                setViewState(false);
            } catch (Exception e) {
                Log.w(TAG, "reopen: " + e.getMessage());
            }
        });
        confirmButton.setOnClickListener(v -> {
            try {
                listener.onNext();
            } catch (Exception e) {
                Log.w(TAG, "next: " + e.getMessage());
            }
        });
        surfaceView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && !recording) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                listener.onFocus(new Rect(x - 50, y - 50, x + 50, y + 50));
            }
            return true;
        });
    }

    /**
     * The hold is let go: the clip ends, or once a stop in progress is reported if there is one.
     */
    private void release() {
        if (stopping) {
            pausePending = true;
        } else if (recording) {
            // A clip under the minimum is dropped: recording goes on from the start.
            tooShort = SystemClock.uptimeMillis() - recordStart < minDuration;
            stopping = true;
            listener.onPauseRecord();
        }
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

    public void onRecordPrepared() {
        recordButton.setEnabled(true);
    }

    public void onRecordStarted() {
        recording = true;
        hintView.setText("录制中");
        postDelayed(maxReached, maxDuration);
    }

    /**
     * @param done true once recording has stopped: the result's buttons show; false: the
     *             recording ones
     */
    public void setViewState(boolean done) {
        done = done && !tooShort;
        recording = false;
        stopping = false;
        removeCallbacks(maxReached);
        recordButton.setVisibility(done ? GONE : VISIBLE);
        switchButton.setVisibility(done ? GONE : VISIBLE);
        closeButton.setVisibility(done ? GONE : VISIBLE);
        reopenButton.setVisibility(done ? VISIBLE : GONE);
        confirmButton.setVisibility(done ? VISIBLE : GONE);
        hintView.setText(tooShort ? "录制时间太短" : "轻触拍照，按住摄像");
        if (!done) {
            photoView.setVisibility(GONE);
            tooShort = false;
            surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /**
     * Whether the hold was let go while a stop was in progress; asking clears it.
     */
    public boolean isPausePending() {
        boolean pending = pausePending;
        pausePending = false;
        return pending;
    }

    public void showPhoto(Bitmap bitmap, boolean isVertical) {
        photoView.setScaleType(isVertical ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        photoView.setImageBitmap(bitmap);
        photoView.setVisibility(VISIBLE);
        setViewState(true);
    }

    public void setCameraState(int state) {
        switchButton.setEnabled(state != CAMERA_CLOSED);
    }

    public void onRecordError() {
        recording = false;
        removeCallbacks(maxReached);
    }

    public void setPreviewVisible(boolean visible) {
        surfaceView.setVisibility(visible ? VISIBLE : INVISIBLE);
        switchButton.setEnabled(true);
    }

    /**
     * Fits the surface to a played video's size, centred.
     */
    public void setVideoSize(int width, int height) {
        if (width <= 0 || height <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float scale = Math.min(getWidth() * 1f / width, getHeight() * 1f / height);
        surfaceView.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
    }
}
