package com.dortefen.wmda.api;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the closed analytics SDK (WMDA): keeps the config and user fields it is given and
 * logs each tracked event with them; it sends nothing anywhere. Events before init, or while
 * privacy is not granted, are dropped as the SDK would.
 */
public final class WMDA {
    private static final String TAG = "WMDA";
    private static WMDAConfig config;
    private static boolean privacyGranted = true;
    private static String userId;
    private static final Map<String, String> userFields = new HashMap<>();

    private WMDA() {
    }

    public static synchronized void init(WMDAConfig wmdaConfig) {
        config = wmdaConfig;
    }

    public static synchronized void setPrivacyGranted(boolean granted) {
        privacyGranted = granted;
    }

    public static synchronized void setUserID(String id) {
        userId = id;
    }

    public static void setUS1(String key, String value) { setUS(1, key, value); }
    public static void setUS2(String key, String value) { setUS(2, key, value); }
    public static void setUS3(String key, String value) { setUS(3, key, value); }
    public static void setUS4(String key, String value) { setUS(4, key, value); }
    public static void setUS5(String key, String value) { setUS(5, key, value); }
    public static void setUS6(String key, String value) { setUS(6, key, value); }
    public static void setUS7(String key, String value) { setUS(7, key, value); }
    public static void setUS8(String key, String value) { setUS(8, key, value); }
    public static void setUS9(String key, String value) { setUS(9, key, value); }

    private static synchronized void setUS(int index, String key, String value) {
        userFields.put("us" + index, key + "=" + value);
    }

    public static synchronized void trackEvent(long eventId, Map<String, String> params) {
        if (config == null || !privacyGranted) {
            return;
        }
        String line = "event " + eventId + " " + params + " user=" + userId + " " + userFields;
        Log.d(TAG, line);
        EventLogCallBack callBack = config.getEventLogCallBack();
        if (callBack != null) {
            callBack.onEventLog(line);
        }
    }
}
