package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the Baidu map SDK's start (native, not served): it records that it ran. */
public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = context != null;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
