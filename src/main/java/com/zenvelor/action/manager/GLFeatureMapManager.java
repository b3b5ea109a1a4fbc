package com.zenvelor.action.manager;

import com.zenvelor.action.BaseAction;
import com.zenvelor.action.IEditableFeatureAction;
import com.zenvelor.core.util.LogUtils;

/**
 * Hands feature changes made while editing (length, beauty levels, ...) to the actions that
 * take them, and has them written back into their JSON.
 */
public class GLFeatureMapManager {
    private static final GLFeatureMapManager sInstance = new GLFeatureMapManager();

    public static GLFeatureMapManager getInstance() {
        return sInstance;
    }

    public void updateCertainFeature(BaseAction action, String key, String value) {
        if (action instanceof IEditableFeatureAction) {
            ((IEditableFeatureAction) action).updateFeature(key, value);
        }
    }

    public void saveCertainFeature(BaseAction action) {
        if (action instanceof IEditableFeatureAction) {
            try {
                ((IEditableFeatureAction) action).saveUpdateToConfig();
            } catch (Exception e) {
                LogUtils.e("GLFeatureMapManager", action.getActionName() + ": " + e.getMessage());
            }
        }
    }
}
