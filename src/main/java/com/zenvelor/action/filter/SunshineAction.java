/*
 * Blend filter with its own fragment shader plus a 3x3 global texture-coordinate uniform.
 * onInitAdditionHandler looks up that uniform after the base's uTexture2, and beforeDrawArrays
 * uploads the matrix each frame just before the draw. The second texture is raw resource
 * d1011_yangguangwuyu.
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
 * 美颜滤镜--日晕
 */
public class SunshineAction extends BaseBlendFilterAction {

    public static final String NAME = "SunshineAction";

    /**
     * Location of "uGlobalTexCoordMatrix", or -1 if the shader lacks it, in which case the upload
     * is ignored.
     */
    private int glHGlobalTexCoMatrix;

    /**
     * 3x3 identity; nothing shown changes it, so every frame uploads identity.
     */
    private float[] mGlobalTexCoordMatrix = new float[]{
            1.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 1.0f
    };

    public SunshineAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
    }


    @Override
    public void beforeDrawArrays(RenderContext context) {
        // onRender calls this after glUseProgram, so the matrix reaches this shader and not a
        // previously used one.
        GLES20.glUniformMatrix3fv(glHGlobalTexCoMatrix, 1, false, mGlobalTexCoordMatrix, 0);
    }

    @Override
    public void initShaderProgram() {
        // Always builds a new program, without checking mProgram.
        mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(),
                R.raw.zenvelor_vertex_shader, R.raw.filter_fragment_shader_sun_shine);
    }

    @Override
    public void onInitAdditionHandler() {
        super.onInitAdditionHandler();
        // Must follow super so the uTexture2 location is also set.
        glHGlobalTexCoMatrix = GLES20.glGetUniformLocation(mProgram, "uGlobalTexCoordMatrix");
    }

    @Override
    public void onLoadFilterTexture() {
        mFilterTexture = OpenGlUtils.getTextureById(AndroidGlobalResource.getApplication(), R.raw.d1011_yangguangwuyu);
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object[] arrayOfParams) throws Exception {
            // Expects a JSONObject at index 0; an empty array or another type throws.
            return (ENTITY) new SunshineAction((JSONObject) arrayOfParams[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] arrayOfParams) throws Exception {
            // Returns null for every method name.
            return null;
        }
    }
}
