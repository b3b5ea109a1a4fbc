/*
 * Curve-2D filter that sets a fixed colour matrix and loads raw resource d1015_gudian as its
 * second texture; the nested generator builds instances from a JSONObject.
 */
package com.zenvelor.action.filter;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.OpenGlUtils;
import com.dortefen.action.R;

import org.json.JSONObject;

/**
 * 经典滤镜--古典
 */
public class ClassicalAction extends BaseCurve2DAction {

    public static final String NAME = "ClassicalAction";

    public ClassicalAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
    }

    @Override
    public void onInitMatrix() {
        // Replaces the identity array set by the constructor. FantasyAction and FashionAction use
        // the same 16 values. The fourth column and last row match identity, so only the upper 3x3
        // block differs.
        mColorMatrix = new float[]{
                0.5326f, 0.1993f, 0.1993f, 0.0f,
                0.3910f, 0.7243f, 0.3910f, 0.0f,
                0.0760f, 0.0760f, 0.4093f, 0.0f,
                0.0000f, 0.0000f, 0.0000f, 1.000f
        };
    }

    @Override
    public void onLoadFilterTexture() {
        mFilterTexture = OpenGlUtils.getTextureById(AndroidGlobalResource.getApplication(), R.raw.d1015_gudian);
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object[] arrayOfParams) throws Exception {
            // Expects a JSONObject at index 0; an empty array throws
            // ArrayIndexOutOfBoundsException, and another type throws ClassCastException.
            return (ENTITY) new ClassicalAction((JSONObject) arrayOfParams[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] arrayOfParams) throws Exception {
            // Returns null for every method name.
            return null;
        }
    }
}
