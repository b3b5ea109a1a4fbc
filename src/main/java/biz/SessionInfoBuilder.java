package biz;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds the session info (the "refer" JSON) that a chat message carries: where the app, the
 * client and the user come from, and the app's names for scene, product and platform.
 */
public class SessionInfoBuilder {
    private final JSONObject info = new JSONObject(true);

    public void setBizSource(String value) {
        info.put("biz_source", value);
    }

    public void setClientSource(String value) {
        info.put("client_source", value);
    }

    public void setUserSource(String value) {
        info.put("user_source", value);
    }

    public void setAppName(String value) {
        info.put("app_name", value);
    }

    public void setSceneName(String value) {
        info.put("scene_name", value);
    }

    public void setProductName(String value) {
        info.put("product_name", value);
    }

    public void setPlatformName(String value) {
        info.put("platform_name", value);
    }

    public String build() {
        return info.toJSONString();
    }
}
