package com.zenvelor.timeline;
import android.text.TextUtils;

import com.zenvelor.action.BaseAction;
import com.zenvelor.action.manager.GLCachePoolsManager;
import com.zenvelor.action.manager.GLFeatureMapManager;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.ISoundTouch;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.ITimelineListener;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.FrameSegment;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderContextHelper;
import com.zenvelor.core.struct.RenderResult;
import com.zenvelor.core.struct.TextureBundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.json.JSONObject;

public class Timeline implements ITimeline {

    static final String NAME = "Timeline";

    static final String SPECIAL_SPEED_MODULE = "SoundTouch";

    static final double DEFAULT_FRAME_RATE = 25.0;

    protected static final String DEFAULT_GIFMARK_ACTION = "gifmark";

    protected static final String DEFAULT_TEXT_LAYER_ACTION_ID = "text_layer";

    protected static final long DEFAULT_MIN_EFFECT_GAP = 100L;

    protected static final int DEFAULT_STATIC_ACTION_LAYER_0 = 0;
    protected static final int DEFAULT_STATIC_ACTION_LAYER_1 = 1;
    protected static final int DEFAULT_STATIC_ACTION_LAYER_2 = 2;

    private static final String INSERT_ACTION_KEY_WORD = "insert";
    private static final String INSERT_ACTION_KEY_WORD_CLONE = "clone";
    protected static final String INSERT_ACTION_KEY_WORD_TEMP = "temp_insert";

    protected static final String SPLIT_TEMP_ACTION_STRING = "temp_";

    protected static final String JSON_KEY_VERSION               = "json_version";

    protected static final String JSON_KEY_TIMELINE              = "timeline";

    protected static final String JSON_KEY_ACTIONS_AUDIO         = "audio_actions";

    protected static final String JSON_KEY_TIMELINE_MUSIC        = "music";

    protected static final String JSON_PRIVATE_KEY_ENTOP_TEXTS   = "need_entop_textslayer";

    private static final String JSON_KEY_COMMON_EXTRA = "extra";

    protected static final String JSON_KEY_COMMON_TYPE           = "type";

    protected static final String JSON_KEY_COMMON_NAME           = "name";

    protected static final String JSON_KEY_COMMON_ID             = "id";

    protected static final String JSON_KEY_COMMON_PATH           = "path";

    protected static final String JSON_KEY_COMMON_INPUTS         = "inputs";

    protected static final String JSON_KEY_COMMON_RESOURCE_TYPE  = "resource_type";

    protected static final String JSON_KEY_COMMON_RESOURCE_ID    = "resource_id";

    protected static final String JSON_KEY_TIMELINE_STAGE        = "stages";

    protected static final String JSON_KEY_ACTIONS_VIDEO         = "video_actions";

    protected static final String KEY_ACTION_TIMELINE_BASE     = "base";
    protected static final String KEY_ACTION_TIMELINE_FROM_END = "from_end";
    protected static final String KEY_ACTION_TIMELINE_START_AT = "start_point";
    protected static final String KEY_ACTION_TIMELINE_LENGTH   = "length";

    private int mDisplayMode = 1;

    private boolean needShowCertainRange = false;

    protected boolean needEntopTextsLayer = false;

    private volatile boolean mNeedUpdateOperation = true;

    protected JSONObject mInputJson;
    protected boolean mIsAdaptiveOutputSize = true;

    protected boolean mNeedRenderMusic = true;

    private ITimelineListener mListener;

    private boolean mNeedLoadResource = false;

    protected boolean isNeedGrabAudio = true;

    private boolean currentSeekAvailble = false;

    private boolean mCameraRecordEndFlag;

    protected boolean mSynchQueueAcionFlag;

    protected boolean mNeedAsyncGraber = false;

    protected TextureBundle lastForeStageTextureBundle;

    private VideoProcessControl mVideoProcessControl;

    private VideoShowCertainStageControl mVideoShowCertainStageControl;

    private VideoHandleTransitControl mVideoHandleTransitControl;

    private VideoHandleRotateControl mVideoHandleRotateControl;

    private VideoSwitchStageControl mVideoSwitchStageControl;

