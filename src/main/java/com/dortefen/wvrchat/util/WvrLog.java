package com.dortefen.wvrchat.util;

import com.dortefen.wblog.WLog;

/** The VR chat's log, in the log SDK's RTC category. */
public class WvrLog {
    private static final String TAG = "WVRChat";

    public static void log(String message) {
        WLog.d(TAG, WLog.WLOG_CATE_WRTC, message);
    }

    public static void i(String message) {
        log(message);
    }

    public static void logConsole(String message) {
        log(message);
    }

    public static void logError(String message) {
        WLog.e(TAG, WLog.WLOG_CATE_WRTC, message);
    }

    public static void e(String message) {
        logError(message);
    }
}
