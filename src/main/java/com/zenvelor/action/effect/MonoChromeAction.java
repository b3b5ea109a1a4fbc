/*
 * Applies a monochrome filter pass whose strength comes from "intensity" (default 1.0).
 * initShaderProgram builds the monochrome shader pair once, onAdded looks up the intensity and
 * filterColor uniforms in that program, and beforeDrawArrays uploads both before each draw, so the
 * program must exist before onAdded runs.
 */
package com.zenvelor.action.effect;

import android.opengl.GLES20;

import com.zenvelor.action.OpenGLAction;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class MonoChromeAction extends OpenGLAction {
    public static final String NAME = "MonoChromeAction";

    private float intensity = 1.0f;
    private int hIntensity;
    /**
     * Uniform handles that stay unset until onAdded runs.
     */
    private int hFilterColor;

    public MonoChromeAction(JSONObject json) throws Exception {
        super(json);
        intensity = JsonUtil.getParameterFromJson(json, "intensity", 1.0f);
    }

    /**
     * The filter colour is a fixed constant uploaded on every draw alongside the configured
     * intensity.
     */
    @Override
    public void beforeDrawArrays(RenderContext renderContext) {
        GLES20.glUniform1f(hIntensity, intensity);
        GLES20.glUniform3fv(hFilterColor, 1, new float[]{0.6f, 0.45f, 0.3f}, 0);
    }

    @Override
    public void initShaderProgram() {
        // Built only while mProgram is not positive, so later calls keep the existing program.
        if (mProgram <= 0) {
            mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(), R.raw.zenvelor_vertex_monochrome, R.raw.zenvelor_fragment_shader_monochrome);
        }
    }


    @Override
    public void onAdded(RenderContext renderContext) {
        super.onAdded(renderContext);
        hIntensity = GLES20.glGetUniformLocation(mProgram, "intensity");
        hFilterColor = GLES20.glGetUniformLocation(mProgram, "filterColor");
    }

    /**
     * args[0] must be the action's JSONObject; invokeStaticMethod returns null for every method
     * name.
     */
    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object[] args) throws Exception {
            return (ENTITY) new MonoChromeAction((JSONObject) args[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String method, Object[] args) throws Exception {
            return null;
        }
    }
}
