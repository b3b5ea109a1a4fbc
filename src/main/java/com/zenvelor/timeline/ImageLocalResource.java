package com.zenvelor.timeline;

import org.json.JSONObject;

/**
 * An image the timeline uses; type "lut" marks a colour table.
 */
public class ImageLocalResource extends LocalResource {

    public ImageLocalResource(JSONObject json) {
        super(json);
    }
}
