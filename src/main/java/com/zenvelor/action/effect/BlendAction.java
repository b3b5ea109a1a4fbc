/*
 * Blends an input texture with an overlay texture, picking one fragment shader per blend mode, and
 * draws the result into an offscreen framebuffer owned by this action. The constructor reads the
 * mode, overlay source and reverse flag from JSON, and initShaderProgram compiles the chosen
 * shader once. onAdded then reads the base-texture uniform location from that program, so the
 * program must exist by then. Each frame, beforeRender fetches both textures from the render
 * context and binds this action's framebuffer. onRender then draws one quad sampling both
 * textures, and afterRender restores the default framebuffer.
 */
package com.zenvelor.action.effect;

import android.opengl.GLES20;

import com.zenvelor.action.OpenGLAction;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import org.json.JSONObject;

/*
* 颜色混合算法
* */
public class BlendAction extends OpenGLAction {
    public static final String NAME = "BlendAction";

    /**
     * Mode keys are matched against "hybrid_type" in initShaderProgram, and any value outside this
     * list falls to the default branch, which loads the transparent shader.
     */
    public static final String DISSOLVE = "dissolve"; // 融解
    public static final String DARKEN = "darken"; // 变暗
    public static final String MULTIPLY = "multiply"; // 正片叠底
    public static final String COLOR_BURN = "color burn"; // 颜色加深
    public static final String LINEAR_BURN = "linear burn"; // 线性加深
    public static final String LIGHTEN = "lighten"; // 变亮
    public static final String SCREEN = "screen"; // 滤色
    public static final String COLOR_DODGE = "color dodge"; // 颜色减淡
    public static final String LINEAR_DODGE = "linear dodge"; // 线性减淡（添加）
    public static final String OVERLAY = "overlay"; // 叠加
    public static final String SOFT_LIGHT = "soft light"; // 柔光
    public static final String HARD_LIGHT = "hard light"; // 强光
    public static final String VIVID_LIGHT = "vivid light"; // 亮光
    public static final String LINEAR_LIGHT = "linear light"; // 线性光
    public static final String PIN_LIGHT = "pin light"; // 点光
    public static final String HARD_MIX = "hard mix"; // 实色混合
    public static final String DIFFERENCE = "difference"; // 差值
    public static final String EXCLUSION = "exclusion"; // 排除
    public static final String HUE = "hue"; // 色相
    public static final String SATURATION = "saturation"; // 饱和度
    public static final String COLOR = "color"; // 颜色
    public static final String LUMINANCE = "luminance"; // 明亮度
    public static final String TRANSPARENT = "transparent"; // 透明度

    /**
     * Read only when initShaderProgram first builds the program, so changing it after mProgram is
     * positive has no effect.
     */
    private String mHybridType = TRANSPARENT;
    /**
     * When true, the overlay is bound as the base texture on unit 0 and the input as the second
     * texture on unit 1.
     */
    private boolean isReverse = false;

    /**
     * The overlay type and id form the key used in beforeRender to look up the overlay texture;
     * they default to "image" and "0".
     */
    private String mOverlayType = "image";
    private String mOverlayId;
    private TextureBundle mOverlayTextureBundle;

    /**
     * Location of "uLastTexture", the sampler that receives whichever texture sits on unit 0.
     */
    private int glHBaseTexture;

