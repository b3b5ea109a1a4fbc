package com.zenvelor.action;

import org.json.JSONException;

/**
 * An action whose parameters can be changed while editing.
 */
public interface IEditableFeatureAction {
    void updateFeature(String key, String value);

    boolean saveUpdateToConfig() throws JSONException;
}
