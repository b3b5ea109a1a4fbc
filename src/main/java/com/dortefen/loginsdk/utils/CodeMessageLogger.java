package com.dortefen.loginsdk.utils;

import android.content.Context;

import com.dortefen.loginsdk.log.LOGGER;

/**
 * Logs a passport answer's code and message.
 */
public final class CodeMessageLogger {

    private CodeMessageLogger() {
    }

    public static void log(Context context, int code, String msg) {
        LOGGER.d("CodeMessageLogger", "code=" + code + ", msg=" + msg);
    }
}
