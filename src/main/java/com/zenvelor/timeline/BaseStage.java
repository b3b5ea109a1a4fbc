package com.zenvelor.timeline;

import android.text.TextUtils;

import com.zenvelor.core.ISoundTouch;
import com.zenvelor.core.IStage;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.PercentageStruct;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stage of the timeline: its source (resource), where it sits ("timeline": base, start_point,
 * length, from_end; start and length may be percentages), its place once laid out (absolute
 * start and length, in ms), and the speed, turn, volume and display mode it plays with.
 */
public abstract class BaseStage implements IStage {
    protected JSONObject inputJson;
    protected String stageId;
    protected String stageName;
    protected String resourceId;
    protected String resourceType;
    protected String base = "timeline";
    protected String baseInfo = "";
    protected boolean fromEnd;
    protected double startPoint;
    protected boolean isStartPointPercentage;
    protected double length;
    protected boolean isLengthPercentage;
    /** The source's own length, in ms. */
    protected long selfLength;
    protected long absoluteStartPoint;
    protected long absoluteLength;
    /** The stage's place in the timeline JSON's stage array. */
    protected int index;
    protected double mCurSpeed = 1.0;
    protected float mCurVolume = 1f;
    protected int mCurDegree;
    protected int mDisplayMode = 1;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected ISoundTouch mSoundTouch;
    /** Time of the next silent block a stage without audio gives, in ms. */
    protected float lastEmptyAudioTimestamp;
    protected final StageInfo mStageInfo = new StageInfo();

    public abstract void parseStage(JSONObject json) throws Exception;

    public abstract void parseResource(JSONObject json) throws Exception;

    public abstract void parseLength(JSONObject json) throws Exception;

    /** Time between two frames, in ms. */
    public abstract long getFrameDeltaTime();

    public abstract double getFrameRate();

    public abstract void pausedRender();

    public abstract void resumedRender();

    public abstract void repreparedRender(boolean needRefresh);

    /**
     * The reference the stage is placed against: the timeline, or another stage ("stage<id>").
     */
    public void parseBase(JSONObject json) throws Exception {
        JSONObject timeline = JsonUtil.getParameterFromJson(json, "timeline", new JSONObject());
        base = JsonUtil.getParameterFromJson(timeline, "base", "timeline");
        if (TextUtils.isEmpty(base)) {
            throw new CodeMessageException(131331, "base不可为空");
        }
        if (base.startsWith("timeline")) {
            baseInfo = "";
            base = "timeline";
        } else if (base.startsWith("stage")) {
            baseInfo = base.substring("stage".length());
            base = "stage";
        } else {
            throw new CodeMessageException(131332, "base非法，base只能是timeline、stage其中之一");
        }
    }

    public void parseStartPoint(JSONObject json) throws Exception {
        JSONObject timeline = JsonUtil.getParameterFromJson(json, "timeline", new JSONObject());
        fromEnd = JsonUtil.getParameterFromJson(timeline, "from_end", false);
        PercentageStruct start = JsonUtil.parsePercentage(JsonUtil.getParameterFromJson(timeline, "start_point", "0"));
        startPoint = start.value;
        isStartPointPercentage = start.isPercentage;
    }

    public JSONObject getInputJson() {
        return inputJson;
    }

    /**
     * Gives the stage another id, in its JSON too.
     */
    public void setStageIdJson(String newStageId) throws JSONException {
        stageId = newStageId;
        if (inputJson != null) {
            inputJson.put("id", newStageId);
        }
    }

    public long getAbsoluteStartPoint() {
        return absoluteStartPoint;
    }

    public void setAbsoluteStartPoint(long stageAbsoluteStartPoint) {
        absoluteStartPoint = stageAbsoluteStartPoint;
        mStageInfo.absoluteStartPoint = stageAbsoluteStartPoint;
    }

    public long getAbsoluteLength() {
        return absoluteLength;
    }

    public void setAbsoluteLength(long stageAbsoluteLength) {
        absoluteLength = stageAbsoluteLength;
        mStageInfo.absoluteLength = stageAbsoluteLength;
    }

    /**
     * Places the stage at start for length (ms) on the timeline, and writes that into its JSON.
     */
    public void setTimeline(long start, long length) throws JSONException {
        setAbsoluteStartPoint(start);
        setAbsoluteLength(length);
        if (inputJson != null) {
            JSONObject timeline = new JSONObject();
            timeline.put("base", "timeline");
            timeline.put("start_point", String.valueOf(start));
            timeline.put("length", String.valueOf(length));
            inputJson.put("timeline", timeline);
        }
    }

    public StageInfo getStageInfo() {
        mStageInfo.stageHash = stageId;
        mStageInfo.speed = (float) mCurSpeed;
        mStageInfo.degree = mCurDegree;
        return mStageInfo;
    }

    /**
     * The part of the source the stage plays, and the speed and turn it plays with.
     */
    public void setStageClipInfo(long absoluteVideoStartPoint, long absoluteVideoLength, double speed, int degree) {
        mStageInfo.absoluteVideoStartPoint = absoluteVideoStartPoint;
        mStageInfo.absoluteVideoLength = absoluteVideoLength;
        mStageInfo.speed = (float) speed;
        mStageInfo.degree = degree;
    }

    public float getCurSpeed() {
        return (float) mCurSpeed;
    }

    public void setCurrentSpeed(float speed) {
        mCurSpeed = speed;
    }

    public int getCurrentDegree() {
        return mCurDegree;
    }

    public void setCurrentDegree(int degree) {
        mCurDegree = degree;
    }

    public void setCurrentVolume(float volume) {
        mCurVolume = volume;
    }

    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
    }

    public void setOutputSize(int outputWidth, int outputHeight) {
        mOutputWidth = outputWidth;
        mOutputHeight = outputHeight;
    }

    public void attachSoundTouch(ISoundTouch soundTouch) {
        mSoundTouch = soundTouch;
    }

    /**
     * Called when the stage comes near the render position, before it is added: a stage with a
     * source to open opens it here (at once when sync).
     */
    public void onPreAdded(RenderContext renderContext, boolean sync) {
    }

    /**
     * Called while the stage stays near the render position, to keep its source ready.
     */
    public void checkCacheGrabber(boolean sync) {
    }

    /**
     * Puts the stage back at its start when it is near again after having played.
     */
    public void reset(RenderContext renderContext, boolean sync) {
    }

    /**
     * Frees what the stage holds on the GL thread, after it left the foreground.
     */
    public void releaseConvertInGL() {
    }
}
