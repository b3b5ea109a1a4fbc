/*
 * Composites one or more texture inputs into a single output frame with OpenGL alpha blending.
 * Each entry of the JSON "inputs" array becomes a TextureInput holding base transform values,
 * optional keyframe animation and an optional time window. On each frame, onRender keeps only the
 * inputs whose window covers the render time and draws them in list order with the one shared
 * shader program. The shader must be built by initShaderProgram before onAdded copies its
 * attribute and uniform handles into mShaderProgram, and inputs must be parsed before rendering
 * has anything to draw.
 */
package com.zenvelor.action.effect;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.zenvelor.action.KeyframesHelper;
import com.zenvelor.action.OpenGLAction;
import com.zenvelor.action.texture.ShaderProgram;
import com.zenvelor.action.texture.Spirit;
import com.zenvelor.core.AndroidGlobalResource;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.PercentageStruct;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.ShaderHelper;
import com.dortefen.action.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutAction extends OpenGLAction {

    public static final String NAME = "LayoutAction";

    /**
     * Blend modes chosen by "blend_func": overflow adds source colour weighted by alpha onto the
     * destination, balance does normal alpha-over blending, and onRender treats any other string
     * as balance.
     */
    private static final String BLEND_FUNC_OVERFLOW = "overflow";
    private static final String BLEND_FUNC_BALANCE = "balance";

    /**
     * Shared by every TextureInput, which passes it to drawTextureByVBO, so its handles and VBO
     * serve all layers.
     */
    protected ShaderProgram mShaderProgram;
    protected int glHTexAlpha;
    /**
     * Subset of mTextureInputs rebuilt each frame by updateActiveInput, kept in the same order,
     * which is the draw order.
     */
    final LinkedList<TextureInput> mForegroundTextureInputs = new LinkedList<>();

    /**
     * Every parsed input in JSON array order; later entries are drawn after earlier ones and blend
     * over them.
     */
    public final LinkedList<TextureInput> mTextureInputs = new LinkedList<>();
    private String mBlendFunc = BLEND_FUNC_BALANCE;
    /**
     * Set by beforeRender(context, type) and cleared by beforeRender(context); when non-empty,
     * inputs of type "default" fetch their texture by this value instead of their empty id.
     */
    protected String mSecondStageType = "";

    /**
     * Requires an "inputs" array with at least one entry; any exception a TextureInput throws
     * while parsing propagates and aborts construction.
     */
    public LayoutAction(JSONObject json) throws Exception {
        super(json);
        mBlendFunc = JsonUtil.getParameterFromJson(json, "blend_func", BLEND_FUNC_BALANCE);
        JSONArray inputsJson;
        try {
            inputsJson = json.getJSONArray("inputs");
        } catch (Exception e) {
            throw new CodeMessageException(132097, "输入源解析失败" + e.getMessage());
        }
        // An absent array is reported by the throwing getJSONArray above, so in practice this
        // rejects an empty array.
        if (inputsJson == null || inputsJson.length() < 1) {
            throw new CodeMessageException(132098, "输入源至少有一个");
        }
        for (int i = 0; i < inputsJson.length(); i++) {
            mTextureInputs.add(new TextureInput(inputsJson.getJSONObject(i)));
        }

        mShaderProgram = new ShaderProgram();
    }

    // Creates the action without parsing any inputs from the json
    public LayoutAction(JSONObject json, boolean withoutInputs) throws Exception {
        super(json);
        // blend_func is not read either, so mBlendFunc stays balance, and mTextureInputs stays
        // empty until setCloneInputIdJson rebuilds it from inputJson.
        mShaderProgram = new ShaderProgram();
    }


    /**
     * Re-marks each input's keyframe start so that inputs without a timeline use the action's
     * current absoluteStartPoint rather than the value it had at construction.
     */
    private void initInput() {
        if (mTextureInputs != null) {
            for (TextureInput input : mTextureInputs) {
                if (input.keyframesHelper != null) {
                    // Like the constructor, an input with its own timeline keeps its own start.
                    input.keyframesHelper.updateMarkedStartPoint(input.haveTimeline ? input.animAbsoluteStartPoint : absoluteStartPoint);
                }
            }
        }
    }

    /**
     * Drops each input's JSON and keyframes and empties both lists, so nothing renders until
     * inputs are rebuilt.
     */
    private void releaseInput() {
        if (mTextureInputs != null) {
            for (TextureInput input : mTextureInputs) {
                input.release();
            }
            mTextureInputs.clear();
        }
        if (mForegroundTextureInputs != null) {
            mForegroundTextureInputs.clear();
        }
    }

    private void renderActiveInput(RenderContext context) {
        if (mForegroundTextureInputs != null) {
            for (int i = 0; i < mForegroundTextureInputs.size(); i++) {
                mForegroundTextureInputs.get(i).drawTexture(context);
            }
        }
    }

    /**
     * Render time from the context is tested against each input's absolute window; inputs without
     * a timeline always pass.
     */
    private void updateActiveInput(RenderContext context) {
        if (mTextureInputs != null && mForegroundTextureInputs != null) {
            long duration = context.getRenderAbsoluteDur();
            //本次渲染生效的Input重新计算
            mForegroundTextureInputs.clear();
            for (int i = 0; i < mTextureInputs.size(); i++) {
                TextureInput input = mTextureInputs.get(i);
                if (input.checkInRange(duration)) {
                    mForegroundTextureInputs.add(input);
                }
            }
        }
    }

    /**
     * One composited layer; the Spirit fields it sets (anchor, position, scale, angle, alpha)
     * decide where and how it is drawn.
     */
    public class TextureInput extends Spirit {

        private static final String KEY_ACTION_TIMELINE_START_AT = "start_point";
        private static final String KEY_ACTION_TIMELINE_LENGTH = "length";

        private static final String BASE_SCALE_WIDTH = "scale_width";
        private static final String BASE_SCALE_HEIGHT = "scale_height";
        private static final String BASE_ANCHOR_X = "anchor_x";
        private static final String BASE_ANCHOR_Y = "anchor_y";
        private static final String BASE_ANGLE = "angle";
        private static final String BASE_ALPHA = "alpha";
        private static final String BASE_X = "x";
        private static final String BASE_Y = "y";
        private static final String BASE_Z = "z";
        private static final String BASE_HIDEN_DIRECT_CENTER = "hiden_direct_center";
        private static final String BASE_SCALE_BASE_ON_INPUT = "scale_base_on_input";


        private static final String ANIM_TYPE_SCALE = "scale";
        private static final String ANIM_TYPE_SCALE_WIDTH = "scale_width";
        private static final String ANIM_TYPE_SCALE_HEIGHT = "scale_height";
        private static final String ANIM_TYPE_ANCHOR = "anchor";
        private static final String ANIM_TYPE_ANGLE = "angle";
        private static final String ANIM_TYPE_ALPHA = "alpha";
        private static final String ANIM_TYPE_TRANSLATION = "translation";
        private static final String ANIM_TYPE_TRANSLATION_X = "translation_x";
        private static final String ANIM_TYPE_TRANSLATION_Y = "translation_y";

        private static final String ANIM_INPUT = "animation";
        private static final String KEY_ANIM_TIMELINE = "timeline";
        private static final String KEY_ANIM_TIMELINE_BASE = "base";
        private static final String KEY_ANIM_TIMELINE_FROM_END = "from_end";

        public String mType;

        public String mId;
        private boolean haveTimeline = false;

        private double startPoint;
        private double length;
        private String base;
        private String baseInfo;
        private boolean fromEnd = false;
        private boolean isStartPointPercentage = false;
        private boolean isLengthPercentage = false;
        /**
         * Truncated copies of startPoint and length used by checkInRange and as the keyframe
         * start.
         */
        private long animAbsoluteStartPoint;
        private long animAbsoluteLength;
        private KeyframesHelper keyframesHelper;

        private JSONObject mInputJson;

        /**
         * parseTimeline must run before marking the keyframe start, because that step reads
         * animAbsoluteStartPoint and haveTimeline.
         */
        public TextureInput(JSONObject json) throws Exception {
            mInputJson = json;
            parseInputBase(mInputJson);
            parseAnimation(mInputJson);
            parseTimeline(mInputJson);

            //初始化
            Matrix.setIdentityM(overlayOnlyMatrix, 0);

            if (keyframesHelper != null) {
                keyframesHelper.updateMarkedStartPoint(haveTimeline ? animAbsoluteStartPoint : LayoutAction.this.absoluteStartPoint);
            }
        }


        /**
         * Each animated property replaces its field only when keyframes return values; anchor
         * needs exactly two values, the rest take the first element. Fields are never reset to the
         * base values, so a property keeps its last interpolated value once keyframes stop
         * returning one.
         */
        private void attributeInterpolation(RenderContext renderContext) {
            if (keyframesHelper == null || renderContext == null) {
                return;
            }

            double[] paramsAnchor = keyframesHelper.getKeyframes(ANIM_TYPE_ANCHOR, renderContext);
            if (paramsAnchor != null && paramsAnchor.length == 2) {
                anchorX = (float) paramsAnchor[0];
                anchorY = (float) paramsAnchor[1];
            }

            double[] x = keyframesHelper.getKeyframes(ANIM_TYPE_TRANSLATION_X, renderContext);
            if (x != null) {
                this.x = (float) x[0];
            }
            double[] y = keyframesHelper.getKeyframes(ANIM_TYPE_TRANSLATION_Y, renderContext);
            if (y != null) {
                this.y = (float) y[0];
            }

            double[] paramsScaleW = keyframesHelper.getKeyframes(ANIM_TYPE_SCALE_WIDTH, renderContext);
            if (paramsScaleW != null) {
                this.scaleWidth = (float) paramsScaleW[0];
            }
            double[] paramsScaleH = keyframesHelper.getKeyframes(ANIM_TYPE_SCALE_HEIGHT, renderContext);
            if (paramsScaleH != null) {
                this.scaleHeight = (float) paramsScaleH[0];
            }

            double[] paramsAngle = keyframesHelper.getKeyframes(ANIM_TYPE_ANGLE, renderContext);
            if (paramsAngle != null) {
                this.angle = (float) paramsAngle[0];
            }

            double[] paramsAlpha = keyframesHelper.getKeyframes(ANIM_TYPE_ALPHA, renderContext);
            if (paramsAlpha != null) {
                this.alpha = (float) paramsAlpha[0];
            }
        }

        /**
         * The helper is created whenever "animation" exists, even if every property fails to
         * parse; each property is parsed on its own so one failure leaves only that property at
         * its base value.
         */
        private void parseAnimation(JSONObject json) throws Exception {
            if (JsonUtil.hasParameter(json, ANIM_INPUT)) {
                JSONObject animationJson = json.getJSONObject(ANIM_INPUT);
                KeyframesHelper mKeyframesHelper = keyframesHelper = new KeyframesHelper(animationJson);

                try {
                    mKeyframesHelper.parseKeyframes(ANIM_TYPE_ANCHOR);
                } catch (Exception e) {
                    //抛出异常加载默认值
                }

                try {
                    mKeyframesHelper.parseKeyframes(ANIM_TYPE_TRANSLATION_X);
                } catch (Exception e) {
                    //抛出异常加载默认值
                }

                try {
                    mKeyframesHelper.parseKeyframes(ANIM_TYPE_TRANSLATION_Y);
                } catch (Exception e) {
                    //抛出异常加载默认值
                }

                try {
                    mKeyframesHelper.parseKeyframes(ANIM_TYPE_ANGLE);
                } catch (Exception e) {
                    //抛出异常加载默认值
                }

                try {
                    mKeyframesHelper.parseKeyframes(ANIM_TYPE_SCALE_WIDTH);
                } catch (Exception e) {
                    //抛出异常加载默认值
                }

                try {
                    mKeyframesHelper.parseKeyframes(ANIM_TYPE_SCALE_HEIGHT);
                } catch (Exception e) {
                    //抛出异常加载默认值
                }

                try {
                    mKeyframesHelper.parseKeyframes(ANIM_TYPE_ALPHA);
                } catch (Exception e) {
                    //抛出异常加载默认值
                }
            }
        }

        /**
         * Missing type means "default", which forces an empty id; an unknown type throws.
         * scaleWidth and scaleHeight start from the base scale so an unanimated input draws at
         * that scale.
         */
        private void parseInputBase(JSONObject json) throws Exception {
            mType = JsonUtil.getParameterFromJson(mInputJson, "type", "default");
            if (!RenderContext.isTypeAvailable(mType)) {
                throw new CodeMessageException(132099, "输入类型未知：" + mType);
            } else if ("default".equals(mType)) {
                mId = "";
            } else {
                mId = JsonUtil.getParameterFromJson(mInputJson, "id", "");
            }
            baseScaleW = JsonUtil.getParameterFromJson(json, BASE_SCALE_WIDTH, 1.0f);
            baseScaleH = JsonUtil.getParameterFromJson(json, BASE_SCALE_HEIGHT, 1.0f);
            anchorX = JsonUtil.getParameterFromJson(json, BASE_ANCHOR_X, 0.5f);
            anchorY = JsonUtil.getParameterFromJson(json, BASE_ANCHOR_Y, 0.5f);
            angle = JsonUtil.getParameterFromJson(json, BASE_ANGLE, 0.0f);
            alpha = JsonUtil.getParameterFromJson(json, BASE_ALPHA, 1.0f);
            x = JsonUtil.getParameterFromJson(json, BASE_X, 0.0f);
            y = JsonUtil.getParameterFromJson(json, BASE_Y, 0.0f);
            z = JsonUtil.getParameterFromJson(json, BASE_Z, 0.0f);
            setDirectCenter = JsonUtil.getParameterFromJson(json, BASE_HIDEN_DIRECT_CENTER, false);
            scaleBaseOnInput = JsonUtil.getParameterFromJson(json, BASE_SCALE_BASE_ON_INPUT, false);

            scaleWidth = baseScaleW;
            scaleHeight = baseScaleH;
        }


        /**
         * Both ends are inclusive: start 1000 and length 500 accept 1000 through 1500 and reject
         * 1501.
         */
        public boolean checkInRange(long duration) {
            if (haveTimeline) {
                if (duration < animAbsoluteStartPoint || duration > animAbsoluteStartPoint + animAbsoluteLength) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Texture key: a "default" input uses the second-stage type when one is set, otherwise
         * mId. Image and text inputs are sized against the output dimensions and device
         * orientation, all others against their texture's own width and height.
         */
        public void drawTexture(RenderContext renderContext) {
            innerTexBundle = renderContext.getTexture(mType, "default".equals(mType) && !TextUtils.isEmpty(LayoutAction.this.mSecondStageType) ? LayoutAction.this.mSecondStageType : mId);

            attributeInterpolation(renderContext);

            if (mType.equals("image") || mType.equals("text")) {
                calTextureVertex(renderContext.getOutputWidth(),renderContext.getOutputHeight(), deviceOrient);
            } else {
                calTextureVertex(innerTexBundle.width, innerTexBundle.height);
            }

            drawTextureByVBO(LayoutAction.this.mShaderProgram);
        }

        /**
         * Also clears keyframesHelper, so attributeInterpolation becomes a no-op for this input
         * afterwards.
         */
        @Override
        public void release() {
            mInputJson = null;
            if (keyframesHelper != null) {
                keyframesHelper.release();
                keyframesHelper = null;
            }
        }

        /**
         * The prefix picks the base and the remainder is kept in baseInfo: "stage2" gives base
         * "stage" and baseInfo "2", while anything after "timeline" is discarded. An empty value
         * or an unknown prefix throws.
         */
        private void parseTimelineBase(JSONObject json) throws Exception {

            base = JsonUtil.getParameterFromJson(json.getJSONObject(KEY_ANIM_TIMELINE), KEY_ANIM_TIMELINE_BASE, "timeline");
            if (!TextUtils.isEmpty(base)) {
                if (base.startsWith("timeline")) {
                    baseInfo = "";
                    base = "timeline";
                } else if (base.startsWith("stage")) {
                    baseInfo = base.substring(5);
                    base = "stage";
                } else if (base.startsWith("action")) {
                    baseInfo = base.substring(6);
                    base = "action";
                } else {
                    throw new CodeMessageException(131332, "base非法，base只能是timeline、stage、action其中之一");
                }
            } else {
                throw new CodeMessageException(131331, "base不可为空");
            }
        }

        /**
         * parsePercentage splits the string into a number and a percentage flag; a missing
         * start_point means 0.
         */
        private void parseStartPoint(JSONObject json) throws Exception {
            JSONObject timelineJson = json.getJSONObject(KEY_ANIM_TIMELINE);
            fromEnd = JsonUtil.getParameterFromJson(timelineJson, KEY_ANIM_TIMELINE_FROM_END, false);
            String point = JsonUtil.getParameterFromJson(timelineJson, KEY_ACTION_TIMELINE_START_AT, "0");
            PercentageStruct startPointPer = JsonUtil.parsePercentage(point);
            startPoint = startPointPer.value;
            isStartPointPercentage = startPointPer.isPercentage;
        }

        /**
         * A missing length defaults to "0" and so throws; a timeline must give a positive length
         * or percentage.
         */
        private void parseLength(JSONObject json) throws Exception {
            JSONObject timelineJson = json.getJSONObject(KEY_ANIM_TIMELINE);
            String lengthString = JsonUtil.getParameterFromJson(timelineJson, KEY_ACTION_TIMELINE_LENGTH, "0");
            PercentageStruct lengthPer = JsonUtil.parsePercentage(lengthString);
            length = lengthPer.value;
            isLengthPercentage = lengthPer.isPercentage;
            if (length <= 0) {
                throw new CodeMessageException(131333, "Length非法，length = " + length + "无效，其长度或百分比必须大于零。");
            }
        }

        /**
         * With no timeline, the input spans the whole parent timeline, 0% to 100%.
         */
        private void useDefaultConfig() {
            base = "timeline";
            fromEnd = false;
            startPoint = 0;
            isStartPointPercentage = true;
            length = 100;
            isLengthPercentage = true;
        }

        /**
         * The absolute window is the raw parsed number cast to long, so a start of 250.7 becomes
         * 250; base, fromEnd and the percentage flags are not applied in this step.
         */
        public void parseTimeline(JSONObject json) throws Exception {
            if (JsonUtil.hasParameter(json, KEY_ANIM_TIMELINE)) {
                parseTimelineBase(json);
                parseStartPoint(json);
                parseLength(json);
                //解析完之后
                animAbsoluteStartPoint = (long) startPoint;
                animAbsoluteLength = (long) length;
                haveTimeline = true;
            } else {
                useDefaultConfig();
                haveTimeline = false;
            }
        }

        /**
         * Stored for drawTexture, which passes it only when sizing image and text inputs.
         */
        public  void updateDeviceOrient(int orient) {
            deviceOrient =  orient;
        }
    }

    /**
     * args[0] must be the action's JSONObject; invokeStaticMethod returns null for any method
     * name.
     */
    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {

        @Override
        @SuppressWarnings("unchecked")
        public <ENTITY> ENTITY generateEntity(Object[] args) throws Exception {
            return (ENTITY) new LayoutAction((JSONObject) args[0]);
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String method, Object[] args) throws Exception {
            return null;
        }
    }

    /**
     * Returns null when there are no inputs. Keys are types, so a later input of the same type
     * replaces the earlier id, and inputs with an empty id, including every "default" one, are
     * left out.
     */
    @Override
    public Map<String, String> getTextureInputTypeIds() {
        Map<String, String> map = null;
        if (mTextureInputs != null && mTextureInputs.size() != 0){
            map = new HashMap<>();
        for (TextureInput input : mTextureInputs) {
            if (!TextUtils.isEmpty(input.mType) && !TextUtils.isEmpty(input.mId)) {
                map.put(input.mType, input.mId);
            }
        }
        }
        return map;
    }

    @Override
    public void beforeRender(RenderContext context) {
        super.beforeRender(context);
        mSecondStageType = "";
    }

    @Override
    public void beforeRender(RenderContext renderContext, String type) {
        super.beforeRender(renderContext, type);
        mSecondStageType = type;
    }

    /**
     * Built only while mProgram is not positive, so repeated calls reuse the existing program.
     */
    @Override
    public void initShaderProgram() {
        if (mProgram <= 0) {
            mProgram = ShaderHelper.getProgramByShaderId(AndroidGlobalResource.getApplication(), R.raw.zenvelor_vertex_shader, R.raw.zenvelor_layout_fragment_shader);
            mShaderProgram.setProgram(mProgram);
        }
    }


    /**
     * Reads mProgram, so initShaderProgram must have built it; the handles are copied so each
     * TextureInput draws through mShaderProgram.
     */
    @Override
    public void onAdded(RenderContext renderContext) {
        super.onAdded(renderContext);
        glHTexAlpha = GLES20.glGetUniformLocation(mProgram, "uTextureAlpha");
        mShaderProgram.setGlHTexAlpha(glHTexAlpha);
        mShaderProgram.setGlHPosition(glHPosition);
        mShaderProgram.setGlHTexCoord(glHTexCoord);
        mShaderProgram.setGlHTexture(glHTexture);
        mShaderProgram.setGlHPosMatrix(glHPosMatrix);
    }

    /**
     * Runs initInput so keyframe starts match the action's current absoluteStartPoint.
     */
    @Override
    public void onInitialized() {
        initInput();
    }

    /**
     * Afterwards both input lists are empty.
     */
    @Override
    public void onReleased() {
        super.onReleased();
        mShaderProgram.reslease();
        releaseInput();
    }

    /**
     * The VBO is created on first render from bCoord and reused on later frames.
     */
    @Override
    public void onRender(RenderContext renderContext) {
        if(mShaderProgram.getVBO() == null){
            mShaderProgram.createVBO(null,bCoord);
        }

        // Active inputs are chosen before any drawing so this frame draws only layers in range.
        updateActiveInput(renderContext);
        // 计算MVP矩阵
        updateMatrix();
        // 准备渲染
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Clearing to transparent black makes uncovered areas transparent in the output.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glViewport(0, 0, renderContext.getOutputWidth(), renderContext.getOutputHeight());
        GLES20.glUseProgram(mProgram);

        GLES20.glUniformMatrix4fv(glHPosMatrix, 1, false, modelViewProjectMatrix, 0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glHint(3155, GLES20.GL_NICEST);

        // Blending stays enabled only while the inputs are drawn and is switched off at the end.
        switch (mBlendFunc){
            case BLEND_FUNC_OVERFLOW:
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                break;
            case BLEND_FUNC_BALANCE:
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                break;
                default:
                    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    break;
        }

        GLES20.glEnableVertexAttribArray(glHPosition);
        GLES20.glEnableVertexAttribArray(glHTexCoord);
        // Buffer 1 of the VBO holds texture coordinates: two floats per vertex, an 8-byte stride.
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mShaderProgram.getVBO()[1]);
        GLES20.glVertexAttribPointer(glHTexCoord, 2, GLES20.GL_FLOAT, false, 8, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

        renderActiveInput(renderContext);

        GLES20.glDisable(GLES20.GL_BLEND);
    }


    /**
     * Returns false and leaves inputs untouched when inputJson is null. Otherwise old inputs are
     * released and rebuilt, and each "action" input with a non-empty id is remapped through idMap
     * and written back into the JSON: with idMap {"a1": "a7"}, {"type":"action","id":"a1"} becomes
     * id "a7", while ids missing from the map stay unchanged.
     */
    @Override
    public boolean setCloneInputIdJson(LinkedHashMap<String, String> idMap) throws Exception {
        if (inputJson != null) {
            JSONArray inputsJson;
            try {
                inputsJson = inputJson.getJSONArray("inputs");
            } catch (Exception e) {
                throw new CodeMessageException(132097, "输入源解析失败");
            }
            if (inputsJson == null || inputsJson.length() < 1) {
                throw new CodeMessageException(132098, "输入源至少有一个");
            }
            for (TextureInput input : mTextureInputs) {
                input.release();
            }
            mTextureInputs.clear();

            for (int i = 0; i < inputsJson.length(); i++) {
                JSONObject jsonObject = inputsJson.getJSONObject(i);
                if (jsonObject != null) {
                    String type = JsonUtil.getParameterFromJson(jsonObject,"type","");
                    String id = JsonUtil.getParameterFromJson(jsonObject,"id","");
                    if (!TextUtils.isEmpty(id) && "action".equals(type)){
                        String newId = idMap.get(id);
                        if(newId != null){
                            id = newId;
                        }
                        jsonObject.put("id",id);
                    }

                    mTextureInputs.add(new TextureInput(jsonObject));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Each input stores the orientation for its next drawTexture.
     */
    @Override
    public void updateDeviceOrient(int orient) {
        for (int i = 0; i < mTextureInputs.size(); i++) {
            mTextureInputs.get(i).updateDeviceOrient(orient);
        }
    }
}
