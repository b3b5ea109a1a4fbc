/*
 * Applies a two-pass Gaussian blur through BaseSubEffectsAction, using two sub-effects built from
 * the same shader pair. The sub-effect at index 0 is given a horizontal texel step and the one at
 * index 1 a vertical step. On each render, the blur size is first refreshed from keyframes when
 * animated. If the size changed or the action was just added, both passes get new offsets before
 * the superclass renders the chain.
 */
package com.zenvelor.action.effect;

import android.opengl.GLES20;

import com.zenvelor.action.BaseSubEffectsAction;
import com.zenvelor.action.KeyframesHelper;
import com.zenvelor.action.effect.sub.SubEffect;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.JsonUtil;
import com.dortefen.action.R;

import org.json.JSONObject;

/**
 * 高斯模糊效果
 */
public class BlurAction extends BaseSubEffectsAction {
    public static final String NAME = "BlurAction";
    /**
     * These indices follow the order of the addFilter calls in the constructor, so the first
     * filter added is the horizontal pass.
     */
    private static final int VERTICAL_SUBEFFECT_INDEX = 1;
    private static final int HORIZONTAL_SUBEFFECT_INDEX = 0;

    /**
     * Dirty flag: offsets are pushed to the sub-effects only when it is set, and it is cleared
     * afterwards.
     */
    private boolean mIsNeedUpdate = true;
    private float mBlurSize = 0f;
    private KeyframesHelper mKeyframesHelper;

    public BlurAction(JSONObject jsonObject) throws Exception {
        super(jsonObject);
        mBlurSize = JsonUtil.getParameterFromJson(jsonObject, "blur_size", 0f);
        // Keyframes are set up only when an "animation" object exists and contains "blur_size";
        // otherwise mKeyframesHelper stays null and the size stays fixed.
        if (JsonUtil.hasParameter(jsonObject, "animation")
                && JsonUtil.hasParameter(jsonObject.getJSONObject("animation"), "blur_size")) {
            mKeyframesHelper = new KeyframesHelper(jsonObject.getJSONObject("animation"));
            mKeyframesHelper.parseKeyframes("blur_size");
        }

        addFilter(new SubEffect(
                R.raw.zenvelor_gaussian_blur_vertex_shader,
                R.raw.zenvelor_gaussian_blur_fragment_shader));
        addFilter(new SubEffect(
                R.raw.zenvelor_gaussian_blur_vertex_shader,
                R.raw.zenvelor_gaussian_blur_fragment_shader));
    }

    private void doRenderOperate(RenderContext context) {
        updateSize(context);
        if (mIsNeedUpdate) {
            initTexelOffsets();
            mIsNeedUpdate = false;
        }
        super.onRender(context);
    }

    /**
     * Scales the horizontal step by width/height so that both passes step the same fraction of the
     * texture height; with a zero or missing size it falls back to mBlurSize.
     */
    private float getHorizontalTexelOffsetRatio() {
        return (mDefaultTextureBundle != null
                && mDefaultTextureBundle.width != 0
                && mDefaultTextureBundle.height != 0)
                ? mBlurSize * mDefaultTextureBundle.width / mDefaultTextureBundle.height
                : mBlurSize;
    }

    private float getVerticalTexelOffsetRatio() {
        return mBlurSize;
    }

    /**
     * Offsets are in texture-coordinate units. Example: blur 2 at 1920x1080 gives a ratio of
     * 2*1920/1080≈3.556 and a width offset of 3.556/1920≈0.00185, which equals 2/1080, the
     * vertical offset.
     */
    private void initTexelOffsets() {
        float ratio = getHorizontalTexelOffsetRatio();
        SubEffect horizontalFilter = mFilters.get(HORIZONTAL_SUBEFFECT_INDEX);
        int widthOffsetLocation = GLES20.glGetUniformLocation(horizontalFilter.getProgram(), "texelWidthOffset");
        int heightOffsetLocation = GLES20.glGetUniformLocation(horizontalFilter.getProgram(), "texelHeightOffset");
        horizontalFilter.setFloat(widthOffsetLocation, ratio / mDefaultTextureBundle.width);
        horizontalFilter.setFloat(heightOffsetLocation, 0);

        float ratio2 = getVerticalTexelOffsetRatio();
        SubEffect verticalFilter = mFilters.get(VERTICAL_SUBEFFECT_INDEX);
        int widthOffsetLocation2 = GLES20.glGetUniformLocation(verticalFilter.getProgram(), "texelWidthOffset");
        int heightOffsetLocation2 = GLES20.glGetUniformLocation(verticalFilter.getProgram(), "texelHeightOffset");
        verticalFilter.setFloat(widthOffsetLocation2, 0);
        verticalFilter.setFloat(heightOffsetLocation2, ratio2 / mDefaultTextureBundle.height);
    }

    /**
     * Whenever keyframes yield a value for the current context, the size is replaced and marked
     * dirty, so an animated blur recomputes offsets on every such frame.
     */
    private void updateSize(RenderContext context) {
        if (mKeyframesHelper != null) {
            double[] value = mKeyframesHelper.getKeyframes("blur_size", context);
            if (value != null) {
                mBlurSize = (float) value[0];
                mIsNeedUpdate = true;
            }
        }
    }

    @Override
    public void onAdded(RenderContext context) {
        super.onAdded(context);
        // Forces the first render after adding to push offsets to the sub-effects even if the blur
        // size is unchanged.
        mIsNeedUpdate = true;
    }

    /**
     * Empty override, so the superclass's onRemoved does not run for this action.
     */
    @Override
    public void onRemoved(RenderContext context) {

    }

    @Override
    public void onRender(RenderContext context) {
        doRenderOperate(context);
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(final Object[] args) throws Exception {
            return (ENTITY) new BlurAction((JSONObject) args[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(final String methodName, final Object[] args) throws Exception {
            return null;
        }
    }
}
