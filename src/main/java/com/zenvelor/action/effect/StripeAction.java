/*
 * Runs a stripe fragment shader effect. The GL program is built from the shared vertex shader and
 * a stripe fragment shader. The uStripeNum uniform location is looked up when the action is added,
 * and the stripe count is uploaded before each draw call.
 */
package com.zenvelor.action.effect;

import android.opengl.GLES20;

import com.zenvelor.action.OpenGLAction;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class StripeAction extends OpenGLAction {

    public static final String NAME = "StripeAction";
    private int glHStripeNum;

    /**
     * Fixed stripe count sent to the shader; the constructor does not read it from the JSON
     * config.
     */
    private float mStripeNum = 200.f;

    @Override
    public void beforeDrawArrays(RenderContext context) {
        GLES20.glUniform1f(glHStripeNum, mStripeNum);
    }

    @Override
    public void initShaderProgram() {
        // A value of zero or less means no program exists yet, so the program is built only once.
        if (mProgram <= 0){
            mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(), R.raw.zenvelor_vertex_shader, R.raw.zenvelor_stripe_fragment_shader);
        }
    }

    @Override
    public void onAdded(RenderContext context) {
        super.onAdded(context);
        // A uniform name missing from the shader yields -1, and glUniform1f ignores that location.
        glHStripeNum = GLES20.glGetUniformLocation(mProgram,"uStripeNum");
    }

    @Override
    public void onReleased() {
        super.onReleased();
    }

    private StripeAction(JSONObject jsonObject) throws Exception{
        super(jsonObject);
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator{
        @Override
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception {
            // params[0] must be the JSON config, or the cast fails.
            return (ENTITY) new StripeAction((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            return null;
        }
    }
}
