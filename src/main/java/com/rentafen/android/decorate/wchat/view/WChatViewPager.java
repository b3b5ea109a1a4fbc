/*
 * ViewPager whose swiping can be switched off; while disabled, touches never reach ViewPager, so
 * pages change only from code.
 */
package com.rentafen.android.decorate.wchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class WChatViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public WChatViewPager(Context context) {
        super(context);
    }

    public WChatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Flips rather than sets, starting from enabled, so callers must track the current state.
     */
    public void toggleSwipeEnabled() {
        this.swipeEnabled = !this.swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeEnabled && super.onTouchEvent(event);
    }
}
