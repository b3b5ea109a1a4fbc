/*
 * A ScrollView whose fling speed is scaled by a factor chosen from how far the current touch has
 * moved since it went down.
 */
package com.android.gmacs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.media.DeviceUtil;

public class FastScrollView extends ScrollView {
    public int scrollMultiplier = 2;

    public float lastTouchY;

    public FastScrollView(Context context) {
        super(context);
    }

    public FastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY * scrollMultiplier);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Movement is measured from the ACTION_DOWN point; at or beyond 30% of screen height the
        // factor becomes 8, otherwise 2. On a 2000 px screen a 700 px drag passes the 600 px mark,
        // so a fling at 1000 px/s runs at 8000.
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            float dy = Math.abs(lastTouchY - ev.getY());
            float swipe = 0.3f;
            if (dy >= DeviceUtil.screenHeight * swipe) {
                scrollMultiplier = 8;
            } else {
                scrollMultiplier = 2;
            }
        } else {
            lastTouchY = ev.getY();
        }
        return super.onTouchEvent(ev);
    }
}