    public BlendAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
        mHybridType = JsonUtil.getParameterFromJson(jsonObject, "hybrid_type", TRANSPARENT);
        mOverlayType = JsonUtil.getParameterFromJson(jsonObject, "overlay_type", "image");
        mOverlayId = JsonUtil.getParameterFromJson(jsonObject, "overlay_id", "0");
        isReverse = JsonUtil.getParameterFromJson(jsonObject, "reverse", Boolean.FALSE);
    }

    @Override
    public void afterRender(RenderContext context) {
        super.afterRender(context);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void beforeRender(RenderContext context) {
        // Both textures are looked up again every frame by type and id, so the blend always uses
        // the context's current textures.
        mTextureBundle = context.getTexture(inputType, inputId);
        mOverlayTextureBundle = context.getTexture(mOverlayType, mOverlayId);
        // The FBO is made once, on the first frame whose input has nonzero width and height, at
        // that size; for example, a first input of 1280x720 gives a 1280x720 FBO that is kept
        // afterwards.
        if (mFbo == null && mTextureBundle.width != 0 && mTextureBundle.height != 0) {
            createSelfFBO(mTextureBundle.width, mTextureBundle.height);
            // Wraps the FBO's color texture as this action's output, with the input's dimensions.
            mFboTextureBundle = new TextureBundle(mFboTexture[0], mTextureBundle.width, mTextureBundle.height, 0);
        }
        // While the input still has zero size no FBO exists, and the current framebuffer binding
        // is left as it is.
        if (mFbo != null && mFbo.length > 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFbo[0]);
        }
    }

    @Override
    public TextureBundle getFrameBufferTextureBundle() {
        return mFboTextureBundle;
    }

    @Override
    public int getSelfFbo() {
        // Returns 0, the default framebuffer, until the FBO has been created.
        return mFbo != null && mFbo.length > 0 ? mFbo[0] : 0;
    }

    @Override
    public void initShaderProgram() {
        // A non-positive mProgram means the program has not been built yet; once built it is
        // reused.
        if (mProgram <= 0) {
            int fragmentShader = 0;
            // A String switch compares with equals, so keys must match exactly: "Color Burn" or
            // "colorburn" falls to the default branch.
            switch (mHybridType) {
                case DISSOLVE:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_dissolve;
                    break;
                case DARKEN:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_darken;
                    break;
                case MULTIPLY:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_multiply;
                    break;
                case COLOR_BURN:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_color_burn;
                    break;
                case LINEAR_BURN:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_linear_burn;
                    break;
                case LIGHTEN:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_lighten;
                    break;
                case SCREEN:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_screen;
                    break;
                case COLOR_DODGE:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_color_dodge;
                    break;
                case LINEAR_DODGE:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_linear_dodge;
                    break;
                case OVERLAY:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_overlay;
                    break;
                case SOFT_LIGHT:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_soft_light;
                    break;
                case HARD_LIGHT:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_hard_light;
                    break;
                case VIVID_LIGHT:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_vivid_light;
                    break;
                case LINEAR_LIGHT:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_linear_light;
                    break;
                case PIN_LIGHT:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_pin_light;
                    break;
                case HARD_MIX:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_hard_mix;
                    break;
                case DIFFERENCE:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_difference;
                    break;
                case EXCLUSION:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_exclusion;
                    break;
                case HUE:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_hue;
                    break;
                case SATURATION:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_saturation;
                    break;
                case COLOR:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_color;
                    break;
                case LUMINANCE:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_luminance;
                    break;
                // Covers "transparent" as well as every unrecognised mode string.
                default:
                    fragmentShader = R.raw.zenvelor_hybrid_fragment_shader_transparent;
            }
            mProgram = ShaderHelper.getProgramByShaderId(
                    AndroidGlobalResource.getApplication(),
                    R.raw.zenvelor_hybrid_vertex_shader,
                    fragmentShader);
        }
    }

    @Override
    public boolean isFrameBufferSelf() {
        // Reports that this action draws into its own framebuffer, matching the mFbo binding done
        // in beforeRender.
        return true;
    }

    @Override
    public void onAdded(RenderContext context) {
        super.onAdded(context);

        // glGetUniformLocation returns -1 if the shader has no such uniform, and GL ignores
        // glUniform1i calls on -1.
        glHBaseTexture = GLES20.glGetUniformLocation(mProgram, "uLastTexture");
    }

    @Override
    public void onReleased() {
        super.onReleased();
    }

    @Override
    public void onRender(RenderContext context) {
        // With no input texture nothing is drawn, though beforeRender may already have bound the
        // FBO.
        if (mTextureBundle == null) {
            return;
        }
        // The viewport uses the input size, which equals the FBO size as long as the input has not
        // been resized since creation.
        GLES20.glViewport(0, 0, mTextureBundle.width, mTextureBundle.height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        GLES20.glUseProgram(mProgram);
        // In normal order the input goes to unit 0 as uLastTexture and the overlay goes to unit 1
        // through the inherited glHTexture sampler.
        if (!isReverse) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureBundle.textureId);
            GLES20.glUniform1i(glHBaseTexture, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mOverlayTextureBundle.textureId);
            GLES20.glUniform1i(glHTexture, 1);
        } else {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mOverlayTextureBundle.textureId);
            GLES20.glUniform1i(glHBaseTexture, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureBundle.textureId);
            GLES20.glUniform1i(glHTexture, 1);
        }

        // modelViewProjectMatrix is uploaded right after updateMatrix, so the draw uses the matrix
        // as updateMatrix leaves it.
        updateMatrix();

        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);

        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHTexCoord);

        // Two floats per vertex, tightly packed (stride 0), taken from the inherited client-side
        // buffers bPos and bCoord.
        GLES20.glVertexAttribPointer(glHPosition, 2, GLES20.GL_FLOAT, false, 0, bPos);
        GLES20.glVertexAttribPointer(glHTexCoord, 2, GLES20.GL_FLOAT, false, 0, bCoord);
        // The four vertices form a single quad as a triangle strip.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(glHPosition);
        GLES20.glDisableVertexAttribArray(glHTexCoord);

        // The active unit is still GL_TEXTURE1 here, so this unbinds only the texture on unit 1.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * args[0] must be the JSONObject configuration; any other type throws ClassCastException.
     */
    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(final Object[] args) throws Exception {
            return (ENTITY) new BlendAction((JSONObject) args[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(final String methodName, final Object[] args) throws Exception {
            // No static methods are exposed, so every name returns null.
            return null;
        }
    }
}
