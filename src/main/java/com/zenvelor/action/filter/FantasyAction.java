/*
 * Curve-2D filter that swaps in a different fragment shader but keeps the curve base's uniforms
 * and render path. It sets the same colour matrix as ClassicalAction and loads d1014_huanxiang as
 * its second texture.
 */
package com.zenvelor.action.filter;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.OpenGlUtils;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

/**
 * 经典滤镜梦幻
 */
public class FantasyAction extends BaseCurve2DAction {

    public static final String NAME = "FantasyAction";

    public FantasyAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
    }

    @Override
    public void initShaderProgram() {
        // Unlike the base, this builds a program on every call even when mProgram is already set.
        // The shader must still declare uTexture2, uColorMatrix and uGlobalTexCoordMatrix, or
        // those uploads go to -1 and are ignored.
        mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(),
                R.raw.zenvelor_vertex_shader, R.raw.filter_fragment_shader_tonny_two_pass);
    }

    @Override
    public void onInitMatrix() {
        // The same 16 values as ClassicalAction and FashionAction.
        mColorMatrix = new float[]{
                0.5326f, 0.1993f, 0.1993f, 0.0f,
                0.3910f, 0.7243f, 0.3910f, 0.0f,
                0.0760f, 0.0760f, 0.4093f, 0.0f,
                0.0000f, 0.0000f, 0.0000f, 1.000f
        };
    }

    @Override
    public void onLoadFilterTexture() {
        mFilterTexture = OpenGlUtils.getTextureById(AndroidGlobalResource.getApplication(), R.raw.d1014_huanxiang);
    }


    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object[] arrayOfParams) throws Exception {
            // Index 0 must hold a JSONObject.
            return (ENTITY) new FantasyAction((JSONObject) arrayOfParams[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] arrayOfParams) throws Exception {
            // Returns null whatever the method name.
            return null;
        }
    }

}