    private VideoHandleClipControl mVideoHandleClipControl;

    private VideoHandleSpeedControl mVideoHandleSpeedControl;

    private VideoSeekControl mVideoSeekControl;

    private VideoHandleMusicControl mVideoHandleMusicControl;

    private VideoHandleEffectControl mVideoHandleEffectControl;

    private VideoHandleFilterControl mVideoHandleFilterControl;

    private VideoHandleWaterMaskControl mVideoHandleWaterMaskControl;

    private VideoReplaceControl mVideoReplaceControl;

    private VideoInsertControl mVideoInsertControl;

    private VideoDeleteControl mVideoDeleteControl;

    private VideoDivideControl mVideoDivideControl;

    protected boolean mNotUpdateForeActions = false;

    protected boolean needTouchActionsCover = true;

    private boolean currentsInRendering = false;

    private LinkedList<BaseAction> mTouchAddActions;

    private HashMap<String,List<String>> actionMap = new HashMap<String,List<String>>();

    private HashMap<String,List<String>> revertActionMap = new HashMap<String,List<String>>();

    private final LinkedList<BaseStage> mForegroundStages = new LinkedList<>();
    private final LinkedList<MusicStage> mForegroundMusicStages = new LinkedList<>();

    private final LinkedList<String> mForegroundActions = new LinkedList<>();

    private final LinkedList<BaseAction> mActionsRemoveQueue = new LinkedList<>();

    private final LinkedList<BaseStage> mStagesReleaseQueue = new LinkedList<>();

    private final LinkedList<OperationStruct> mActionOperationList = new LinkedList<>();
    private final LinkedList<OperationStruct> mMusicStageOperationList = new LinkedList<>();

    private final LinkedHashMap<String,FrameSegment> mStageRenderFrameSegments = new LinkedHashMap<>();

    private final LinkedHashMap<String, FrameSegment> mMusicRenderFrameSegments = new LinkedHashMap<>();

    private RenderResult mRenderResult = new RenderResult();

    private final FrameReleaser mFrameReleaser = FrameReleaser.getInstance();

    private volatile int mTextureLayerCount = 0;

    private final LinkedList<BaseStage> mStages = new LinkedList<>();

    private String actionId;
    private final LinkedList<MusicStage> mMusicStages = new LinkedList<>();

    private boolean mNeedSetOutputSize = true;

    private final LinkedList<BaseAction> mActions = new LinkedList<>();

    private final LinkedList<VolumeAction> mAudioActions = new LinkedList<>();

    private final HashMap<String, BaseStage> mStagesTable = new HashMap<>();

    private final HashMap<String, MusicStage> mMusicStagesTable = new HashMap<>();

    private final HashMap<String, FrameBufferActionBundle> mActionsTable = new HashMap<>();

    private final HashMap<String, VolumeAction> mAudioActionsTable = new HashMap<>();

    private final StageComparator mStageComparator = new StageComparator();

    private final List<StageInfo> mStageInfos = new ArrayList<>();

    private final LinkedList<BaseStage> mPreForegroundStages = new LinkedList<>();

    private final LinkedList<OperationStruct> mStageOperationList = new LinkedList<>();

    private final LinkedList<BaseStage> mRemoveStages = new LinkedList<>();

    private double mFrameRate = DEFAULT_FRAME_RATE;

    protected String mType = "adaptive";

    private long mCircularBaseStartTimestamp = 0L;

    protected volatile long mCycleLength = 0L;

    /**
     * Stays at -1 until a timeline range is assigned. mTimelineLength below follows the same rule.
     */
    private volatile long mTimelineStartAt = -1L;

    private volatile long mTimelineLength = -1L;

    private volatile long mShowingStageIndex = -1L;

    protected volatile long mShowCertainStartAt = -1L;

    protected volatile long mShowCertainLength = -1L;

    protected int mOutputWidth = 0;

    protected int mOutputHeight = 0;

    private int mCurDegree = 0;

    private int mLastMaxStageIndex = 0;

    private float mCurSpeed = 1.0F;

    private float mCurVideoVolume = 0.5F;

    private float mCurMusicVolume = 0.5F;

    private int mDeviceOrient = 0;

