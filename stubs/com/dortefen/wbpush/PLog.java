package com.dortefen.wbpush;

import android.util.Log;

/** Stand-in for the closed push SDK's log (see {@link Push}); debug lines only when logging is on. */
public final class PLog {
    static boolean enabled;

    private PLog() {
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
