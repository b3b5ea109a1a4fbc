/*
 * Uses the layout effect as a watermark whose display length can be edited at run time and written
 * back to its JSON config. updateFeature changes only the in-memory length, and saveUpdateToConfig
 * must be called afterwards to store it in the config.
 */
package com.zenvelor.action.effect;

import android.text.TextUtils;

import com.zenvelor.action.IEditableFeatureAction;
import com.zenvelor.core.EntityGeneratorProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class WatermarkAction extends LayoutAction implements IEditableFeatureAction{
    public static final String NAME = "WatermarkAction";

    /**
     * 可通过 updateFeature 更新的时长字段
     * */
    public static final String FEATURE_KEY_DURATION = "length";

    @Override
    public void updateFeature(String key, String value) {
        // Empty keys or values are ignored, as is any key other than the duration one; a
        // non-numeric value makes Float.parseFloat throw NumberFormatException.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            switch (key) {
                case FEATURE_KEY_DURATION:
                    length = Float.parseFloat(value);
                    break;
            }
        }
    }

    @Override
    public boolean saveUpdateToConfig() throws JSONException {
        // Returns false without writing when no input JSON is held; otherwise the current length
        // replaces the config's duration entry.
        if(inputJson != null){
            inputJson.put(FEATURE_KEY_DURATION, length);
            return true;
        }
        return false;
    }

    private WatermarkAction(JSONObject jsonObject) throws Exception{
        super(jsonObject);
    }


    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator{
        @Override
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception {
            // params[0] must be the JSON config handed to the layout constructor.
            return (ENTITY) new WatermarkAction((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            return null;
        }
    }
}
