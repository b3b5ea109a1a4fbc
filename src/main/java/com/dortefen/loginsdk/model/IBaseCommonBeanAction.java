package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * A passport bean that writes itself to and reads itself from JSON.
 */
public interface IBaseCommonBeanAction {

    void encode(JSONObject json);

    void decode(JSONObject json);
}
