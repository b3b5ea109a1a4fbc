/*
 * Declares a wipe transition that takes all of its timing and drawing from
 * BaseTransitionTimeAction. It names zenvelor_two_vertex_shader and the wipe fragment shader and
 * builds that program once. EntityGenerator creates instances from the first parameter, a
 * JSONObject.
 */
package com.zenvelor.action;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class TransitionWipeAction extends BaseTransitionTimeAction {
    public static final String NAME = "WipeAction";

    public TransitionWipeAction(JSONObject inputJson) throws Exception {
        super(inputJson);
    }

    public void initShaderProgram() {
        // A positive mProgram skips the build, so shaders are compiled at most once per instance.
        if (this.mProgram <= 0) {
            int parseTexture = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(), R.raw.zenvelor_two_vertex_shader, R.raw.zenvelor_transit_wipe_fragment_shader);
            this.mProgram = parseTexture;
            this.mShaderProgram.setProgram(parseTexture);
        }
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception {
            // Needs the action's JSONObject at params[0].
            return (ENTITY) new TransitionWipeAction((JSONObject) params[0]);
        }

        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            // Returns null whatever the method name.
            return null;
        }
    }
}