    protected ISoundTouch mSoundTouch;

    private final IGrabberCache mGrabberCache;

    private LinkedList<ActionRevertInfo> mActionRecords = new LinkedList<>();
    private LinkedList<ActionRevertInfo> mRevertRecords = new LinkedList<>();
    private LinkedList<ActionRevertInfo> mSelfDoRecords = new LinkedList<>();

    private LinkedList<OperationStruct> mTempActionList = new LinkedList<>();

    private long mTouchAddActionStartAt = -1;

    private int mInsertActionNum = 0;
    private final String STAGE_DEFALUT_ID = "100000";

    private List<BaseAction> mPreActions;

    /**
     * 渲染管线执行实例
     */
    protected final RenderContextHelper mRenderContextHelper;

    /**
     * GLES缓存池管理器
     */
    protected final GLCachePoolsManager mGLCachePoolsManager;

    /**
     * GL渲染Action之间的FeatureMap处理器
     */
    protected final GLFeatureMapManager mGLFeatureMapManager;

    protected volatile int mState = 0;

    protected static final String DEFAULT_BENCHMARK_ACTION_ID = "benchmark";
    private final RenderContext mRenderContext = new RenderContext();

    private static final String DEFAULT_BENCHMARK_ACTION_TYPE = "OpenGLAction";

    protected static final String DEFAULT_WATERMARK_ACTION_ID = "watermark";

    private static final String DEFAULT_RESOURCE_VIDEO_ID = "res_video";
    private static final String DEFAULT_RESOURCE_AUDIO_ID = "res_audio";
    private static final String DEFAULT_RESOURCE_IMAGE_ID = "res_image";
    private static final String DEFAULT_RESOURCE_TEXT_ID = "res_text";
    private static final String DEFAULT_RESOURCE_GIF_ID = "res_gif";


    protected static final String JSON_KEY_ACTIONS               = "actions";

    protected static final String JSON_KEY_RESOURCE              = "resource";

    protected static final String JSON_KEY_RESOURCE_VIDEO        = "video";

    protected static final String JSON_KEY_RESOURCE_AUDIO        = "audio";

    protected static final String JSON_KEY_RESOURCE_IMAGE        = "image";

    protected static final String JSON_KEY_RESOURCE_TEXTS        = "text";

    protected static final String JSON_KEY_RESOURCE_GIF          = "gif";

    private final LinkedHashMap<String, LocalResource> mVideoResource = new LinkedHashMap<>();

    private final LinkedHashMap<String, LocalResource> mAudioResource = new LinkedHashMap<>();

    private final LinkedHashMap<String, ImageLocalResource> mImageResource = new LinkedHashMap<>();

    private final LinkedHashMap<String, TextResource> mTextResource = new LinkedHashMap<>();

    private final LinkedHashMap<String, LocalResource> mGifResource = new LinkedHashMap<>();

    private final LinkedHashMap<String, String> mTextLayerResMap = new LinkedHashMap<>();

    private final LinkedHashMap<String, String> mGifLayerResMap = new LinkedHashMap<>();

    public static final String INSERT_TRANSIT_ACTION_KEY_WORD = "transit_insert";

    private static final String[] BEAUTY_ACTION = {"BeautyAction","FaceDistortionAction","FaceDetectorAction","FaceLandmarkerAction"};

    private static final String DEFAULT_BEAUTY_ACTION_ID = "beauty";

    private volatile long mLastTimestamp = 0;


    public Timeline() {
        mPreActions = new ArrayList<>();
        mRenderContextHelper = RenderContextHelper.getInstance(this);
        mGLCachePoolsManager = GLCachePoolsManager.getInstance();
        mGLFeatureMapManager = GLFeatureMapManager.getInstance();
        // Results carry the timeline's own render context, so anything reading mRenderResult sees
        // the same state that mRenderContext holds.
        mRenderResult.renderContext = mRenderContext;
        mLastTimestamp = 0;
        mGrabberCache = new GrabberCachePoolNew();
        mVideoProcessControl = new VideoProcessControl(Timeline.this);
    }


