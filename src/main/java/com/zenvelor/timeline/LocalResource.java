package com.zenvelor.timeline;

import com.zenvelor.core.util.JsonUtil;

import org.json.JSONObject;

/**
 * A file the timeline uses (video, audio, gif): {"id", "name", "path", "type"}.
 */
public class LocalResource {
    public String id;
    public String name;
    public String path;
    public String type;
    protected JSONObject mJson;

    public LocalResource() {
    }

    public LocalResource(JSONObject json) {
        mJson = json;
        id = JsonUtil.getParameterFromJson(json, "id", "");
        name = JsonUtil.getParameterFromJson(json, "name", "");
        path = JsonUtil.getParameterFromJson(json, "path", "");
        type = JsonUtil.getParameterFromJson(json, "type", "");
    }

    /**
     * A copy of the JSON the resource was read from, for the final edit result.
     */
    public JSONObject getJsonClone() {
        try {
            return mJson == null ? null : new JSONObject(mJson.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
