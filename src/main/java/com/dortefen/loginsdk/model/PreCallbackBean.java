package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * A page the passport asks to show before the login result goes back (argKey/argValue).
 */
public class PreCallbackBean {
    private String argKey;
    private String argValue;
    private String bootType;
    private int fid;

    public static PreCallbackBean decode(JSONObject json) {
        if (json == null) {
            return null;
        }
        PreCallbackBean bean = new PreCallbackBean();
        bean.argKey = json.optString("argKey");
        bean.argValue = json.optString("argValue");
        bean.bootType = json.optString("bootType");
        bean.fid = json.optInt("fid");
        return bean;
    }

    public String getArgKey() {
        return argKey;
    }

    public String getArgValue() {
        return argValue;
    }

    public String getBootType() {
        return bootType;
    }

    public int getFid() {
        return fid;
    }

    @Override
    public String toString() {
        return "PreCallbackBean{" + argKey + "=" + argValue + "}";
    }
}
