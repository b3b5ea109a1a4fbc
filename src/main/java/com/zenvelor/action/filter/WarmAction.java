/*
 * Blend filter with its own fragment shader and raw resource d1010_warmfilter as its second
 * texture. It adds no uniforms or hooks, so rendering uses only the base's two samplers; a nested
 * generator builds it from a JSONObject.
 */
package com.zenvelor.action.filter;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.util.OpenGlUtils;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

/**
 * 美颜滤镜--暖阳
 */
public class WarmAction extends BaseBlendFilterAction {

    public static final String NAME = "WarmAction";


    public WarmAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
    }

    @Override
    public void initShaderProgram() {
        // Assigns a new program on every call, with no check on mProgram.
        mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(),
                R.raw.zenvelor_vertex_shader, R.raw.filter_fragment_shader_warm);
    }


    @Override
    public void onLoadFilterTexture() {
        mFilterTexture = OpenGlUtils.getTextureById(AndroidGlobalResource.getApplication(), R.raw.d1010_warmfilter);
    }


    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object[] arrayOfParams) throws Exception {
            // Index 0 must hold a JSONObject; an empty array or another type throws.
            return (ENTITY) new WarmAction((JSONObject) arrayOfParams[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] arrayOfParams) throws Exception {
            // Returns null whatever the method name.
            return null;
        }
    }
}
