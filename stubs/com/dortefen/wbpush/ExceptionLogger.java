package com.dortefen.wbpush;

import android.util.Log;

/** Stand-in for the closed push SDK's exception log (see {@link Push}). */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Throwable e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e).toString(), e);
    }
}
