/*
 * Blend filter with its own fragment shader and two float uniforms that carry the input size.
 * onInitAdditionHandler adds their locations after the base lookup, and beforeDrawArrays fills
 * them each frame just before the quad is drawn. The second texture is d1001_gradient.
 */
package com.zenvelor.action.filter;

import android.opengl.GLES20;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.OpenGlUtils;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

/**
 * 美颜滤镜--自然美
 */
public class GradientAction extends BaseBlendFilterAction {

    public static final String NAME = "GradientAction";
    /**
     * Location of "width"; both fields are -1 if the shader lacks the uniform.
     */
    private int glHWidth;
    private int glHHeight;

    public GradientAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
    }

    @Override
    public void beforeDrawArrays(RenderContext context) {
        // Runs inside onRender after its size guard and glUseProgram, so the bundle is non-null
        // and the values reach this program; a 1080x1920 input uploads 1080.0 and 1920.0.
        GLES20.glUniform1f(glHWidth, mTextureBundle.width);
        GLES20.glUniform1f(glHHeight, mTextureBundle.height);
    }

    @Override
    public void initShaderProgram() {
        // Always assigns a fresh program, with no check on mProgram.
        mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(),
                R.raw.zenvelor_vertex_shader, R.raw.filter_fragment_shader_natural_beauty);
    }

    @Override
    public void onInitAdditionHandler() {
        // The super call keeps the uTexture2 lookup; without it, glHFilterTexture would keep its
        // default 0 instead of that uniform's location.
        super.onInitAdditionHandler();
        glHWidth = GLES20.glGetUniformLocation(mProgram, "width");
        glHHeight = GLES20.glGetUniformLocation(mProgram, "height");
    }

    @Override
    public void onLoadFilterTexture() {
        mFilterTexture = OpenGlUtils.getTextureById(AndroidGlobalResource.getApplication(), R.raw.d1001_gradient);
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object[] arrayOfParams) throws Exception {
            // Index 0 must hold a JSONObject.
            return (ENTITY) new GradientAction((JSONObject) arrayOfParams[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] arrayOfParams) throws Exception {
            // Returns null for every method name.
            return null;
        }
    }
}
