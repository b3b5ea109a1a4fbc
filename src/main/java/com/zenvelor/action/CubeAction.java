/*
 * A cube transition that keeps all the timing, two-texture binding and drawing of
 * BaseTransitionTimeAction and only chooses its shader pair: a two-input vertex shader with a cube
 * fragment shader.
 */
package com.zenvelor.action;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class CubeAction extends BaseTransitionTimeAction {

    public static final String NAME = "CubeAction";

    public CubeAction(JSONObject inputJson)throws Exception {
        super(inputJson);
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator{
        @Override
        public <ENTITY> ENTITY generateEntity(Object[] params)throws Exception  {
            // Built from params[0], which must be the JSONObject.
            return (ENTITY) new CubeAction((JSONObject) params[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params)throws Exception  {
            return null;
        }
    }

    @Override
    public void initShaderProgram() {
        // Compiled only while mProgram is 0 or less, and handed to mShaderProgram so both refer to
        // one program.
        if (mProgram <= 0) {
            mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(),R.raw.zenvelor_two_vertex_shader, R.raw
                    .zenvelor_transit_cube_fragment_shader);
            mShaderProgram.setProgram(mProgram);
        }
    }


}
