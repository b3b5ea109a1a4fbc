package com.zenvelor.timeline;

import com.zenvelor.core.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A text the timeline draws: {"id", "content", "size" (sp), "width" (px, 0 for the output's),
 * "argb": [a, r, g, b]}.
 */
public class TextResource {
    public String id;
    public String content;
    public int size;
    public int width;
    public int[] argb = {255, 255, 255, 255};
    private final JSONObject mJson;

    public TextResource(JSONObject json) {
        mJson = json;
        id = JsonUtil.getParameterFromJson(json, "id", "");
        content = JsonUtil.getParameterFromJson(json, "content", "");
        size = JsonUtil.getParameterFromJson(json, "size", 0);
        width = JsonUtil.getParameterFromJson(json, "width", 0);
        JSONArray color = JsonUtil.getParameterFromJson(json, "argb", new JSONArray());
        if (color.length() == 4) {
            for (int i = 0; i < 4; i++) {
                argb[i] = color.optInt(i, 255);
            }
        }
    }

    public JSONObject getJsonClone() {
        try {
            return new JSONObject(mJson.toString());
        } catch (Exception e) {
            return null;
        }
    }
}
