package com.dortefen.wsplatformsdk.view;

import android.util.Log;

/**
 * The challenge page's log lines.
 */
public final class LoggerProxy {

    private static final LoggerProxy INSTANCE = new LoggerProxy();

    public static LoggerProxy getInstance() {
        return INSTANCE;
    }

    public void logger(String tag, String message) {
        Log.d(tag, message);
    }
}
