/*
 * Declares a push-pull zoom transition that inherits its timing and drawing from
 * BaseTransitionTimeAction. It supplies only its own fragment shader, paired with
 * zenvelor_two_vertex_shader, and compiles that pair once. EntityGenerator constructs it from a
 * JSONObject held in the first parameter.
 */
package com.zenvelor.action;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class TransitionPushPullZoomAction extends BaseTransitionTimeAction {
    public static final String NAME = "PushPullZoomAction";

    public TransitionPushPullZoomAction(JSONObject inputJson) throws Exception {
        super(inputJson);
    }

    public void initShaderProgram() {
        // A positive mProgram means a program already exists, so it is reused rather than rebuilt.
        if (this.mProgram <= 0) {
            int parseTexture = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(), R.raw.zenvelor_two_vertex_shader, R.raw.zenvelor_transit_push_pull_zoom_fragment_shader);
            this.mProgram = parseTexture;
            this.mShaderProgram.setProgram(parseTexture);
        }
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception {
            // The first parameter has to be a JSONObject, or the cast throws.
            return (ENTITY) new TransitionPushPullZoomAction((JSONObject) params[0]);
        }

        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            // Returns null for any method name.
            return null;
        }
    }
}
