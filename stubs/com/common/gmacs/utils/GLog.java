package com.common.gmacs.utils;

import android.util.Log;

/** Stand-in for the IM core SDK's log (closed SDK com.common.gmacs): writes to Android's log; "native" lines go there too. */
public class GLog {
    private static final String NATIVE_TAG = "gmacs";
    private static boolean consoleLogEnable = true;

    public static void setConsoleLogEnable(boolean enable) {
        consoleLogEnable = enable;
    }

    public static void d(String tag, String msg) {
        if (consoleLogEnable) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, Throwable t) {
        if (consoleLogEnable) {
            Log.d(tag, "", t);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (consoleLogEnable) {
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void i(String tag, String msg) {
        if (consoleLogEnable) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void nativeLog(String msg) {
        Log.i(NATIVE_TAG, String.valueOf(msg));
    }

    public static void nativeLog(String tag, String msg) {
        Log.i(NATIVE_TAG, tag + ": " + msg);
    }
}
