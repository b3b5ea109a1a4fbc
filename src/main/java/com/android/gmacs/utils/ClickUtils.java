package com.android.gmacs.utils;

import android.os.SystemClock;

/** Tells a second tap on the same view within half a second (a double tap) from a new tap. */
public class ClickUtils {
    private static final long INTERVAL = 500;
    private static int lastViewId;
    private static long lastClickTime;

    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.uptimeMillis();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = viewId;
        lastClickTime = now;
        return fast;
    }
}
