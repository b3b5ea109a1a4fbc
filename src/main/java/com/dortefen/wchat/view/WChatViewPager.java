/*
 * Wraps ViewPager so that touch paging can be switched off. An IllegalArgumentException thrown by
 * its touch handling is caught, and the event is reported as unhandled instead of propagating.
 */
package com.dortefen.wchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 此类将系统ViewPager的部分方法进行封装，以拦截对ViewPager的crash问题。
 */
public class WChatViewPager extends ViewPager {
    public boolean swipeEnabled = true;

    public WChatViewPager(Context context) {
        super(context);
    }

    public WChatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggleSwipe() {
        swipeEnabled = !swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // When swipeEnabled is false, the short-circuit skips ViewPager entirely, so neither
            // intercepting nor paging happens.
            return swipeEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return swipeEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