    /**
     * Converts the action's relative timing into absolute values against its base range. Casts
     * truncate toward zero. Example: base start 2000 and length 10000. A length of 30% gives 3000.
     * A start of 20% from the end gives 2000 + 10000 * 0.8 = 10000. A plain start of 1500 from the
     * end gives 2000 + 10000 - 1500 = 10500.
     */
    private void calculateAbsoluteAction(long baseTimelineStartPoint, long baseTimelineLength, BaseAction action) {
        // took length of action
        if (action.isLengthPercentage()) {
            double record = action.getLength();
            action.setAbsoluteLength((long)(baseTimelineLength * record / 100));
        } else {
            action.setAbsoluteLength((long)action.getLength());
        }

        // calculate start point
        if (action.isStartPointPercentage()) {
            double record = action.getStartPoint();
            if (action.isFromEnd()) {
                record = 1 - record / 100;
            } else {
                record = record / 100;
            }
            action.setAbsoluteStartPoint(baseTimelineStartPoint + (long)(baseTimelineLength * record));
        } else {
            if (action.isFromEnd()) {
                action.setAbsoluteStartPoint(baseTimelineStartPoint + (long)(baseTimelineLength - action.getStartPoint()));
            } else {
                action.setAbsoluteStartPoint(baseTimelineStartPoint + (long)action.getStartPoint());
            }
        }
    }

