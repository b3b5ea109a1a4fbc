/*
 * Draws a translucent black pie over the image, and the uncovered wedge grows clockwise from the
 * top as progress rises from 0 to 1. setProgress and setState redraw when their value changes.
 * animateTo moves progress upward through a ProgressAnimation, which onDraw advances one frame per
 * invalidate and then reports as done through ProgressListener.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class SendFileProgressView extends AppCompatImageView {
    /**
     * With STATE_NONE, no pie is drawn outside an animation; any other state draws it.
     */
    public static final int STATE_NONE = -1024;
    public static final int STATE_IDLE = -1000;

    public Paint paint;
    public ProgressAnimation animation;

    public float progress;
    public int state = STATE_NONE;
    public RectF progressRect = new RectF();

    public SendFileProgressView(Context context) {
        this(context, null);
    }

    public SendFileProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendFileProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#80000000"));
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /**
     * Only moves forward: a target at or below the current progress is ignored. A restart reuses
     * the animation from the current progress and replaces its listener, so an earlier listener is
     * never called. Example: going from 0.2 towards 0.6, after 100 of 200 ms the decelerate curve
     * gives 0.75, which is drawn as 0.2 + 0.4 × 0.75 = 0.5.
     */
    public void animateTo(float progress, ProgressListener listener) {
        if (progress > this.progress) {
            if (animation == null) {
                animation = new ProgressAnimation();
            }

            animation.startValue = this.progress;
            animation.endValue = progress;
            animation.startTime = SystemClock.uptimeMillis();
            animation.listener = listener;

            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Progress above 1 draws only the image.
        if (progress <= 1) {

            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            // The oval is 1.42 times the view in each direction, so its edge passes just outside
            // the corners and the pie covers the whole view. Example: a 100×100 view gives a rect
            // from -21 to 121.
            int maxWidth = (int) (getWidth() * 1.42);
            int minWidth = (int) (getHeight() * 1.42);
            progressRect.left = centerX - maxWidth / 2;
            progressRect.top = centerY - minWidth / 2;
            progressRect.right = centerX + maxWidth / 2;
            progressRect.bottom = centerY + minWidth / 2;

            if (animation != null) {
                long timeFromStart = SystemClock.uptimeMillis() - animation.startTime;

                // Past the duration, the listener fires once and is cleared. Drawing then falls
                // through to the static pie at the last animated progress.
                if (timeFromStart > animation.duration) {
                    if (animation.listener != null) {
                        animation.listener.onComplete();
                        animation.listener = null;
                    }

                    animation = null;
                } else {
                    float currentValue = animation.interpolator.getInterpolation(timeFromStart * 1f / animation.duration);
                    currentValue = (animation.endValue - animation.startValue) * currentValue + animation.startValue;
                    // The sweep is the part still remaining; a negative sweep from -90 draws it
                    // counter-clockwise from the top. Example: 0.25 gives a 270-degree wedge.
                    float sweepAngle = 360 - currentValue * 360;
                    canvas.drawArc(progressRect, -90, -sweepAngle, true, paint);

                    progress = currentValue;
                    // Requests the next frame; returning skips the static draw so the pie isn't
                    // painted twice.
                    invalidate();

                    return;
                }
            }

            if (state != STATE_NONE) {
                float sweepAngle = 360 - progress * 360;
                canvas.drawArc(progressRect, -90, -sweepAngle, true, paint);
            }
        }
    }

    public void setProgress(float progress) {
        if (progress != this.progress) {
            this.progress = progress;

            invalidate();
        }
    }

    public void setState(int state) {
        if (state != this.state) {
            this.state = state;

            invalidate();
        }
    }

    public class ProgressAnimation {
        public float startValue;
        public float endValue;
        public long startTime;
        public long duration = 200;
        public Interpolator interpolator = new DecelerateInterpolator();
        public ProgressListener listener;

        {
            startTime = SystemClock.uptimeMillis();
        }
    }

    public interface ProgressListener {
        void onComplete();
    }
}
