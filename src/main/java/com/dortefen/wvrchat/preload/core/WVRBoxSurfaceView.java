/*
 * Turns touch drags on an OpenGL surface into rotation of a shared PreviewState renderer, which
 * callers assign through the public field. Each move adds the scaled finger delta to the
 * renderer's current angles and asks for a redraw. Down, up and cancel toggle the renderer's
 * touching flag. While no renderer is set, both rotation getters return 0 and touches only update
 * the last position.
 */
package com.dortefen.wvrchat.preload.core;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import wvr.chat.core.preload.render.PreviewState;

public class WVRBoxSurfaceView extends GLSurfaceView {

    public float lastTouchX;
    public float lastTouchY;
    public PreviewState renderer;

    // 手指移动距离换算为旋转角度的比例
    private final static float TOUCH_SCALE_FACTOR = 0.09375f;

    public WVRBoxSurfaceView(Context context) {
        super(context);
    }

    public WVRBoxSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getXRotation() {
        if (renderer != null) {
            return renderer.xRotation;
        } else {
            return 0;
        }
    }

    public float getYRotation() {
        if (renderer != null) {
            return renderer.yRotation;
        } else {
            return 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e == null) {
            return false;
        }

        // Get the position of fingers.
        float x = e.getX();
        float y = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                if (renderer != null) {
                    renderer.touching = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (renderer != null) {
                    renderer.touching = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event and the position is then saved, so each
                // move adds only its own step. Horizontal motion changes yRotation and vertical
                // motion changes xRotation: a 100 px drag to the right adds 9.375 to yRotation.
                float dx = x - lastTouchX;
                float dy = y - lastTouchY;

                lastTouchX = x;
                lastTouchY = y;
                if (renderer != null) {
                    // Set the rotation based on the movements of the finger
                    renderer.setRotation(renderer.xRotation + dy * TOUCH_SCALE_FACTOR,
                            renderer.yRotation + dx * TOUCH_SCALE_FACTOR);
                    requestRender(); // 调用GLSurfaceView的requestRender以重绘
                }
                break;
        }
        // Every non-null event is consumed, including ACTION_DOWN, which the view must accept to
        // receive the following MOVE events.
        return true;
    }

}
