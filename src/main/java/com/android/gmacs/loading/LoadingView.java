/*
 * Spinner image that turns itself in 30-degree steps by re-posting one runnable on its own message
 * queue while attached to a window. Attaching starts the loop, detaching clears the flag so the
 * next tick does not re-post, and onDraw rotates the canvas to the current angle before the image
 * is drawn.
 */
package com.android.gmacs.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.gmacs.R;

/**
 * @Description: 加载视图
 */
public class LoadingView extends ImageView {
    public float rotationAngle;
    public int frameDelay;
    public Runnable rotateTask;
    public boolean attached;

    public LoadingView(Context context) {
        super(context);
        initAnimation();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public final void initAnimation() {
        setImageResource(R.drawable.wchat_ic_loading_img);
        // 66 ms per step, so a full turn of 12 steps takes about 792 ms.
        frameDelay = 66;

        rotateTask = new Runnable() {
            @Override
            public void run() {
                rotationAngle += 30;
                // Keeps the angle in [0, 360): for example 330 + 30 = 360 becomes 0.
                rotationAngle = rotationAngle < 360 ? rotationAngle : rotationAngle - 360;
                invalidate();
                // Checked on every tick, so the loop ends by itself after detach without removing
                // callbacks.
                if (attached) {
                    postDelayed(this, frameDelay);
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        post(rotateTask);
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The rotation has to be applied before super draws the image; the pivot uses integer
        // halves, so a width of 49 pivots at 24.
        canvas.rotate(rotationAngle, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }
}
