/*
 * Smooths the input texture through five passes, each drawn into its own cached framebuffer, 0 to
 * 4. The passes are a Sobel edge pass, a horizontal bilateral blur, a vertical bilateral blur, a
 * combination pass and a whitening pass. The combination pass takes the original, the blurred and
 * the edge textures, weighted by a smooth degree. Parameters are read from the JSON at
 * construction, can be overridden each frame by keyframes, and can be changed through
 * updateFeature. saveUpdateToConfig writes them back to the JSON. onAdded reads uniform locations
 * after the parent's onAdded, and updateBeautyParams pushes current values before any pass draws.
 */
package com.zenvelor.action.effect;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.zenvelor.action.BaseSubEffectsAction;
import com.zenvelor.action.IEditableFeatureAction;
import com.zenvelor.action.KeyframesHelper;
import com.zenvelor.action.effect.sub.BeautyCombinationSubEffect;
import com.zenvelor.action.effect.sub.BeautyWhiteningSubEffect;
import com.zenvelor.action.effect.sub.SubEffect;
import com.zenvelor.action.manager.GLCachePoolsManager;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.JsonUtil;
import com.dortefen.action.R;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyAction extends BaseSubEffectsAction implements IEditableFeatureAction {
    private static final String BEAUTY_FEATURE_BILATERAL_FACTOR = "bilateral_factor";
    private static final String BEAUTY_FEATURE_BLUR = "blur";
    private static final String BEAUTY_FEATURE_BRIGHTNESS = "brightness";
    private static final String BEAUTY_FEATURE_SATURATION = "saturation";
    private static final String BEAUTY_FEATURE_SMOOTH = "smooth";
    private static final String BEAUTY_FEATURE_WHITENING = "whitening";
    public static final String NAME = "BeautyAction";
    private static final int SP_COVERS_NUM = 2;
    private static final int SP_PREFIX_NUM = 1;
    private static final int SP_SUBFIX_NUM = 2;
    private SubEffect bilateralHFilter;
    private SubEffect bilateralWFilter;
    private BeautyCombinationSubEffect beautyCombinationFilter;
    private int hAlpha;
    private int hBilateralHDistanceNormalizationFactor;
    private int hBilateralHSingleStepOffsetVector;
    private int hBilateralWDistanceNormalizationFactor;
    private int hBilateralWSingleStepOffsetVector;
    private int hSobelEdgeStrength;
    private int hSobelHeight;
    private int hSobelWidth;
    private KeyframesHelper mKeyframesHelper;
    private BeautyWhiteningSubEffect mBeautyWhiteningAcion;
    private SubEffect sobelEdgeDetectionFilter;
    /**
     * mEdgeStrength keeps 1.0. The constructor replaces the other four values with JSON values or
     * with its own defaults: blur 3.0, smooth 0.9, factor 1.0 and whitening 0.5.
     */
    private float mEdgeStrength = 1.0f;
    private float mCombinationSmoothDegree = 0.5f;
    private float mBlurSize = 1.0f;
    private float mBilateralDistanceFactor = 1.0f;
    private float mWhitening = 0.3f;

    public BeautyAction(JSONObject params) throws Exception {
        super(params);
        this.mBlurSize = JsonUtil.getParameterFromJson(params, "blur_size", Float.valueOf(3.0f)).floatValue();
        this.mCombinationSmoothDegree = JsonUtil.getParameterFromJson(params, "smooth_degree", Float.valueOf(0.9f)).floatValue();
        this.mBilateralDistanceFactor = JsonUtil.getParameterFromJson(params, "bilateral_factor", Float.valueOf(1.0f)).floatValue();
        this.mWhitening = JsonUtil.getParameterFromJson(params, "whitening", Float.valueOf(0.5f)).floatValue();
        // Only blur_size and smooth_degree can be animated. A parse failure is printed and
        // swallowed, so construction still succeeds, and the helper keeps whichever tracks parsed
        // before the error.
        if (params.has("animation")) {
            try {
                JSONObject animationJson = params.getJSONObject("animation");
                this.mKeyframesHelper = new KeyframesHelper(animationJson);
                if (animationJson.has("blur_size")) {
                    this.mKeyframesHelper.parseKeyframes("blur_size");
                }
                if (animationJson.has("smooth_degree")) {
                    this.mKeyframesHelper.parseKeyframes("smooth_degree");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.sobelEdgeDetectionFilter = new SubEffect(R.raw.zenvelor_beauty_vertex_shader_3x3_texture, R.raw.zenvelor_beauty_fragment_shader_sobel_edge_detection);
        int vertexShaderId = R.raw.zenvelor_beauty_vertex_shader_bilateral;
        int fragmentShaderId = R.raw.zenvelor_beauty_fragment_shader_bilateral;
        // The two bilateral passes share one shader pair but are separate instances, so each holds
        // its own step direction and factor.
        this.bilateralWFilter = new SubEffect(vertexShaderId, fragmentShaderId);
        this.bilateralHFilter = new SubEffect(vertexShaderId, fragmentShaderId);
        this.beautyCombinationFilter = new BeautyCombinationSubEffect();
        this.mBeautyWhiteningAcion = new BeautyWhiteningSubEffect();
        // doRenderOperate fetches Sobel at index 0 and the bilateral passes at 1 and 2 of
        // mFilters, so this add order must be kept.
        addFilter(this.sobelEdgeDetectionFilter);
        addFilter(this.bilateralWFilter);
        addFilter(this.bilateralHFilter);
        addFilter(this.beautyCombinationFilter);
        addFilter(this.mBeautyWhiteningAcion);
    }

    /**
     * Clamps a parsed float to [0, 1]: "-0.2" gives 0, "1.7" gives 1, and "0.4" stays 0.4.
     * Non-numeric text throws NumberFormatException to the caller.
     */
    private float formatToRange(String input) {
        float tarFloat = Float.parseFloat(input);
        if (tarFloat <= 0.0f) {
            return 0.0f;
        }
        if (tarFloat >= 1.0f) {
            return 1.0f;
        }
        return tarFloat;
    }

    private void doRenderOperate(RenderContext renderContext) {
        System.currentTimeMillis();
        GLCachePoolsManager.CachePool cachePool = getCachePool();
        // Without a cache pool or with no filters nothing is drawn and mOutputsTextureBundle is
        // left unchanged.
        if (cachePool == null) {
            return;
        }
        LinkedList<SubEffect> filters = this.mFilters;
        if (filters == null || filters.size() <= 0) {
            return;
        }
        TextureBundle defaultTextureBundle = this.mDefaultTextureBundle;
        // Animated blur size and smooth degree take their value at the frame being rendered.
        if (this.mKeyframesHelper != null) {
            double[] blurSize = this.mKeyframesHelper.getKeyframes("blur_size", renderContext);
            if (blurSize != null) {
                this.mBlurSize = (float) blurSize[0];
            }
            double[] smoothDegree = this.mKeyframesHelper.getKeyframes("smooth_degree", renderContext);
            if (smoothDegree != null) {
                this.mCombinationSmoothDegree = (float) smoothDegree[0];
            }
        }
        // Values are pushed before the first pass, so keyframe values read just above apply to
        // this frame.
        updateBeautyParams(defaultTextureBundle.width, defaultTextureBundle.height, this.mBlurSize);
        // Sobel edge detection into FBO 0
        TextureBundle initTextureBundle = new TextureBundle(this.mDefaultTextureBundle.textureId, this.mDefaultTextureBundle.width, this.mDefaultTextureBundle.height, this.mDefaultTextureBundle.orientation);
        SubEffect filter = this.mFilters.get(0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cachePool.getFboId(0));
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        filter.render(renderContext, initTextureBundle);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // From here initTextureBundle carries the edge-detection output rather than the original
        // texture, and the combination pass consumes it.
        initTextureBundle.textureId = cachePool.getTextureId(0);
        // Horizontal and vertical bilateral passes into FBOs 1 and 2
        TextureBundle lastTextureBundle = new TextureBundle(this.mDefaultTextureBundle.textureId, this.mDefaultTextureBundle.width, this.mDefaultTextureBundle.height, this.mDefaultTextureBundle.orientation);
        int filterIndex = 1;
        while (filterIndex < 3) {
            SubEffect bilateralFilter = this.mFilters.get(filterIndex);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cachePool.getFboId(filterIndex));
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            bilateralFilter.render(renderContext, lastTextureBundle);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            lastTextureBundle.textureId = cachePool.getTextureId(filterIndex);
            filterIndex++;
        }
        TextureBundle result = new TextureBundle(this.mDefaultTextureBundle.textureId, this.mDefaultTextureBundle.width, this.mDefaultTextureBundle.height, this.mDefaultTextureBundle.orientation);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cachePool.getFboId(3));
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // The original, the two-pass blur and the edge texture go in, and framebuffer 3 holds the
        // blend.
        this.beautyCombinationFilter.render(renderContext, defaultTextureBundle, lastTextureBundle, initTextureBundle);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        result.textureId = cachePool.getTextureId(3);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cachePool.getFboId(4));
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Whitening reads the blend from framebuffer 3 and writes framebuffer 4, whose texture
        // becomes this action's output.
        this.mBeautyWhiteningAcion.render(result);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        this.mOutputsTextureBundle.textureId = cachePool.getTextureId(4);
    }

    /**
     * Looks up uniforms by name in each sub-effect's program; glGetUniformLocation returns -1 for
     * a name the program lacks.
     */
    private void initBeautyParamHandler() {
        this.hSobelWidth = GLES20.glGetUniformLocation(this.sobelEdgeDetectionFilter.getProgram(), "texelWidth");
        this.hSobelHeight = GLES20.glGetUniformLocation(this.sobelEdgeDetectionFilter.getProgram(), "texelHeight");
        this.hSobelEdgeStrength = GLES20.glGetUniformLocation(this.sobelEdgeDetectionFilter.getProgram(), "edgeStrength");
        this.hBilateralWSingleStepOffsetVector = GLES20.glGetUniformLocation(this.bilateralWFilter.getProgram(), "uSingleStepOffset");
        this.hBilateralWDistanceNormalizationFactor = GLES20.glGetUniformLocation(this.bilateralWFilter.getProgram(), "distanceNormalizationFactor");
        this.hBilateralHSingleStepOffsetVector = GLES20.glGetUniformLocation(this.bilateralHFilter.getProgram(), "uSingleStepOffset");
        this.hBilateralHDistanceNormalizationFactor = GLES20.glGetUniformLocation(this.bilateralHFilter.getProgram(), "distanceNormalizationFactor");
    }

    /**
     * Each step is blur size over the texture size: blur 3.0 on a width of 1080 gives 3/1080 ≈
     * 0.00278, so a larger blur samples farther apart. The W filter gets (step, 0) and the H
     * filter gets (0, step), one axis each.
     */
    private void updateBeautyParams(float width, float height, float blurStrength) {
        this.sobelEdgeDetectionFilter.setFloat(this.hSobelWidth, blurStrength / width);
        this.sobelEdgeDetectionFilter.setFloat(this.hSobelHeight, blurStrength / height);
        this.sobelEdgeDetectionFilter.setFloat(this.hSobelEdgeStrength, this.mEdgeStrength);
        this.bilateralWFilter.setFloat(this.hBilateralWDistanceNormalizationFactor, this.mBilateralDistanceFactor);
        this.bilateralWFilter.setFloatVec2(this.hBilateralWSingleStepOffsetVector, new float[]{blurStrength / width, 0.0f});
        this.bilateralHFilter.setFloat(this.hBilateralHDistanceNormalizationFactor, this.mBilateralDistanceFactor);
        this.bilateralHFilter.setFloatVec2(this.hBilateralHSingleStepOffsetVector, new float[]{0.0f, blurStrength / height});
        this.beautyCombinationFilter.setSmoothDegree(this.mCombinationSmoothDegree);
        this.mBeautyWhiteningAcion.setWhitening(this.mWhitening);
    }

    /**
     * A null or empty key or value, or an unknown key, changes nothing. Whitening, smooth and
     * bilateral factor are clamped to [0, 1], while blur is stored unclamped, so "5" gives 5.0.
     * When keyframes return values for blur_size or smooth_degree, the next render overwrites the
     * blur and smooth values set here.
     */
    @Override
    public void updateFeature(String key, String value) {
        if (key == null || value == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        switch (key) {
            case BEAUTY_FEATURE_WHITENING:
                this.mWhitening = formatToRange(value);
                return;
            case BEAUTY_FEATURE_SMOOTH:
                this.mCombinationSmoothDegree = formatToRange(value);
                return;
            case BEAUTY_FEATURE_BLUR:
                this.mBlurSize = Float.parseFloat(value);
                return;
            case BEAUTY_FEATURE_BILATERAL_FACTOR:
                this.mBilateralDistanceFactor = formatToRange(value);
                return;
            default:
                return;
        }
    }

    @Override
    public JSONObject getInputJson() {
        // Writes current values into the JSON first so callers see runtime edits. A JSONException
        // is printed, and the parent's JSON is still returned.
        try {
            saveUpdateToConfig();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.getInputJson();
    }

    @Override
    public void onRender(RenderContext renderContext) {
        doRenderOperate(renderContext);
    }

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            return null;
        }

        @Override
        public <ENTITY> ENTITY generateEntity(Object[] params) throws Exception {
            return (ENTITY) new BeautyAction((JSONObject) params[0]);
        }
    }

    @Override
    public JSONObject getReportFieldsJson() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("whitening", this.mWhitening);
            jObject.put("buffing", this.mCombinationSmoothDegree);
            return jObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return jObject;
        }
    }

    @Override
    public boolean saveUpdateToConfig() throws JSONException {
        if (this.inputJson != null) {
            this.inputJson.put("blur_size", this.mBlurSize);
            this.inputJson.put("smooth_degree", this.mCombinationSmoothDegree);
            this.inputJson.put("bilateral_factor", this.mBilateralDistanceFactor);
            this.inputJson.put("whitening", this.mWhitening);
            return true;
        }
        return false;
    }

    @Override
    public void onAdded(RenderContext renderContext) {
        super.onAdded(renderContext);
        initBeautyParamHandler();
    }
}
