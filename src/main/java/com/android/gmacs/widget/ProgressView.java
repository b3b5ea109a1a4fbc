/*
 * Draws a circular progress control: a filled background disc and an outer ring, with either a
 * play triangle when idle or a pie wedge growing clockwise from the top while in progress.
 * onLayout computes the rectangles and triangle path, and onDraw reuses them. setPercent jumps
 * straight to a value. animatePercent stores a PercentAnimation that onDraw advances and keeps
 * alive by calling invalidate each frame, then notifies its listener once. In the progress state
 * with zero percent, the ring shows a gap and spins.
 */
package com.android.gmacs.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.android.gmacs.R;

/**
 * 进度条
 */
public class ProgressView extends View {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PROGRESS = 1;

    public int strokeWidth;
    public int gapWidth;
    public float percent;
    public int state;
    public Paint paint = new Paint();
    public RectF outerRect = new RectF();
    public RectF progressRect = new RectF();
    public Path trianglePath = new Path();

    // 配置参数
    public int progressColor = Color.WHITE;
    public int backgroundColor = Color.GRAY;
    public int triangleLength;
    public int angleGap;

    public int startAngle;
    public PercentAnimation animation;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.ProgressView_progressViewStrokeWidth, 0);
        gapWidth = typedArray.getDimensionPixelOffset(R.styleable.ProgressView_progressViewGapWidth, 0);
        ColorStateList tmpColor = typedArray.getColorStateList(R.styleable.ProgressView_progressViewColor);
        if (tmpColor != null) {
            progressColor = tmpColor.getDefaultColor();
        }
        tmpColor = typedArray.getColorStateList(R.styleable.ProgressView_progressViewBackgroundColor);
        if (tmpColor != null) {
            backgroundColor = tmpColor.getDefaultColor();
        }
        // Read as a plain int and used as the degrees left out of the outer ring while progress is
        // zero.
        angleGap = typedArray.getInt(R.styleable.ProgressView_progressViewAngleGap, 30);
        triangleLength = typedArray.getDimensionPixelOffset(R.styleable.ProgressView_progressTriangleLength, 0);

        typedArray.recycle();
    }

    private void setStartAngle(int startAngle) {
        // A redraw is needed only at zero percent, the only case where the ring has a gap. onDraw
        // calls this on every such frame, so each call schedules the next one and the spinner
        // keeps turning.
        if (this.percent == 0 && this.startAngle != startAngle) {
            invalidate();
        }
        this.startAngle = startAngle;
    }

    public void animatePercent(float newPercent, AnimationListener listener) {
        // A target at or below the current percent is ignored: nothing animates and the listener
        // is never called.
        if (newPercent > this.percent) {
            if (animation == null) {
                animation = new PercentAnimation();
            }
            // Starting from the current percent lets a call made mid-animation continue from the
            // value onDraw last wrote. Reusing the instance also replaces any pending listener,
            // which then never fires.
            animation.startPercent = this.percent;
            animation.endPercent = newPercent;
            animation.startTime = SystemClock.uptimeMillis();
            animation.listener = listener;
            invalidate();
        }
    }

    /**
     * Clamps to the range 0 to 1; for example, 1.3 becomes 1 and -0.2 becomes 0.
     */
    public void setPercent(float percent) {
        if (percent > 1) {
            percent = 1;
        } else if (percent < 0) {
            percent = 0;
        }

        if (this.percent != percent) {
            invalidate();
            this.percent = percent;
        }
    }

    public void setState(int state) {
        if (this.state != state) {
            invalidate();
            this.state = state;
        }
    }

    public int getState() {
        return state;
    }

    @Override
    public void onDraw(Canvas canvas) {

        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 绘制实心背景
        canvas.drawArc(outerRect, 0, 360, true, paint);

        paint.setColor(progressColor);
        float angle = 360;
        // Any state other than STATE_IDLE draws progress.
        if (state != STATE_IDLE) { // 显示进度
            long elapsed;
            if (animation != null
                    && (elapsed = SystemClock.uptimeMillis() - animation.startTime) <= animation.duration) {
                // For example, with duration 200 and elapsed 100, the input is 0.5 and the
                // deceleration curve 1-(1-t)^2 gives 0.75. Animating from 0.2 to 0.6 then yields
                // 0.2+0.4*0.75=0.5, a 180-degree wedge.
                float animatedPercent = animation.interpolator.getInterpolation(elapsed * 1.0f / animation.duration);
                float newPercent = (animation.endPercent - animation.startPercent) * animatedPercent + animation.startPercent;
                canvas.drawArc(progressRect, 270, newPercent * 360, true, paint);
                // Stores the animated value so later frames and new animations build on it;
                // invalidate requests the next frame.
                this.percent = newPercent;
                invalidate();
            } else {
                if (this.percent == 0) {
                    // 无进度时留出缺口并旋转
                    angle = 360 - angleGap;
                    setStartAngle(startAngle + 10);
                } else {
                    canvas.drawArc(progressRect, 270, percent * 360, true, paint);
                }

                // Runs on the first frame after the duration has passed. Clearing the listener
                // stops later redraws from repeating the callback.
                if (this.animation != null && animation.listener != null) {
                    animation.listener.onAnimationEnd();
                    animation.listener = null;
                }
            }
        } else {
            // 绘制播放三角形
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPath(trianglePath, paint);
        }
        // The ring is drawn last, on top of the fill, starting from startAngle and spanning either
        // 360 degrees or 360 minus angleGap.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(outerRect, startAngle, angle, false, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Insetting by strokeWidth keeps the stroked ring inside the view, using the view's own
        // width and height.
        outerRect.set(strokeWidth, strokeWidth, right - left - strokeWidth, bottom - top - strokeWidth);
        progressRect.set(gapWidth + strokeWidth, gapWidth + strokeWidth, (right - left) - gapWidth - strokeWidth, (bottom - top) - gapWidth - strokeWidth);

        // Computes the distance √3/6·L from the centre of an equilateral triangle of side L to its
        // flat edge. With the flat edge at centre−offset and the tip at centre+2·offset, the
        // triangle is centred. For example, L=60 gives offset≈17.3.
        float offset = (float) (Math.sqrt(3) / 6 * triangleLength);
        trianglePath.reset();
        trianglePath.moveTo(((right - left) / 2.0f) - offset, ((bottom - top) - triangleLength) / 2.0f);
        trianglePath.lineTo(((right - left) / 2.0f) - offset, ((bottom - top) + triangleLength) / 2.0f);
        trianglePath.lineTo(((right - left) / 2.0f) + 2 * offset, (bottom - top) / 2.0f);
        trianglePath.close();
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }

    public class PercentAnimation {
        public float startPercent;
        public float endPercent;
        public AnimationListener listener;
        /**
         * Measured in milliseconds of uptime, the same clock used for startTime.
         */
        public long duration = 200;
        public long startTime = SystemClock.uptimeMillis();
        public Interpolator interpolator = new DecelerateInterpolator();
    }
}
