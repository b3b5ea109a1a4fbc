package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * A passport answer whose data the caller reads as it is.
 */
public class WosBean extends BaseCommonBean {
    private JSONObject data;

    @Override
    public void decode(JSONObject json) {
        super.decode(json);
        data = json.optJSONObject("data");
    }

    public JSONObject getData() {
        return data;
    }
}
