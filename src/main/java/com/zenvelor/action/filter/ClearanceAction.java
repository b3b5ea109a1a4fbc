/*
 * Curve-2D filter that leaves the colour matrix at identity and loads raw resource d1007_susan as
 * its second texture; a nested generator builds it from a JSONObject.
 */
package com.zenvelor.action.filter;

import android.opengl.Matrix;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.OpenGlUtils;
import com.dortefen.action.R;

import org.json.JSONObject;

/**
 * 经典滤镜，颜色矩阵为单位矩阵
 */
public class ClearanceAction extends BaseCurve2DAction {

    public static final String NAME = "ClearanceAction";

    public ClearanceAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
    }

    @Override
    public void onInitMatrix() {
        // Writes identity into the existing array rather than allocating a new one, so onRender
        // uploads an unchanged identity colour matrix.
        Matrix.setIdentityM(mColorMatrix, 0);
    }

    @Override
    public void onLoadFilterTexture() {
        mFilterTexture = OpenGlUtils.getTextureById(AndroidGlobalResource.getApplication(), R.raw.d1007_susan);
    }


    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object[] arrayOfParams) throws Exception {
            // Reads only index 0, which must be a JSONObject; an empty array throws.
            return (ENTITY) new ClearanceAction((JSONObject) arrayOfParams[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] arrayOfParams) throws Exception {
            // Returns null whatever the method name.
            return null;
        }
    }
}
