/*
 * Splits a URL's query string into a JSONObject of string keys and values.
 */
package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class UrlParamsParser {

    public static JSONObject parseUrlParams(String url) {
        JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(url)) {
            return jsonObject;
        }
        String[] params;
        try {
            // Everything after the first '?' is split on '&', and each pair on '='. Pairs without
            // '=' are dropped, a later duplicate key overwrites an earlier one, and no decoding is
            // done; e.g. "p?x=1&y&z=2=3" gives {x:"1", z:"2"}.
            if (url.contains("?")) {
                int length = url.indexOf("?");
                params = url.substring(length + 1).split("&");
                for (String param : params) {
                    String[] objs = param.split("=");
                    if (objs.length >= 2) {
                        jsonObject.put(objs[0], objs[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
