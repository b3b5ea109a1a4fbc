package util;

import android.util.Log;

/**
 * Debug log line under a tag.
 */
public final class DebugLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