    /**
     * Restores the state recorded `count` steps back. `count` must be positive and strictly
     * smaller than the number of revert records, so at least one record is still left for getLast
     * after the loop. For example, with 5 revert records and count 2, the last two move to the
     * action records and the fourth record becomes the restored state.
     */
    private boolean doRestoreRevertAction(int count) {
        // 参数非法
        if(count <= 0 || count >= mRevertRecords.size()) return false;

        // 首先将 mRevertRecords 中对应数量的数据移动到前级列表
        for(int i=0;i<count;++i) {
            ActionRevertInfo info = mRevertRecords.pollLast();
            if(info == null) break;
            mActionRecords.add(info);
        }

        // 然后取mRevertRecords末尾的action放回 mActions 队列，并更新 mActionsTable
        ActionRevertInfo info = null;
        try {
            info = mRevertRecords.getLast();
            if(info == null) return false;
        } catch (NoSuchElementException e) {
            return false;
        }

        // These are the record's own list and table, not copies, so removing the fixed layers
        // below also changes the stored record.
        LinkedList<BaseAction> actions = info.actions;
        HashMap<String,FrameBufferActionBundle> actionsTable = info.actionsTable;

        // 记录中的基准层、水印层、贴图层和文字层不参与恢复
        for (int i = 0; i < actions.size(); i++) {
            BaseAction action = actions.get(i);
            if (action != null && (TextUtils.equals(action.getActionId(), DEFAULT_BENCHMARK_ACTION_ID)
                            || TextUtils.equals(action.getActionId(), DEFAULT_WATERMARK_ACTION_ID)
                            || action.getActionId().contains(DEFAULT_GIFMARK_ACTION)
                            || TextUtils.equals(action.getActionId(), DEFAULT_TEXT_LAYER_ACTION_ID))) {
                actions.remove(i);
                actionsTable.remove(action.getActionId());
                i--;
            }
        }

        // 当前队列中除上述图层外的action全部移除
        for (int i = 0; i < mActions.size(); i++) {
            BaseAction action = mActions.get(i);
            if (action != null && !TextUtils.equals(action.getActionId(), DEFAULT_BENCHMARK_ACTION_ID)
                    && !TextUtils.equals(action.getActionId(), DEFAULT_WATERMARK_ACTION_ID)
                    && !action.getActionId().contains(DEFAULT_GIFMARK_ACTION)
                    && !TextUtils.equals(action.getActionId(), DEFAULT_TEXT_LAYER_ACTION_ID)) {
                mActions.remove(i);
                mActionsTable.remove(action.getActionId());
                mActionsRemoveQueue.add(action);
                i--;
            }
        }

        // Restored actions are appended after the surviving fixed layers, so the benchmark keeps
        // its place at the front.
        mActions.addAll(actions);
        mActionsTable.putAll(actionsTable);

        // execute self update now!
        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());
        return true;
    }

    private void delAllRecords(String removeActionId){
        delRecords(removeActionId,mActionRecords);
        delRecords(removeActionId,mRevertRecords);
        delRecords(removeActionId,mSelfDoRecords);
    }

    private void delRecords(String removeActionId,LinkedList<ActionRevertInfo> actionInfos){
        for (ActionRevertInfo info : actionInfos) {
            // Iterates over a copy so that info.actions can be modified inside the loop without a
            // ConcurrentModificationException. Every action with a matching id is removed, not
            // just the first.
            ArrayList<BaseAction> actions = new ArrayList<BaseAction>(info.actions);
            for (BaseAction action : actions) {
                if (action.getActionId().equals(removeActionId)) {
                    info.actions.remove(action);
                    info.actionsTable.remove(action.getActionId());
                }
            }
        }
    }

    /**
     * 从操作记录队列或self_do队列末尾依次丢弃count条记录
     * @param count 丢弃的条数
     * @param isactionrecord true为操作记录队列，false为self_do队列
     * @return count不为正时返回false，否则返回true
     */
    private boolean doAbuseRecord(int count,boolean isactionrecord){
        // 参数非法
        if (count <= 0) return false;

        // execute
        for(;count>0;--count) {
            ActionRevertInfo info = isactionrecord ? mActionRecords.pollLast() : mSelfDoRecords.pollLast();
            if(info == null) break;
        }

        return true;
    }

    private synchronized boolean doUpdateTextTexture(BaseAction extra) throws CodeMessageException{
        // 删除旧文字层
        for(int i=0;i<mActions.size();++i) {
            BaseAction action = mActions.get(i);

            if(TextUtils.equals(action.getActionId(), DEFAULT_TEXT_LAYER_ACTION_ID)) {
                mActions.remove(i);
                mActionsRemoveQueue.add(action);
                break;
            }
        }

        // 插入新文字层
        if (extra != null){
            try {
                // The input JSON is re-parsed from its string form, so the new layer gets its own
                // JSONObject instead of sharing the one held by `extra`.
                JSONObject json = new JSONObject(extra.getInputJson().toString());
                BaseAction textLayer = (BaseAction) EntityGeneratorProtocol.generateEntity(extra.getActionName(), new Object[]{json});
                if (textLayer != null) {

                    textLayer.setActionIdJson(DEFAULT_TEXT_LAYER_ACTION_ID);
                    textLayer.setAbsoluteStartPoint(0l);
                    textLayer.setAbsoluteLength(mTimelineLength);
                    textLayer.setTimeline(0, mTimelineLength);
                    textLayer.onInitialized();
                    textLayer.attachCacheManager(mGLCachePoolsManager);
                    getFrameBufferActionBundle(textLayer, DEFAULT_TEXT_LAYER_ACTION_ID).bindAction(DEFAULT_TEXT_LAYER_ACTION_ID, textLayer);

                    // The text layer goes at index 2 when at least two actions exist, which places
                    // it after the benchmark at index 0 and the layer at index 1. With fewer
                    // actions it is appended.
                    if(mActions.size() < 2) {
                        mActions.add(textLayer);
                    } else {
                        mActions.add(2, textLayer);
                    }
                    return true;
                }
                // The old text layer has already been removed at this point, so a false return
                // leaves the timeline with no text layer.
                return false;
            } catch (Exception e) {
                throw new CodeMessageException(196872,"文案图层更新失败");
            }
        }

        return true;
    }

    private synchronized boolean doUpdateGifTexture(List<BaseAction> pipActions) throws CodeMessageException{
        // 删除旧贴图层
        for(int i=0;i<mActions.size();++i) {
            BaseAction action = mActions.get(i);

            if(action.getActionId().contains(DEFAULT_GIFMARK_ACTION)) {
                mActions.remove(i);
                mActionsRemoveQueue.add(action);
                break;
            }
        }

        // 插入新贴图层
        if (pipActions != null){
            int index = 0;
            while (index < pipActions.size()) {
                try {
                    BaseAction gif1 = pipActions.get(index);
                    gif1.setActionIdJson(DEFAULT_GIFMARK_ACTION + index);
                    gif1.onInitialized();
                    gif1.attachCacheManager(mGLCachePoolsManager);
                    getFrameBufferActionBundle(gif1, DEFAULT_GIFMARK_ACTION + index).bindAction(DEFAULT_GIFMARK_ACTION + index, gif1);
                    mActions.add(gif1);
                    index++;
                } catch (Exception e) {
                    throw new CodeMessageException(196872,"文案图层更新失败");
                }
            }
        }

        return true;
    }

    private synchronized boolean doChangeBeautyFilter(List<BaseAction> beauty) throws CodeMessageException{
        // 删除旧美颜
        Iterator<BaseAction> iterator = mActions.iterator();
        while(iterator.hasNext()){
            BaseAction action = iterator.next();
            if(action.getActionId().contains(DEFAULT_BEAUTY_ACTION_ID)){
                iterator.remove();
                mActionsRemoveQueue.add(action);
            }
        }

        // 插入新美颜层
        if (beauty == null) {
            return true;
        }
        int index = 0;
        // Each beauty action is rebuilt from a copy of its JSON and gets the id beauty plus its
        // index. This keeps the ids matching the removal check above on the next call.
        while (index < beauty.size()) {
            try {
                BaseAction beautyAction = beauty.get(index);
                String beautyId = DEFAULT_BEAUTY_ACTION_ID + index;
                JSONObject jsonObject = new JSONObject(beautyAction.getInputJson().toString());
                BaseAction action = (BaseAction) EntityGeneratorProtocol.generateEntity(beautyAction.getActionName(), new Object[]{jsonObject});
                if (action != null){
                    action.setActionIdJson(beautyId);
                    action.setAbsoluteStartPoint(0l);
                    action.setAbsoluteLength(mTimelineLength);
                    action.setTimeline(0, mTimelineLength);
                    action.onInitialized();
                    action.attachCacheManager(mGLCachePoolsManager);
                    getFrameBufferActionBundle(action, beautyId).bindAction(beautyId, action);
                    mActions.add(action);
                }
                // The index advances even when generation returns null, so ids keep their list
                // positions. For example, if the second entry fails, the ids are beauty0 and
                // beauty2.
                index++;
            } catch (Exception e) {
                throw new CodeMessageException(196872,"美颜修改失败");
            }
        }
        return true;
    }

    /**
     * 0 clears the action records, 1 the revert records, 2 the self-do records, and -1 all three.
     * Any other value does nothing.
     */
    private void doClearMarkRecords(int markType) {
        switch (markType) {
            case 0:
                mActionRecords.clear();
                break;
            case 1:
                mRevertRecords.clear();
                break;
            case 2:
                mSelfDoRecords.clear();
                break;
            case -1:
                mActionRecords.clear();
                mRevertRecords.clear();
                mSelfDoRecords.clear();
                break;
        }
    }

    /**
     * Only the "image" and "text" keys are handled. Their values are resource ids, and each
     * matching resource is released before it is dropped from its table.
     */
    private void deleteResource(BaseAction action) {
        if (action.getTextureInputTypeIds() == null) {
            return;
        }

        // 释放该Action引用的图片和文字资源
        Map<String, String> inputHashMapCopy = action.getTextureInputTypeIds();
        if (inputHashMapCopy == null) {
            return;
        }
        for (String key : inputHashMapCopy.keySet()) {
            if (TextUtils.equals(key, "image")
                    && mImageResource.size() > 0) {
                String resourceId = inputHashMapCopy.get(key);
                if (mImageResource.containsKey(resourceId)) {
                    releaseImageTexture(resourceId, mImageResource.get(resourceId));
                    mImageResource.remove(resourceId);
                }
            }

            if (TextUtils.equals(key, "text")
                    && mTextResource.size() > 0) {
                String resourceId = inputHashMapCopy.get(key);
                if (mTextResource.containsKey(resourceId)) {
                    releaseTextTexture(resourceId);
                    mTextResource.remove(resourceId);
                }
            }
        }
    }

    /**
     * Returns i + 2 for the first stage i that holds the touch point. A stage holds it when the
     * point is in (start, end], when the stage begins the timeline and the point is at or before
     * its start, or when the stage ends the timeline and the point is at or after its end.
     * Example: stages [0,1000) and [1000,2000) with a touch at 1500 give 3, and a touch at 1000
     * gives 2. Returns size + 1 when no stage matches.
     */
    private int getRemoveStartIndex(long touchStartPoint) {
        int touchInsertStartIndex = mStages.size() + 1;
        for (int i = 0; i < mStages.size(); i++) {
            BaseStage stage = mStages.get(i);
            long length = stage.getAbsoluteLength();
            long startPoint = stage.getAbsoluteStartPoint();
            long endPoint = length + startPoint;

            boolean isStagePointGreatTouchPoint = touchStartPoint > startPoint && touchStartPoint <= endPoint;
            boolean isFirstPointEqualTouchPoint = mTimelineStartAt == startPoint && touchStartPoint <= startPoint;
            boolean isEndPointEqualTouchPoint = mTimelineStartAt + mTimelineLength == endPoint && touchStartPoint >= endPoint;

            if ((isStagePointGreatTouchPoint || isFirstPointEqualTouchPoint || isEndPointEqualTouchPoint)
                    && i < touchInsertStartIndex) {
                return i + 1 + 1;
            }
        }

        return touchInsertStartIndex;
    }

    /**
     * Schedules operation 4 for this music stage at its end point. It pairs with operation 3,
     * scheduled at the start point below.
     */
    private void delMusicStageOperation(BaseStage baseStage, long endPoint) {
        OperationStruct pre = new OperationStruct();
        pre.id = baseStage.stageId;
        pre.operation = 4;
        pre.timestamp = endPoint;
        OperationStruct.setOperationStruct(pre, mMusicStageOperationList);
    }

    private void addMusicStageOperation(BaseStage baseStage, long startPoint) {
        OperationStruct pre = new OperationStruct();
        pre.id = baseStage.stageId;
        pre.operation = 3;
        pre.timestamp = startPoint;
        OperationStruct.setOperationStruct(pre, mMusicStageOperationList);
    }

    /**
     * The benchmark spans the whole timeline, from 0 for 100%. Its absolute length is taken
     * directly from mTimelineLength, so that field must be set before this runs, otherwise the
     * length would be -1.
     */
    private void initBenchMark() throws CodeMessageException {
        try {
            JSONObject action = new JSONObject();
            action.put(JSON_KEY_COMMON_NAME, DEFAULT_BENCHMARK_ACTION_TYPE);
            action.put(JSON_KEY_COMMON_ID, DEFAULT_BENCHMARK_ACTION_ID);
            JSONObject timeline = new JSONObject();
            timeline.put(KEY_ACTION_TIMELINE_BASE, "timeline");
            timeline.put(KEY_ACTION_TIMELINE_FROM_END, false);
            timeline.put(KEY_ACTION_TIMELINE_START_AT, "0");
            timeline.put(KEY_ACTION_TIMELINE_LENGTH, "100%");
            action.put(JSON_KEY_TIMELINE, timeline);

            BaseAction benchmarkAction = (BaseAction) EntityGeneratorProtocol.generateEntity(DEFAULT_BENCHMARK_ACTION_TYPE, new Object[]{action});

            // When the generator returns null, no benchmark is added and no error is raised.
            if (benchmarkAction == null) {
                return;
            }
            benchmarkAction.setActionIdJson(DEFAULT_BENCHMARK_ACTION_ID);
            benchmarkAction.setAbsoluteStartPoint(0l);
            benchmarkAction.setAbsoluteLength(mTimelineLength);
            benchmarkAction.setTimeline(0, mTimelineLength);
            benchmarkAction.onInitialized();
            benchmarkAction.attachCacheManager(mGLCachePoolsManager);
            FrameBufferActionBundle bundle = getFrameBufferActionBundle(benchmarkAction, DEFAULT_BENCHMARK_ACTION_ID);
            bundle.bindAction(DEFAULT_BENCHMARK_ACTION_ID, benchmarkAction);
            // The benchmark is placed at index 0 so it always leads mActions. Later layers are
            // positioned relative to it.
            mActions.add(0, benchmarkAction);
        } catch (Exception e) {
            throw new CodeMessageException(196872,"基准层初始化失败");
        }
    }

}
