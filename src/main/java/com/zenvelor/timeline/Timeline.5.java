package com.zenvelor.timeline;
import android.util.Log;

import com.zenvelor.action.BaseAction;
import com.zenvelor.action.manager.GLCachePoolsManager;
import com.zenvelor.action.manager.GLFeatureMapManager;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IAction;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.ActionMessage;
import com.zenvelor.core.struct.AudioInfo;
import com.zenvelor.core.struct.ExportInfo;
import com.zenvelor.core.struct.ImageInfo;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderContextHelper;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.LogUtils;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Timeline implements ITimeline {

    private String actionId;
    protected JSONObject mInputJson;

    private final LinkedHashMap<String, LocalResource> mVideoResource = new LinkedHashMap<>();
    private final LinkedHashMap<String, LocalResource> mAudioResource = new LinkedHashMap<>();
    private final LinkedHashMap<String, ImageLocalResource> mImageResource = new LinkedHashMap<>();
    private final LinkedHashMap<String, TextResource> mTextResource = new LinkedHashMap<>();
    private final LinkedHashMap<String, LocalResource> mGifResource = new LinkedHashMap<>();
    private final LinkedList<BaseStage> mStages = new LinkedList<>();
    private final LinkedList<MusicStage> mMusicStages = new LinkedList<>();
    private final LinkedList<BaseAction> mActions = new LinkedList<>();
    private final HashMap<String, BaseStage> mStagesTable = new HashMap<>();
    private final HashMap<String, FrameBufferActionBundle> mActionsTable = new HashMap<>();
    private final StageComparator mStageComparator = new StageComparator();
    private HashMap<String, List<String>> actionMap = new HashMap<>();
    private final LinkedList<BaseStage> mForegroundStages = new LinkedList<>();
    private final LinkedList<MusicStage> mForegroundMusicStages = new LinkedList<>();
    private final LinkedList<String> mForegroundActions = new LinkedList<>();
    private final LinkedList<OperationStruct> mActionOperationList = new LinkedList<>();
    private final LinkedList<BaseAction> mActionsRemoveQueue = new LinkedList<>();
    private volatile int mTextureLayerCount = 0;
    protected String mType = "adaptive";
    protected volatile long mCycleLength = 0;
    private volatile long mTimelineStartAt = -1;
    private volatile long mTimelineLength = -1;
    /**
     * A value of -1 means no single stage is being shown.
     */
    private volatile long mShowingStageIndex = -1;
    protected volatile long mShowCertainStartAt = -1;
    protected volatile long mShowCertainLength = -1;
    private int mCurDegree = 0;
    private int mDisplayMode = 1;
    private float mCurSpeed = 1.0f;


    private boolean needShowCertainRange = false;

    private VideoHandleEffectControl mVideoHandleEffectControl;

    protected boolean needEntopTextsLayer = false;


    private LinkedList<ActionRevertInfo> mActionRecords = new LinkedList<>();
    private LinkedList<ActionRevertInfo> mSelfDoRecords = new LinkedList<>();

    protected volatile int mState;
    private final RenderContext mRenderContext;
    protected final RenderContextHelper mRenderContextHelper;
    protected final GLCachePoolsManager mGLCachePoolsManager;
    protected final GLFeatureMapManager mGLFeatureMapManager;
    private final IGrabberCache mGrabberCache;


    /**
     * Each action is rebuilt from a copy of its input json, giving the record its own instances.
     * If any action fails, no record is stored. Actions the generator returns null for are left
     * out.
     */
    public void doInsertActionEditRecord(boolean isActionRecord) throws CodeMessageException {
        LinkedList<BaseAction> mUseActions = new LinkedList<>();
        HashMap<String, FrameBufferActionBundle> filters = new HashMap<>();

        BaseAction nAction;
        for (BaseAction action : mActions) {
            try {
                String nActionId = action.getActionId();
                nAction = (BaseAction) EntityGeneratorProtocol.generateEntity(action.getActionName(), new Object[]{new JSONObject(action.getInputJson().toString())});
                if (nAction != null) {
                    nAction.setAbsoluteStartPoint(action.getAbsoluteStartPoint());
                    nAction.setAbsoluteLength(action.getAbsoluteLength());
                    nAction.onInitialized();
                    nAction.attachCacheManager(mGLCachePoolsManager);
                    // Bundles are looked up in the live mActionsTable. An id already present
                    // reuses its bundle, and a new id is added to the live table.
                    FrameBufferActionBundle nActionBundle = getFrameBufferActionBundle(nAction, nActionId);
                    nActionBundle.bindAction(nActionId, nAction);
                    mUseActions.add(nAction);

                    filters.put(nActionId, nActionBundle);
                }

            } catch (Exception e) {
                throw new CodeMessageException(196872,"操作记录生成出错！");
            }
        }
        ActionRevertInfo info = new ActionRevertInfo(mRenderContext.getRenderAbsoluteDur(), mUseActions, filters);
        // There are two separate histories: action records and self-done records.
        if (isActionRecord) {
            mActionRecords.add(info);
        } else {
            mSelfDoRecords.add(info);
        }

    }

    public boolean doInsertStage(LinkedList<BaseStage> pasteStages, int index) throws CodeMessageException {
        return doInsertStage(pasteStages, index, 1);
    }


    public boolean doShowCertainStage(int index) {
        // An index past the end is rejected. Any negative index clears the single-stage view and
        // seeks back to 0.
        if (index >= mStages.size())
            return false;
        if (index >= 0) {
            BaseStage stage = mStages.get(index);
            mShowingStageIndex = index;
            // The shown range begins one unit after the stage start point, with its length
            // unchanged.
            mShowCertainStartAt = stage.absoluteStartPoint + 1;
            mShowCertainLength = stage.absoluteLength;
            mRenderContextHelper.setSeekAbsoluteTime(mRenderContext, mShowCertainStartAt);
            needShowCertainRange = true;
        } else {
            mShowingStageIndex = -1;
            mShowCertainStartAt = -1;
            mShowCertainLength = -1;
            mRenderContextHelper.setSeekAbsoluteTime(mRenderContext, 0);
            needShowCertainRange = false;
        }
        return true;
    }

    public boolean doSwitchStage(int startIndex, int endIndex) throws CodeMessageException {
        int minIndex = Math.min(startIndex, endIndex);
        int maxIndex = Math.max(startIndex, endIndex);

        if (minIndex < 0 || maxIndex >= mStages.size() || startIndex == endIndex) {
            return false;
        }
        // Start of the stage shown alone, only meaningful when one is being shown
        long curEndPoint = mShowingStageIndex >= 0 ? mStages.get((int) mShowingStageIndex).absoluteStartPoint : 0;

        BaseStage startStage = mStages.get(startIndex);
        BaseStage endStage = mStages.get(endIndex);
        mStages.set(endIndex, startStage);
        mStages.set(startIndex, endStage);
        // These two entries are only interim. The loop below rewrites every stage from minIndex
        // onward under its own stageId, so the table ends up keyed correctly again.
        mStagesTable.remove(endStage.stageId);
        mStagesTable.remove(startStage.stageId);
        mStagesTable.put(endStage.stageId, startStage);
        mStagesTable.put(startStage.stageId, endStage);

        // The rewrite starts at the earlier of the two slots, using the start point that slot had
        // before the swap.
        long startPoint = startIndex < endIndex ? startStage.absoluteStartPoint : endStage.absoluteStartPoint;

        // Start points are laid back to back from minIndex. For example, lengths 3, 5, 2 at 0, 3,
        // 8 with slots 0 and 2 swapped become 2, 5, 3 at 0, 2, 7.
        for (int i = minIndex; i < mStages.size(); i++) {
            BaseStage timeStage = mStages.get(i);
            long nextStartPoint = startPoint + timeStage.absoluteLength;
            // A length of zero or less, or a sum that overflows, never moves the cursor backwards.
            if (nextStartPoint <= startPoint) {
                nextStartPoint = startPoint;
            }
            try {
                timeStage.setAbsoluteStartPoint(startPoint);
                timeStage.setTimeline(startPoint, timeStage.absoluteLength);
                // Stage indexes are 1-based, unlike positions in mStages.
                timeStage.index = i + 1;
                mStagesTable.put(timeStage.stageId, timeStage);
                startPoint = nextStartPoint;
            } catch (Exception e) {
                throw new CodeMessageException(196880,"时间轴处理失败");
            }
        }

        if (mStages.size() > 1) {
            Collections.sort(mStages, mStageComparator);
        }

        if (needShowCertainRange) {
            // This is how far playback had gone past the start of the shown stage. The seek below
            // keeps that offset within the stage's new position.
            long increment = mRenderContext.getRenderAbsoluteDur() - curEndPoint;
            // The shown index follows its stage when that stage is one of the two swapped.
            // Otherwise the index stays the same and only the start point is refreshed.
            if (mShowingStageIndex == startIndex) {
                mShowingStageIndex = endIndex;
            } else if (mShowingStageIndex == endIndex) {
                mShowingStageIndex = startIndex;
            }

            BaseStage currentStage = mStages.get((int) mShowingStageIndex);
            mShowCertainStartAt = currentStage.absoluteStartPoint;
            mShowCertainLength = currentStage.absoluteLength;
            mRenderContextHelper.setSeekAbsoluteTime(mRenderContext, mShowCertainStartAt + increment);
        }
        return true;
    }

    public void dynamicOperateStateCheck() throws CodeMessageException {
        checkState(
                "开始动态操作 必须在正在播放、暂停、准备的状态下才可以执行",
                16, 17, 18, 20, 24
        );
    }

    @Override
    public void dynamicParseJson(JSONObject tlJson) throws Exception {
        // This throws unless mState is one of the states listed in dynamicOperateStateCheck.
        dynamicOperateStateCheck();

        // Actions are cleared before parsing starts. mInputJson is replaced only after both the
        // resource and action parsing succeed. On failure the actions stay cleared while the old
        // json remains.
        try {
            mActions.clear();
            mActionsTable.clear();

            // Parsing works on a deep copy, so later edits do not reach the caller's object.
            JSONObject input = new JSONObject(tlJson.toString());
            parseResource(input);
            parseActions(input);
            mInputJson = input;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    @Override
    public boolean finishDynamicActionAdd() throws CodeMessageException {
        if (mRenderContext == null) {
            return false;
        }
        // The control is created on first use. A null result is treated as false.
        if (mVideoHandleEffectControl == null) {
            mVideoHandleEffectControl = new VideoHandleEffectControl(this, mRenderContext);
        }
        Object effectInfo = mVideoHandleEffectControl.handleVideo(281, 4497, null, false);
        if (effectInfo != null)
            return (Boolean) effectInfo;
        else
            return false;
    }


    public void forceSetMusicStageOperation() {
        // Only music stages that are not already in the foreground are considered.
        for (int i = 0; i < mMusicStages.size(); i++) {
            MusicStage stage = mMusicStages.get(i);
            if (!mForegroundMusicStages.contains(stage)) {
                long curTimelineTime = mRenderContext.getRenderAbsoluteDur();
                // The render position is divided by the timeline speed before the comparison. For
                // example, 10000 at speed 2.0 becomes 5000. The unscaled position is still what
                // gets passed on.
                long renderAbsoluteDur = (long) (curTimelineTime / mCurSpeed);
                if (stage.getAbsoluteMusicStartPoint() < renderAbsoluteDur && renderAbsoluteDur > stage.selfLength) {
                    setMusicStageOperation(stage, curTimelineTime);
                }
            }
        }
    }

    @Override
    public JSONObject generateFinalEditorResult() throws CodeMessageException {
        try {
            mInputJson.put("need_entop_textslayer", needEntopTextsLayer);
        } catch (JSONException e) {
            throw new CodeMessageException(196872,"记录配置 置顶文案层 错误");
        }
        try {
            JSONObject mResource = mInputJson.getJSONObject("resource");
            JSONArray jsonArray = new JSONArray();
            JSONObject mAudio;

            for (Map.Entry<String, LocalResource> entry : mAudioResource.entrySet()) {
                LocalResource resource = entry.getValue();
                Log.e("editor_test","generateFinalEditorResult: " + resource.id);
                mAudio = resource.getJsonClone();
                if (mAudio != null) {
                    Log.e("editor_test","tempAudiosJson.put()");
                    jsonArray.put(mAudio);
                }
            }
            mResource.put("audio", jsonArray);

            jsonArray = new JSONArray();
            for (Map.Entry<String, LocalResource> entry : mVideoResource.entrySet()) {
                LocalResource resource = entry.getValue();
                mAudio = resource != null ? resource.getJsonClone() : null;
                if (mAudio != null) {
                    jsonArray.put(mAudio);
                }
            }
            mResource.put("video", jsonArray);

            jsonArray = new JSONArray();
            for (Map.Entry<String, ImageLocalResource> entry : mImageResource.entrySet()) {
                LocalResource resource = entry.getValue();
                mAudio = resource != null ? resource.getJsonClone() : null;
                if (mAudio != null) {
                    jsonArray.put(mAudio);
                }
            }
            mResource.put("image", jsonArray);

            jsonArray = new JSONArray();
            for (Map.Entry<String, TextResource> entry : mTextResource.entrySet()) {
                TextResource resource = entry.getValue();
                mAudio = resource != null ? resource.getJsonClone() : null;
                if (resource != null) {
                    jsonArray.put(mAudio);
                }
            }
            mResource.put("text", jsonArray);

            jsonArray = new JSONArray();
            for (Map.Entry<String, LocalResource> entry : mGifResource.entrySet()) {
                LocalResource resource = entry.getValue();
                mAudio = resource != null ? resource.getJsonClone() : null;
                if (resource != null) {
                    jsonArray.put(mAudio);
                }
            }
            mResource.put("gif", jsonArray);
            mInputJson.put("resource", mResource);
        } catch (JSONException e) {
            throw new CodeMessageException(196872,"生成最终配置Json解析出错：资源配置");
        }


        try {
            long startPoint = 0;
            long endPoint = 0;
            JSONArray stagesArray = new JSONArray();

            // Stages and music are rewritten only for the "adaptive" type. For any other type the
            // timeline section of mInputJson is left as it was.
            if ("adaptive".equals(mType)) {
                startPoint = mTimelineStartAt;
                endPoint = mTimelineStartAt + mTimelineLength;
                double speed;
                int degree;
                for (BaseStage nowStage : mStages) {
                    // For a video stage, its own speed and the stage speed multiply, so 0.5 and
                    // 2.0 give 1.0. Its degrees add modulo 360, so 270 and 180 give 90.
                    speed = (nowStage instanceof VideoStage)
                            ? ((VideoStage) nowStage).getVideoSpeed() * nowStage.getCurSpeed()
                            : nowStage.getCurSpeed();
                    degree = (nowStage instanceof VideoStage)
                            ? (nowStage.getCurrentDegree() + ((VideoStage) nowStage).getVideoDegree()) % 360
                            : nowStage.getCurrentDegree();

                    long absoluteStartPoint = nowStage.getAbsoluteStartPoint();
                    long nextAbsoluteStartPoint = absoluteStartPoint + nowStage.getAbsoluteLength();



                    if (nowStage instanceof VideoStage) {
                        nowStage.setStageClipInfo(((VideoStage) nowStage).getAbsoluteVideoStartPoint(), ((VideoStage) nowStage).getAbsoluteVideoLength(), speed, degree);
                    }

                    // Stages ending at or before the window start are left out. The rest are
                    // clipped to the window and rebased to it. For example, with a window of
                    // 2000..8000, a stage at 1000..4000 is written as start 0, length 2000.
                    if (nextAbsoluteStartPoint > startPoint) {
                        if (absoluteStartPoint < startPoint)
                            absoluteStartPoint = startPoint;
                        if (nextAbsoluteStartPoint > endPoint)
                            nextAbsoluteStartPoint = endPoint;
                        nowStage.setTimeline(absoluteStartPoint - startPoint, (nextAbsoluteStartPoint - absoluteStartPoint));
                        stagesArray.put(nowStage.getInputJson());
                    }
                }
                mInputJson.getJSONObject("timeline").put("stages", stagesArray);

                stagesArray = new JSONArray();
                for (MusicStage mNowStage : mMusicStages) {
                    stagesArray.put(mNowStage.getInputJson());
                }
                mInputJson.getJSONObject("timeline").put("music", stagesArray);
            }
        } catch (JSONException e) {
            throw new CodeMessageException(196880,"生成最终配置Json解析出错：舞台配置");
        }
        try {
            JSONArray actionsArray = new JSONArray();
            for (BaseAction action : mActions) {
                // The feature is saved for each action before its json is added to the output.
                mGLFeatureMapManager.saveCertainFeature(action);
                actionsArray.put(action.getInputJson());
            }
            mInputJson.getJSONObject("actions").put("video_actions", actionsArray);
        } catch (JSONException e) {
            throw new CodeMessageException(196872,"生成最终配置Json解析出错：动效配置");
        }

        return mInputJson;
    }

    @Override
    public void generateRecord(boolean isActionRecord) throws CodeMessageException {
        doInsertActionEditRecord(isActionRecord);

    }

    @Override
    public IAction getAction(String actionId, int type) {
        // Only type 0 is looked up here. Every other type returns null.
        if (type == 0) {
            FrameBufferActionBundle frameBufferActionBundle = mActionsTable.get(actionId);
            if (frameBufferActionBundle != null) {
                return frameBufferActionBundle.getAction(actionId);
            }
        }
        return null;
    }

    public HashMap<String, List<String>> getActionMap() {
        return actionMap;
    }

    @Override
    public List<ActionMessage> getActionMessage() {
        List<ActionMessage> list = new LinkedList<>();
        for (int i = 0; i < mActions.size(); i++) {
            ActionMessage m = new ActionMessage();
            m.name = mActions.get(i).getActionName();
            if (mActions.get(i).getReportFieldsJson() != null)
                m.extend_json = mActions.get(i).getReportFieldsJson().toString();
            list.add(i, m);
        }
        return list;
    }

    public LinkedList<OperationStruct> getActionOperationList() {
        return mActionOperationList;
    }

    public LinkedList<ActionRevertInfo> getActionRecords() {
        return mActionRecords;
    }

    public BaseAction getActionWithActionId(String actionId) {
        for (BaseAction action : getActions()) {
            // equals is called on the argument, so actionId must not be null. This searches the
            // action list, whereas the InTable variant uses the bundle map.
            if (actionId.equals(action.getActionId())) {
                return action;
            }
        }
        return null;
    }
    public BaseAction getActionWithActionIdInTable(String actionId) {
        FrameBufferActionBundle bundle = mActionsTable.get(actionId);
        if (bundle != null) {
            return bundle.getAction(actionId);
        }
        return null;
    }

    public LinkedList<BaseAction> getActions() {
        return mActions;
    }

    public LinkedList<BaseAction> getActionsRemoveQueue() {
        return mActionsRemoveQueue;
    }

    public HashMap<String, FrameBufferActionBundle> getActionsTable() {
        return mActionsTable;
    }

    public LinkedHashMap<String, LocalResource> getAudioResource() {
        return mAudioResource;
    }

    @Override
    public LinkedList<AudioInfo> getAudiosInfo() {
        LinkedList<AudioInfo> result = new LinkedList<>();
        // The result is empty while mState is 0. Stage audio comes first, in stage order, followed
        // by music stages.
        if (mState != 0) {
            for (int i = 0; i < mStages.size(); i++) {
                AudioInfo stageAudio = mStages.get(i).getAudioInfo();
                if (stageAudio != null) {
                    result.add(stageAudio);
                }
            }
            for (int i = 0; i < mMusicStages.size(); i++) {
                AudioInfo audioInfo = mMusicStages.get(i).getAudioInfo();
                if (audioInfo != null) {
                    result.add(audioInfo);
                }
            }
        }
        return result;
    }

    public LinkedList<BaseStage> getBaseStages() {
        return mStages;
    }

    public long getCycleLength() {
        return mCycleLength;
    }

    @Override
    public float getDegree() {
        return mCurDegree;
    }

    @Override
    public int getDisplayMode() {
        // Maps the internal display mode to the value exposed to callers
        int displayMode = mDisplayMode;
        // A value of 1 becomes 0 and 2 becomes 1. Any other value passes through unchanged.
        if (displayMode == 1) {
            displayMode = 0;
        } else if (displayMode == 2) {
            displayMode = 1;
        }
        return displayMode;
    }

    @Override
    public ExportInfo getExportInfo() {
        if (mStages.size() > 0) {
            ExportInfo videoInfo = null;
            // When the first stage is not a video stage, the first video stage supplies the export
            // info. Output size, frame rate and audio sample rate still come from the first stage.
            // With no stages, a default ExportInfo is returned.
            if (!"VideoStage".equals(mStages.getFirst().stageName)) {
                for (int i = 0; i < mStages.size(); i++) {
                    BaseStage stage = mStages.get(i);
                    if ("VideoStage".equals(stage.stageName)) {
                        videoInfo = stage.getExportInfo();
                        break;
                    }
                }
            }
            ExportInfo firstActionInfo = mStages.getFirst().getExportInfo();
            if (videoInfo == null) {
                videoInfo = firstActionInfo;
            } else {
                videoInfo.videoOutputWidth = firstActionInfo.videoOutputWidth;
                videoInfo.videoOutputHeight = firstActionInfo.videoOutputHeight;
                videoInfo.frameRate = firstActionInfo.frameRate;
                videoInfo.sampleAudioRateInHz = firstActionInfo.sampleAudioRateInHz;
            }
            return videoInfo;
        }
        return new ExportInfo();
    }

    public LinkedList<String> getForegroundActions() {
        return mForegroundActions;
    }

    public LinkedList<MusicStage> getForegroundMusicStages() {
        return mForegroundMusicStages;
    }

    public LinkedList<BaseStage> getForegroundStages() {
        return mForegroundStages;
    }

    /**
     * This keeps one bundle per actionId. mTextureLayerCount goes up only when a new bundle is
     * created.
     */
    public FrameBufferActionBundle getFrameBufferActionBundle(BaseAction action, String actionId) {
        FrameBufferActionBundle frameBufferActionBundle = mActionsTable.get(actionId);
        if (frameBufferActionBundle == null) {
            frameBufferActionBundle = new FrameBufferActionBundle(action);
            mActionsTable.put(actionId, frameBufferActionBundle);
            mTextureLayerCount++;
        }
        return frameBufferActionBundle;
    }

    public IGrabberCache getGrabberCache() {
        return mGrabberCache;
    }

    public List<ImageInfo> getImageMessage() {
        List<ImageInfo> list = new LinkedList<>();
        for (int i = 0; i < mStages.size(); i++) {
            // Only FrameStage entries contribute image info.
            if (mStages.get(i) instanceof FrameStage) {
                list.add(mStages.get(i).getImageInfo());
            }
        }
        return list;
    }

    public LinkedHashMap<String, ImageLocalResource> getImageResource() {
        return mImageResource;
    }

    @Override
    public JSONObject getInputJson() {
        return mInputJson;
    }

    // Builds a copy of the input json holding only the given stage, cut to start at insertPoint
    public JSONObject getInsertJson(int stageIndex, long insertPoint) throws Exception {
        // If stageIndex is outside mStages, this throws before the json checks run. The stage type
        // is taken from mStages, while the stage data comes from the json array at the same index.
        BaseStage stage = mStages.get(stageIndex);
        boolean isSplitStage = stage instanceof VideoStage;
        // The edit happens on a deep copy, so mInputJson is not touched.
        JSONObject insertJson = new JSONObject(getInputJson().toString());

        if (!JsonUtil.hasParameter(insertJson, "timeline")) {
            LogUtils.w("Timeline", "getInsertJson no timeline param");
            return null;
        }
        JSONArray oldStages = null;
        JSONObject oldJSONObject = null;
        try {
            oldJSONObject=insertJson.getJSONObject("timeline");
            oldStages = oldJSONObject.getJSONArray("stages");
        } catch (Exception e) {
            throw new CodeMessageException(196880,"解析舞台Stage出错");
        }

        if (stageIndex >= oldStages.length()) {
            LogUtils.w("Timeline", "getInsertJson index is out");
            return null;
        }
        JSONObject insertStage = oldStages.getJSONObject(stageIndex);
        // The copy takes the id of the slot after the source stage, counting from 1.
        insertStage.put("id", String.valueOf(stageIndex + 1 + 1));
        JSONObject timeLine = insertStage.getJSONObject("timeline");
        long stageStartPoint = timeLine.getLong("start_point");
        long stageLength = timeLine.getLong("length");

        // The stage is cut at insertPoint, so it loses the part before that point. For example,
        // start 1000, length 5000 and insertPoint 3000 give start 3000, length 3000.
        stageLength = stageLength - (insertPoint - stageStartPoint);
        stageStartPoint = insertPoint;
        insertStage.put("degree", 0);
        if (isSplitStage) {
            double speed = insertStage.getDouble("speed");
            // For video, the source offset moves by the cut distance times speed, and the speed is
            // then reset to 1.0. For example, source start 500 at speed 2.0 cut 2000 in gives
            // 4500, and length 3000 becomes 6000.
            long videoStartPoint = insertStage.getLong("start_point") + (long) ((stageStartPoint - timeLine.getLong("start_point")) * speed);
            long videoLength = (long) (stageLength * speed);
            insertStage.put("speed", 1.0);
            insertStage.put("start_point", videoStartPoint);
            insertStage.put("length", videoLength);
        }
        timeLine.put("start_point", stageStartPoint);
        timeLine.put("length", stageLength);


        JSONArray newStages = new JSONArray();
        newStages.put(0, insertStage);
        oldJSONObject.remove("stages");
        oldJSONObject.put("stages", newStages);
        return insertJson;
    }


}
