package com.zenvelor.report.bean;

import com.zenvelor.report.Keyword;

import org.json.JSONObject;

/**
 * A source image of an edit.
 */
public class ImageRaw {
    public String resolution;
    public int orient;
    public String url;

    public ImageRaw(String resolution, int orient, String url) {
        this.resolution = resolution;
        this.orient = orient;
        this.url = url;
    }

    public JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Keyword.RESOLUTION, resolution);
            jsonObject.put(Keyword.ORIENT, String.valueOf(orient));
            jsonObject.put(Keyword.URL, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
