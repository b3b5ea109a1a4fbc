package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * A page the passport asks to show before the login result goes back (argKey/argValue).
 */
public class PreCallbackBean {
    private String argKey;
    private String argValue;

    public static PreCallbackBean decode(JSONObject json) {
        if (json == null) {
            return null;
        }
        PreCallbackBean bean = new PreCallbackBean();
        bean.argKey = json.optString("argKey");
        bean.argValue = json.optString("argValue");
        return bean;
    }

    public String getArgKey() {
        return argKey;
    }

    public String getArgValue() {
        return argValue;
    }

    @Override
    public String toString() {
        return "PreCallbackBean{" + argKey + "=" + argValue + "}";
    }
}
