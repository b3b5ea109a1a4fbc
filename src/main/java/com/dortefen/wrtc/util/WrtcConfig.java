/*
 * Process-wide static settings for the signalling server. They hold a fixed list of base URLs with
 * the second as default, and a mutable current URL from which the room-id endpoint is built.
 * Helpers turn a string map into a JSON object string and open the shared preferences file.
 */
package com.dortefen.wrtc.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WrtcConfig {
    public static final String[] serverUrls = {
            "https://chatonline.example",
            "https://videochat.example",
            "http://videochat-test.example",
            "http://roomserver-test.example"
    };
    public static String serverUrl = serverUrls[1];
    public static int defaultMode = 1;

    public static String roomIdPath = "/room/getroomid";

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getRoomIdUrl() {
        // Plain concatenation, and roomIdPath already starts with "/", so the base URL is expected
        // without a trailing slash or the result contains "//".
        return serverUrl + roomIdPath;
    }

    /**
     * Returns null for a null map and "{}" for an empty one. If put or toString throws, for
     * example on a null key or value, the error is logged and the entries added so far are still
     * serialized.
     */
    public static String mapToJson(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {

                jsonObject.put(entry.getKey().toString(), entry.getValue().toString());
            }
        } catch (JSONException ejson) {
            AppLogger.error("ConstUtils", "convertMapToJsonString() , ejson = [" + AppLogger.stackTraceToString(ejson) + "]");
        } catch (Exception ex) {
            AppLogger.error("ConstUtils", "convertMapToJsonString() , ex = [" + AppLogger.stackTraceToString(ex) + "]");
        }
        return jsonObject.toString();
    }

    public static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            // A null context yields null rather than an exception, so callers must check the
            // result.
            return null;
        }
        return context.getSharedPreferences(
                "WRTC", Context.MODE_MULTI_PROCESS);
    }
}
