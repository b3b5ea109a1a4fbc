/*
 * Curve-2D filter with its own fixed colour matrix and raw resource d1003_danya as its second
 * texture; a nested generator builds instances from a JSONObject.
 */
package com.zenvelor.action.filter;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.OpenGlUtils;
import com.dortefen.action.R;

import org.json.JSONObject;

/**
 * 经典滤镜--淡雅
 */
public class ElegantAction extends BaseCurve2DAction {

    public static final String NAME = "ElegantAction";

    public ElegantAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
    }

    @Override
    public void onInitMatrix() {
        // Differs from ClassicalAction's values, but the fourth column and last row still match
        // identity, so only the upper 3x3 block differs from identity.
        mColorMatrix = new float[]{
                0.8250f, 0.0750f, 0.0750f, 0.0f,
                0.1470f, 0.8970f, 0.1470f, 0.0f,
                0.0290f, 0.0290f, 0.7790f, 0.0f,
                0.0000f, 0.0000f, 0.0000f, 1.000f
        };
    }

    @Override
    public void onLoadFilterTexture() {
        mFilterTexture = OpenGlUtils.getTextureById(AndroidGlobalResource.getApplication(), R.raw.d1003_danya);
    }


    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object[] arrayOfParams) throws Exception {
            // Expects a JSONObject at index 0; an empty array or another type throws.
            return (ENTITY) new ElegantAction((JSONObject) arrayOfParams[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] arrayOfParams) throws Exception {
            // Returns null for every method name.
            return null;
        }
    }
}
