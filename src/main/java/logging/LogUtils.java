package logging;

import android.util.Log;

/**
 * One log line of the captcha views.
 */
public final class LogUtils {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
