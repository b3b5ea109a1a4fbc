/*
 * Renders the input through the standard vertex shader and a dedicated gray fragment shader,
 * inheriting all other setup and drawing from OpenGLAction.
 */
package com.zenvelor.action.effect;

import com.zenvelor.action.OpenGLAction;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

/*
* 黑白效果
* */
public class GrayAction extends OpenGLAction {
    public static final String NAME = "GrayAction";

    public GrayAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
    }

    @Override
    public void initShaderProgram() {
        // The program is built once and reused while mProgram is positive.
        if (mProgram <= 0) {
            mProgram = ShaderHelper.getProgramByShaderId(
                    AndroidGlobalResource.getApplication(),
                    R.raw.zenvelor_vertex_shader,
                    R.raw.zenvelor_gray_fragment_shader);
        }
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(final Object[] args) throws Exception {
            // args[0] must be the JSONObject configuration, or the cast throws.
            return (ENTITY) new GrayAction((JSONObject) args[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(final String methodName, final Object[] args) throws Exception {
            return null;
        }
    }
}
