/*
 * Declares a rotate transition whose behaviour comes from BaseTransitionTimeAction. It picks
 * zenvelor_two_vertex_shader and the rotate fragment shader and builds that program a single time.
 * EntityGenerator makes instances from the JSONObject in the first parameter slot.
 */
package com.zenvelor.action;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class TransitionRotateAction extends BaseTransitionTimeAction {
    public static final String NAME = "TransitionRotateAction";

    public TransitionRotateAction(JSONObject inputJson) throws Exception {
        super(inputJson);
    }

    public void initShaderProgram() {
        // Skips program creation once mProgram is positive, so only the first call compiles
        // shaders.
        if (this.mProgram <= 0) {
            int parseTexture = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(), R.raw.zenvelor_two_vertex_shader, R.raw.zenvelor_transit_rotate_fragment_shader);
            this.mProgram = parseTexture;
            this.mShaderProgram.setProgram(parseTexture);
        }
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception {
            // params[0] must hold the action's JSONObject.
            return (ENTITY) new TransitionRotateAction((JSONObject) params[0]);
        }

        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            // Every name returns null.
            return null;
        }
    }
}
