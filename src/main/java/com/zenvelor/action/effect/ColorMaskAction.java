/*
 * Masks the image by a key color, reusing BlendAction's texture lookup, framebuffer handling and
 * draw, but always loading the color-mask fragment shader regardless of "hybrid_type". The
 * constructor reads the threshold, smoothing and mask color from JSON. onAdded resolves their
 * uniform locations after the superclass has resolved its own, and beforeDrawArrays uploads the
 * three values.
 */
package com.zenvelor.action.effect;

import android.opengl.GLES20;

import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

public class ColorMaskAction extends BlendAction {
    public static final String NAME = "ColorMaskAction";

    private int glHthresholdSensitivity;
    private int glHsmoothing;
    private int glHcolorToReplace;

    /**
     * These defaults are repeated as the JSON fallbacks in the constructor.
     */
    private float mThresholdSensitivity = 0.4f; // 颜色匹配阈值
    private float mSmoothing = 0.06f; // 边缘平滑程度
    private float[] maskColor = {0.0f, 1.0f, 0.0f}; ///代表透明的颜色，各通道色彩为[0, 1]

    public ColorMaskAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
        mThresholdSensitivity = JsonUtil.getParameterFromJson(jsonObject, "threshold_sensitivity", new Float(0.4)).floatValue();
        mSmoothing = JsonUtil.getParameterFromJson(jsonObject, "smoothing", new Float(0.06)).floatValue();
        // Each channel falls back on its own, so giving only mask_red=1 yields the color (1, 1,
        // 0).
        maskColor = new float[] {
                JsonUtil.getParameterFromJson(jsonObject, "mask_red", new Float(0)).floatValue(),
                JsonUtil.getParameterFromJson(jsonObject, "mask_green", new Float(1)).floatValue(),
                JsonUtil.getParameterFromJson(jsonObject, "mask_blue", new Float(0)).floatValue(),
        };
    }

    @Override
    public void beforeDrawArrays(RenderContext context) {
        // glUniform calls affect the program currently in use, so these only reach the mask shader
        // after glUseProgram(mProgram).
        GLES20.glUniform1f(glHthresholdSensitivity, mThresholdSensitivity);
        GLES20.glUniform1f(glHsmoothing, mSmoothing);
        GLES20.glUniform3fv(glHcolorToReplace, 1, maskColor, 0);
    }

    @Override
    public void initShaderProgram() {
        // Built once, always from the mask shader, so the blend mode read by the superclass plays
        // no part in shader choice.
        if (mProgram <= 0) {
            mProgram = ShaderHelper.getProgramByShaderId(
                    AndroidGlobalResource.getApplication(),
                    R.raw.zenvelor_hybrid_vertex_shader,
                    R.raw.zenvelor_hybrid_fragment_shader_color_mask
            );
        }
    }

    @Override
    public void onAdded(RenderContext context) {
        // The superclass call comes first so BlendAction resolves uLastTexture, and mProgram must
        // already be built for these lookups to return valid locations.
        super.onAdded(context);
        glHthresholdSensitivity = GLES20.glGetUniformLocation(mProgram, "thresholdSensitivity");
        glHsmoothing = GLES20.glGetUniformLocation(mProgram, "smoothing");
        glHcolorToReplace = GLES20.glGetUniformLocation(mProgram, "colorToReplace");
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(final Object[] args) throws Exception {
            return (ENTITY) new ColorMaskAction((JSONObject) args[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(final String methodName, final Object[] args) throws Exception {
            return null;
        }
    }
}
