/*
 * Declares a water-ripple transition that relies on BaseTransitionTimeAction for timing and
 * drawing. It selects the ripple fragment shader with zenvelor_two_vertex_shader and links the
 * program only once. EntityGenerator creates it from a JSONObject passed as the first parameter.
 */
package com.zenvelor.action;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class TransitionWaterRippleAction extends BaseTransitionTimeAction {
    public static final String NAME = "WaterRippleAction";

    public TransitionWaterRippleAction(JSONObject inputJson) throws Exception {
        super(inputJson);
    }

    public void initShaderProgram() {
        // Builds the program only while mProgram is not positive; later calls keep the existing
        // one.
        if (this.mProgram <= 0) {
            int parseTexture = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(), R.raw.zenvelor_two_vertex_shader, R.raw.zenvelor_transit_waterripple_fragment_shader);
            this.mProgram = parseTexture;
            this.mShaderProgram.setProgram(parseTexture);
        }
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception {
            // Casts params[0] to JSONObject; other types throw.
            return (ENTITY) new TransitionWaterRippleAction((JSONObject) params[0]);
        }

        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            // No static methods are provided, so null is returned.
            return null;
        }
    }
}
