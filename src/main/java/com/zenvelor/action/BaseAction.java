/*
 * Turns one action's JSON description into fields a renderer reads later: name and id, input
 * source, an optional extra integer, and a timeline made of base, start point, length and loop
 * settings. The constructors run three parse steps in a fixed order (action, input, timeline), and
 * any step that fails stops construction with a coded exception. Absolute start and length are not
 * parsed; callers set them afterwards, and outputInfo prints them. When cache-pool use is enabled
 * and a manager is attached, the action keys its framebuffer pools by its name plus a postfix. The
 * setters whose names end in Json edit the stored JSON in place, so toString reflects the new ids
 * or times.
 */
package com.zenvelor.action;

import android.text.TextUtils;

import com.zenvelor.action.manager.GLCachePoolsManager;
import com.zenvelor.core.IAction;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.PercentageStruct;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAction implements IAction {

    public static final String KEY_ACTION_ACTIONS = "actions";
    public static final String KEY_ACTION_ID = "id";
    public static final String KEY_ACTION_NAME = "name";
    public static final String KEY_ACTION_TIMELINE = "timeline";
    public static final String KEY_ACTION_TIMELINE_BASE = "base";
    public static final String KEY_ACTION_TIMELINE_FROM_END = "from_end";
    public static final String KEY_ACTION_TIMELINE_START_AT = "start_point";
    public static final String KEY_ACTION_TIMELINE_LENGTH = "length";
    public static final String KEY_ACTION_VIDEO_ACTIONS = "video_actions";
    public static final String KEY_ACTION_INPUTS = "inputs";
    public static final String KEY_ACTION_INPUTS_ID = "id";
    public static final String KEY_ACTION_INPUTS_TYPE = "type";
    private static final String KEY_ACTION_EXTRA = "extra";
    private static final String KEY_ACTION_INPUT_TYPE = "input_type";
    private static final String KEY_ACTION_INPUT_ID = "input_id";
    private static final String KEY_ACTION_TIMELINE_LOOP_CYCLE = "loop_cycle_length";
    private static final String KEY_ACTION_TIMELINE_LOOP_START = "loop_start";
    private static final String KEY_ACTION_TIMELINE_LOOP_LENGTH = "loop_length";
    /**
     * Names listed here are the only ones for which isOverLap becomes false. The list is public,
     * static and mutable, so a change affects every later parse but not actions already built.
     */
    public static List<String> mTransitNoOverLapList = new ArrayList<String>();

    static {
        mTransitNoOverLapList.clear();
        mTransitNoOverLapList.add("TransitionAction");
        mTransitNoOverLapList.add("FadeColorAction");
        mTransitNoOverLapList.add("CoverAction");
        mTransitNoOverLapList.add("MirrorAction");
    }


    /**
     * Set in parseAction. isCover is true only for the exact name CoverAction, and isOverLap is
     * true for any name not in mTransitNoOverLapList.
     */
    protected boolean isCover;
    protected boolean isOverLap;
    protected String actionName;
    protected String actionId;
    //是否已经被添加
    private boolean alreadyAdded = false;

    protected boolean fromEnd = false;
    //起点
    protected double startPoint;
    //判定起点是否为百分比
    protected boolean isStartPointPercentage = false;
    //持续时长
    protected double length;
    /**
     * Comes from the optional extra key and is 0 when that key is absent. parseActionExtra can
     * read it again, and setExtra can overwrite it.
     */
    protected int extra;
    //判定持续时长是否为百分比
    protected boolean isLengthPercentage;
    protected String inputType;
    protected String inputId;
    /**
     * Holds the same object the constructor received, not a copy, so edits made by
     * setActionIdJson, setCloneInputIdJson and setTimeline are also seen by whoever passed it in.
     */
    protected JSONObject inputJson;
    /**
     * base is reduced to timeline, stage or action, and baseInfo keeps the text after that prefix,
     * e.g. "stage2" gives base "stage" and baseInfo "2". When there is no timeline object,
     * baseInfo stays null.
     */
    protected String base;
    protected String baseInfo;
    /**
     * -1 means the value is not set. Any other value parsed from JSON must be positive. Without a
     * timeline object these fields are never assigned and stay 0.
     */
    protected long loopCycle;
    protected long loopStart;
    protected long loopLength;
    /**
     * 绝对开始时刻
     */
    protected long absoluteStartPoint;
    /**
     * 绝对时间轴持续时长
     */
    protected long absoluteLength;
    /**
     * 记录index
     */
    private int index = 0;

    /**
     * Only assigned when useCachePool is true. While it is null, the cache methods return null or
     * -1, or do nothing.
     */
    private GLCachePoolsManager glCachePoolsManager;

    private boolean useCachePool = false;

    /**
     * The slot count given to the most recent initCachePool call that ran. It is shared by every
     * postfix, so the last call wins, and getLastCacheFbo reads slot mCurrentCacheNum - 1.
     */
    private int mCurrentCacheNum = 0;

    /**
     * Cache-pool use stays false here, so attachCacheManager ignores any manager passed to an
     * action built this way.
     */
    public BaseAction(JSONObject jsonObject) throws Exception {
        this.inputJson = jsonObject;
        // Name and id errors come first, so an action without a name fails before its input or
        // timeline is examined.
        parseAction(jsonObject);
        parseInput(jsonObject);
        parseTimeline(jsonObject);
    }

    public BaseAction(JSONObject jsonObject, boolean isUseCachePool) throws Exception {
        this.inputJson = jsonObject;
        this.useCachePool = isUseCachePool;
        parseAction(jsonObject);
        parseInput(jsonObject);
        parseTimeline(jsonObject);
    }


    /**
     * Has no effect unless the action was built with isUseCachePool true.
     */
    public void attachCacheManager(GLCachePoolsManager cacheManager) {
        if (useCachePool) {
            this.glCachePoolsManager = cacheManager;
        }
    }

    public void parseAction(JSONObject jsonObject) throws Exception {
        // Both name and id default to "", so a missing or empty value throws. For example, name
        // "FadeColorAction" gives isCover false and isOverLap false.
        actionName = JsonUtil.getParameterFromJson(jsonObject, KEY_ACTION_NAME, "");
        isCover = actionName.equals("CoverAction");
        isOverLap = !mTransitNoOverLapList.contains(actionName);
        if (TextUtils.isEmpty(this.actionName)) {
            throw new CodeMessageException(131329, "ActionName不可为空");
        }
        actionId = JsonUtil.getParameterFromJson(jsonObject, KEY_ACTION_ID, "");
        if (TextUtils.isEmpty(this.actionId)) {
            throw new CodeMessageException(131330, "actionId不可为空");
        }

        extra = JsonUtil.getParameterFromJson(jsonObject, KEY_ACTION_EXTRA, 0);
    }

    /**
     * 重新从inputJson中解析extra参数
     */
    public void parseActionExtra() {
        // Overwrites only when the key is present, so a value set through setExtra survives when
        // the JSON has no extra key.
        if (inputJson != null && JsonUtil.hasParameter(this.inputJson, KEY_ACTION_EXTRA)) {
            extra = JsonUtil.getParameterFromJson(this.inputJson, KEY_ACTION_EXTRA, 0);
        }
    }

    public JSONObject getInputJson() {
        return inputJson;
    }

    public void parseInput(JSONObject jsonObject) throws Exception {
        // inputType defaults to "default" and must pass RenderContext.isTypeAvailable. For
        // "default", inputId is forced to "" even if the JSON contains input_id.
        inputType = JsonUtil.getParameterFromJson(jsonObject, KEY_ACTION_INPUT_TYPE, "default");
        if(!RenderContext.isTypeAvailable(inputType)) {
            throw new CodeMessageException(131334, "输入类型非法");
        }

        if("default".equals(inputType)) {
            inputId = "";
        } else {
            inputId = JsonUtil.getParameterFromJson(jsonObject, KEY_ACTION_INPUT_ID, "");
        }
    }

    /**
     * 获取复合依赖
     * 读取json中inputs数组，该数组中的每个元素表示一个子输入依赖，返回各元素的id
     */
    public List<Integer> parseInputs() throws Exception {
        // Reads the stored JSON, not a parameter. A missing inputs key gives an empty list. Each
        // element must be an object with an integer id, or org.json throws JSONException.
        List<Integer> depInputsId = new ArrayList<>();
        if (inputJson != null && JsonUtil.hasParameter(this.inputJson, KEY_ACTION_INPUTS)) {
            JSONArray jsonArray = JsonUtil.getParameterFromJson(this.inputJson, KEY_ACTION_INPUTS, new JSONArray());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject tmpObj = jsonArray.getJSONObject(i);
                depInputsId.add(tmpObj.getInt(KEY_ACTION_INPUTS_ID));
            }
        }
        return depInputsId;
    }

    public void parseTimeline(JSONObject jsonObject) throws Exception {
        //存在timeline,则设置为json中的timeline
        if (JsonUtil.hasParameter(jsonObject, KEY_ACTION_TIMELINE)) {
            parseBase(jsonObject);
            parseStartPoint(jsonObject);
            parseLength(jsonObject);
            parseLoopState(jsonObject);
        } else {
            //不存在则使用默认配置
            useDefaultConfig();
        }
    }

    private void parseBase(JSONObject jsonObject) throws Exception {
        JSONObject timeJsonObj = jsonObject.getJSONObject(KEY_ACTION_TIMELINE);
        base = JsonUtil.getParameterFromJson(timeJsonObj, KEY_ACTION_TIMELINE_BASE, "timeline");
        if (TextUtils.isEmpty(base)) {
            throw new CodeMessageException(131331, "base不可为空");
        }
        // Matching is by prefix, so "timeline_x" becomes base timeline with empty baseInfo and
        // drops its suffix, while "action3" becomes base action with baseInfo "3".
        if (base.startsWith("timeline")) {
            baseInfo = "";
            base = "timeline";
        } else if (base.startsWith("stage")) {
            baseInfo = base.substring("stage".length());
            base = "stage";
        } else if (base.startsWith("action")) {
            baseInfo = base.substring("action".length());
            base = "action";
        } else {
            throw new CodeMessageException(131332, "base非法，base只能是timeline、stage、action其中之一");
        }

    }

    private void parseLength(JSONObject jsonObject) throws Exception {
        JSONObject timeJsonObj = jsonObject.getJSONObject(KEY_ACTION_TIMELINE);
        // The default is the string "0", and the check below rejects any value of zero or less.
        // Value and percentage flag both come from JsonUtil.parsePercentage.
        String timePercentage = JsonUtil.getParameterFromJson(timeJsonObj, KEY_ACTION_TIMELINE_LENGTH, "0");
        PercentageStruct percentageStruct = JsonUtil.parsePercentage(timePercentage);
        length = percentageStruct.value;
        isLengthPercentage = percentageStruct.isPercentage;
        if (length <= 0) {
            throw new CodeMessageException(131333,
                    "Length非法，length = " + length + "无效，其长度或百分比必须大于零。");
        }
    }

    private void parseLoopState(JSONObject jsonObject) throws Exception {
        JSONObject timeJsonObj = jsonObject.getJSONObject(KEY_ACTION_TIMELINE);
        loopCycle = JsonUtil.getParameterFromJson(timeJsonObj, KEY_ACTION_TIMELINE_LOOP_CYCLE, -1L);
        loopStart = JsonUtil.getParameterFromJson(timeJsonObj, KEY_ACTION_TIMELINE_LOOP_START, -1L);
        loopLength = JsonUtil.getParameterFromJson(timeJsonObj, KEY_ACTION_TIMELINE_LOOP_LENGTH, -1L);

        // -1 is the only allowed non-positive value, so zero and other negatives are rejected with
        // the same code as an invalid length.
        if (loopCycle <= 0 && loopCycle != -1) {
            throw new CodeMessageException(131333,
                    "loopCycle非法，loopCycle = " + loopCycle + "无效，如设置，则其长度必须大于零。");
        }
        if (loopStart <= 0 && loopStart != -1) {
            throw new CodeMessageException(131333,
                    "loopStart非法，loopStart = " + loopStart + "无效，如设置，则其长度必须大于零。");
        }
        if (loopLength <= 0 && loopLength != -1) {
            throw new CodeMessageException(131333,
                    "loopLength非法，loopLength = " + loopLength + "无效，如设置，则其长度必须大于零。");
        }
    }

    private void parseStartPoint(JSONObject jsonObject) throws Exception {
        JSONObject timeJsonObj = jsonObject.getJSONObject(KEY_ACTION_TIMELINE);
        // from_end defaults to false, and start_point defaults to the string "0". The number and
        // its percentage flag come from JsonUtil.parsePercentage.
        fromEnd = JsonUtil.getParameterFromJson(timeJsonObj, KEY_ACTION_TIMELINE_FROM_END, false);
        String timePercentage = JsonUtil.getParameterFromJson(timeJsonObj, KEY_ACTION_TIMELINE_START_AT, "0");
        PercentageStruct percentageStruct = JsonUtil.parsePercentage(timePercentage);
        startPoint = percentageStruct.value;
        isStartPointPercentage = percentageStruct.isPercentage;
    }

    /**
     * Covers the whole timeline, from 0 percent for 100 percent. baseInfo and the loop fields are
     * left untouched.
     */
    private void useDefaultConfig() {
        base = "timeline";
        fromEnd = false;
        startPoint = 0;
        isStartPointPercentage = true;
        length = 100;
        isLengthPercentage = true;
    }


    public String getActionName() {
        return this.actionName;
    }

    public String getActionId() {
        return this.actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public double getStartPoint() {
        return this.startPoint;
    }

    public double getLength() {
        return this.length;
    }

    public int getExtra() {
        return this.extra;
    }

    public String getBase() {
        return base;
    }

    public String getBaseInfo() {
        return baseInfo;
    }

    public boolean isFromEnd() {
        return fromEnd;
    }

    public String getInputId() {
        return inputId;
    }

    public String getInputType() {
        return inputType;
    }

    public boolean isStartPointPercentage() {
        return isStartPointPercentage;
    }


    public long getAbsoluteStartPoint() {
        return absoluteStartPoint;
    }

    public void setAbsoluteStartPoint(long absoluteStartPoint) {
        this.absoluteStartPoint = absoluteStartPoint;
    }


    public long getAbsoluteLength() {
        return absoluteLength;
    }

    public void setAbsoluteLength(long absoluteLength) {
        this.absoluteLength = absoluteLength;
    }


    public boolean isLengthPercentage() {
        return isLengthPercentage;
    }


    public void setLoopCycle(long cycle) {
        loopCycle = cycle;
    }

    public void setLoopStart(long start) {
        loopStart = start;
    }

    public void setLoopLength(long length) {
        loopLength = length;
    }

    public long getLoopCycle() {
        return loopCycle;
    }

    public long getLoopStart() {
        return loopStart;
    }

    public long getLoopLength() {
        return loopLength;
    }

    public boolean isCover() {
        return isCover;
    }

    public boolean isOverLap() {
        return isOverLap;
    }

    @Override
    public void beforeRender(RenderContext renderContext) {

    }

    @Override
    public void afterRender(RenderContext renderContext) {

    }

    @Override
    public void onAdded(RenderContext renderContext) {
        // Records whether onAdded has run more recently than onRemoved; isAlreadyAdded reads this
        // flag.
        alreadyAdded = true;
    }

    @Override
    public void onRemoved(RenderContext renderContext) {
        alreadyAdded = false;
    }


    public String outputInfo() {
        // For id "a", start 1000 and length 500, this prints "[a:1000——1500,500]".
        return "[" + actionId + ":" + absoluteStartPoint + "——"
                + (absoluteStartPoint + absoluteLength) + "," + absoluteLength + "]";
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public boolean isAlreadyAdded() {
        return alreadyAdded;
    }


    public void beforeRender(RenderContext renderContext, String secondAttr) {

    }

    public void clearSelfFBO() {

    }

    public void updateDeviceOrient(int orientation) {

    }

    public TextureBundle getFrameBufferTextureBundle() {
        return null;
    }

    public int getSelfFbo() {
        return 0;
    }

    public boolean isFrameBufferSelf() {
        // Returns the cache-pool flag given at construction.
        return useCachePool;
    }

    public Map<String, String> getTextureInputTypeIds() {
        return null;
    }

    public JSONObject getReportFieldsJson() {
        return null;
    }


    public GLCachePoolsManager.CachePool getCachePool() {
        return getCachePool("");
    }

    public GLCachePoolsManager.CachePool getCachePool(String index) {
        // The pool key is actionName + index, e.g. name "BlurAction" with index "2" gives
        // "BlurAction2". With no manager attached the result is null.
        if (glCachePoolsManager == null || TextUtils.isEmpty(actionName + index)) {
            return null;
        }
        return glCachePoolsManager.getCertainChachePool(actionName + index);
    }

    public int getLastCacheFbo() {
        // Uses inputId as the postfix, whereas getCachePool() and initCachePool without a postfix
        // use "".
        return getLastCacheFbo(inputId);
    }

    public int getLastCacheFbo(String postfix) {
        GLCachePoolsManager.CachePool pool = getCachePool(postfix);
        // Returns -1 when there is no pool or no slots. With cacheNum 3, this returns the FBO of
        // slot 2.
        if (pool == null || mCurrentCacheNum <= 0) {
            return -1;
        }
        return pool.getFboId(mCurrentCacheNum - 1);
    }

    /**
     * 初始化CachePool
     */
    public void initCachePool(int cacheNum, int with, int height) {
        initCachePool(cacheNum, with, height, "");
    }

    public void initCachePool(int cacheNum, int with, int height, String postfix) {
        // Without a manager, mCurrentCacheNum is not updated either.
        if (glCachePoolsManager == null) {
            return;
        }
        mCurrentCacheNum = cacheNum;
        glCachePoolsManager.updateCertainCachePool(actionName + postfix, cacheNum, with, height);
    }

    public void releaseCachePool() {
        releaseCachePool("");
    }

    public void releaseCachePool(String index) {
        if (glCachePoolsManager == null || TextUtils.isEmpty(actionName + index)) {
            return;
        }
        glCachePoolsManager.release(actionName + index);
    }

    public boolean setActionIdJson(String newActionId) throws JSONException {
        // The field is always changed. The JSON is changed only when it exists, and the return
        // value reports whether it was.
        this.actionId = newActionId;
        if (this.inputJson != null) {
            this.inputJson.put(KEY_ACTION_ID, newActionId);
            return true;
        }
        return false;
    }

    public boolean setCloneInputIdJson(LinkedHashMap<String, String> map) throws Exception {
        // Applies only to inputs of type action with a non-empty id. The map sends old ids to new
        // ones.
        if (this.inputJson == null || !"action".equals(inputType) || TextUtils.isEmpty(inputId)) {
            return false;
        }
        String newInputId = map.get(inputId);
        // If the id is not in the map, it is kept, still written back, and the method still
        // returns true.
        if (newInputId == null) {
            newInputId = inputId;
        }

        this.inputJson.put(KEY_ACTION_INPUT_ID, newInputId);
        this.inputId = newInputId;

        return true;
    }

    public boolean setTimeline(long newStartPiontValue, long newLengtoValue) throws JSONException {
        if (this.inputJson != null) {
            // getJSONObject throws JSONException when the stored JSON has no timeline object, for
            // example one that used the default config.
            JSONObject time = this.inputJson.getJSONObject(KEY_ACTION_TIMELINE);
            // Rewrites the timeline as absolute: base timeline, not from the end, start and length
            // as decimal strings. The parsed fields in memory are not updated.
            time.put(KEY_ACTION_TIMELINE_BASE, "timeline");
            time.put(KEY_ACTION_TIMELINE_FROM_END, false);
            time.put(KEY_ACTION_TIMELINE_START_AT, "" + newStartPiontValue);
            time.put(KEY_ACTION_TIMELINE_LENGTH, "" + newLengtoValue);
            this.inputJson.put(KEY_ACTION_TIMELINE, time);
            return true;
        }
        return false;
    }


    @Override
    public String toString() {
        // Serializes the stored JSON, so it shows any edits made by the setters that end in Json.
        return inputJson.toString();
    }
}
