package uc;

import android.util.Log;

import org.json.JSONObject;

/**
 * Reports captcha events (shown, image loaded, answer checked) to the log.
 */
public final class CaptchaManager {

    public static void report(String session, String type, int level, String event, JSONObject extra) {
        Log.d("Captcha", session + " " + type + " " + level + " " + event + " " + extra);
    }
}
