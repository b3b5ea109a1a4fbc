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
import android.opengl.GLES20;
import android.util.Log;
import com.zenvelor.core.IAction;
import com.zenvelor.core.IStage;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.struct.ActionMessage;
import com.zenvelor.core.struct.AudioInfo;
import com.zenvelor.core.struct.ExportInfo;
import com.zenvelor.core.struct.ImageInfo;
import com.zenvelor.core.struct.MusicInfo;
import com.zenvelor.core.struct.VideoInfo;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.LogUtils;
import com.zenvelor.core.util.TextureBundleUtil;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;

public class Timeline implements ITimeline {

    static final String NAME = "Timeline";

    /**
     * Same text as the entity name tryInitSoundTouch passes to EntityGeneratorProtocol to build
     * mSoundTouch.
     */
    static final String SPECIAL_SPEED_MODULE = "SoundTouch";

    /**
     * Starting value of mFrameRate; refreshLastAndNextTime replaces it with the first foreground
     * stage's rate, so at 25 fps the frame delta is 1000 / 25 = 40 ms.
     */
    static final double DEFAULT_FRAME_RATE = 25.0;

    /**
     * Prefix of overlay action ids: doUpdateGifTexture names them gifmark0, gifmark1 and so on,
     * which is why the checks in this class test these ids with contains() rather than equality.
     */
    protected static final String DEFAULT_GIFMARK_ACTION = "gifmark";

    /**
     * Fixed id of the single text layer action that doUpdateTextTexture replaces and renderActions
     * may defer to the top.
     */
    protected static final String DEFAULT_TEXT_LAYER_ACTION_ID = "text_layer";

    /**
     * Same value as the 100 ms floor that doDeleteActionsIn and doInsertAction apply, as literals,
     * to trimmed, cloned and inserted actions.
     */
    protected static final long DEFAULT_MIN_EFFECT_GAP = 100L;

    protected static final int DEFAULT_STATIC_ACTION_LAYER_0 = 0;
    protected static final int DEFAULT_STATIC_ACTION_LAYER_1 = 1;
    protected static final int DEFAULT_STATIC_ACTION_LAYER_2 = 2;

    /**
     * Prefix of ids given to inserted actions (insert0, insert1, ...); parseVideoActions drops its
     * six characters to read the counter back.
     */
    private static final String INSERT_ACTION_KEY_WORD = "insert";
    /**
     * Prefix of the trailing half that doDeleteActionsIn clones; parseVideoActions drops its five
     * characters to read the counter back.
     */
    private static final String INSERT_ACTION_KEY_WORD_CLONE = "clone";
    /**
     * Ids of this form split on "insert" into the head "temp_" and a number, which
     * selectCoverEffectAction uses to let temporary effects cover the others.
     */
    protected static final String INSERT_ACTION_KEY_WORD_TEMP = "temp_insert";

    /**
     * The head selectCoverEffectAction compares against after splitting an id on "insert".
     */
    protected static final String SPLIT_TEMP_ACTION_STRING = "temp_";

    /**
     * Key names of the timeline JSON document; the parsers in this class spell the same keys as
     * string literals.
     */
    protected static final String JSON_KEY_VERSION               = "json_version";

    protected static final String JSON_KEY_TIMELINE              = "timeline";

    protected static final String JSON_KEY_ACTIONS_AUDIO         = "audio_actions";

    protected static final String JSON_KEY_TIMELINE_MUSIC        = "music";

    /**
     * Written by generateFinalEditorResult from needEntopTextsLayer so the text-on-top choice is
     * saved with the document.
     */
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

    /**
     * Keys of an action's own timeline object; initBenchMark fills them with base timeline, start
     * 0 and length 100% so the benchmark covers the whole timeline.
     */
    protected static final String KEY_ACTION_TIMELINE_BASE     = "base";
    protected static final String KEY_ACTION_TIMELINE_FROM_END = "from_end";
    protected static final String KEY_ACTION_TIMELINE_START_AT = "start_point";
    protected static final String KEY_ACTION_TIMELINE_LENGTH   = "length";

    /**
     * Internal display mode; getDisplayMode reports 1 as 0 and 2 as 1, and other values as they
     * are.
     */
    private int mDisplayMode = 1;

    /**
     * Set by doShowCertainStage while one stage is shown alone; checkLength, both
     * setStageOperation variants and resetRenderCusorAt then use mShowCertainStartAt and
     * mShowCertainLength instead of the whole timeline.
     */
    private boolean needShowCertainRange = false;

    /**
     * When true, renderActions moves text layers into the pass after transit inserts instead of
     * rendering them in foreground order.
     */
    protected boolean needEntopTextsLayer = false;

    /**
     * Volatile so the flag set through changeNeedUpdateOperation is seen by other threads;
     * stopToClear sets it back to true.
     */
    private volatile boolean mNeedUpdateOperation = true;

    /**
     * The document last parsed; generateFinalEditorResult rewrites its resource, timeline and
     * actions sections in place and returns this same object.
     */
    protected JSONObject mInputJson;
    /**
     * While true the output size follows the first stage's texture; setOutputSize clears it to pin
     * a fixed size.
     */
    protected boolean mIsAdaptiveOutputSize = true;

    /**
     * Gates needRenderMusic and resetMusicOperationList; set through setRenderMusic.
     */
    protected boolean mNeedRenderMusic = true;

    private ITimelineListener mListener;

    /**
     * Raised when the output size or device orientation changes so the needLoad checks report
     * true; loadResource and loadResNonInStages clear it.
     */
    private boolean mNeedLoadResource = false;

    protected boolean isNeedGrabAudio = true;

    /**
     * Set by initSeek; suspendSeek hands it to the video stages as the goDark argument.
     */
    private boolean currentSeekAvailble = false;

    private boolean mCameraRecordEndFlag;

    protected boolean mSynchQueueAcionFlag;

    /**
     * Passed into every stage that parseSpecialStage constructs; setExport sets it.
     */
    protected boolean mNeedAsyncGraber = false;

    /**
     * Texture of the first foreground stage from the last renderStages call that found a valid
     * texture id.
     */
    protected TextureBundle lastForeStageTextureBundle;

    /**
     * Built in the constructor; parseJson, prepare, render, pause, resume, stop, reprepare and
     * release all go through its videoProcess with a numeric step, while the controls below are
     * created on first use by their public methods.
     */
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

    /**
     * When true refreshForegroundAction returns without touching the foreground action set.
     */
    protected boolean mNotUpdateForeActions = false;

    protected boolean needTouchActionsCover = true;

    /**
     * True between beforeRender and afterRender.
     */
    private boolean currentsInRendering = false;

    /**
     * Actions being added by touch, stored through changeTouchAddActions.
     */
    private LinkedList<BaseAction> mTouchAddActions;

    /**
     * Maps a stage hash to ids of actions anchored in that stage; setActionWithTime files an
     * action under the stage that covers a time, and insertStage passes the map to
     * changeActionsStartTime to shift actions after an insert.
     */
    private HashMap<String,List<String>> actionMap = new HashMap<String,List<String>>();

    /**
     * Snapshot of actionMap made by setRevertActionMap, with each id list copied.
     */
    private HashMap<String,List<String>> revertActionMap = new HashMap<String,List<String>>();

    /**
     * Stages rendered this frame, sorted by mStageComparator; the first supplies the default
     * texture and the second, during a transition, the texture under key 100000.
     */
    private final LinkedList<BaseStage> mForegroundStages = new LinkedList<>();
    private final LinkedList<MusicStage> mForegroundMusicStages = new LinkedList<>();

    /**
     * Ids of the actions active at the current render time; renderActions works on a clone of it.
     */
    private final LinkedList<String> mForegroundActions = new LinkedList<>();

    /**
     * Actions whose onRemoved is deferred until beforeRender drains this queue.
     */
    private final LinkedList<BaseAction> mActionsRemoveQueue = new LinkedList<>();

    /**
     * Stages whose release() is deferred until beforeRender drains this queue.
     */
    private final LinkedList<BaseStage> mStagesReleaseQueue = new LinkedList<>();

    /**
     * Schedules of add (3) and remove (4) events for actions and for music stages, filled through
     * OperationStruct.setOperationStruct and consumed at the current render time.
     */
    private final LinkedList<OperationStruct> mActionOperationList = new LinkedList<>();
    private final LinkedList<OperationStruct> mMusicStageOperationList = new LinkedList<>();

    /**
     * Segments each foreground stage produced this frame, keyed by stage id; render hands the map
     * out in mRenderResult and afterRender releases the audio frames and clears it.
     */
    private final LinkedHashMap<String,FrameSegment> mStageRenderFrameSegments = new LinkedHashMap<>();

    private final LinkedHashMap<String, FrameSegment> mMusicRenderFrameSegments = new LinkedHashMap<>();

    /**
     * One result object reused by every render call; its renderContext points at mRenderContext
     * from construction on.
     */
    private RenderResult mRenderResult = new RenderResult();

    private final FrameReleaser mFrameReleaser = FrameReleaser.getInstance();

    /**
     * Incremented each time getFrameBufferActionBundle creates and registers a new bundle.
     */
    private volatile int mTextureLayerCount = 0;

    /**
     * All visual stages in timeline order; mStagesTable maps each stage id to the same objects.
     */
    private final LinkedList<BaseStage> mStages = new LinkedList<>();

    /**
     * Id of the action last passed to renderCertainAction.
     */
    private String actionId;
    private final LinkedList<MusicStage> mMusicStages = new LinkedList<>();

    /**
     * Lets setOutputWidthHeight push a size into the RenderContext once; setOutputSize and
     * stopToClear set it again.
     */
    private boolean mNeedSetOutputSize = true;

    /**
     * All video actions in render-list order; mActionsTable maps an id to the
     * FrameBufferActionBundle that holds the action and its framebuffer.
     */
    private final LinkedList<BaseAction> mActions = new LinkedList<>();

    private final LinkedList<VolumeAction> mAudioActions = new LinkedList<>();

    private final HashMap<String, BaseStage> mStagesTable = new HashMap<>();

    private final HashMap<String, MusicStage> mMusicStagesTable = new HashMap<>();

    /**
     * Lookup used by rendering and the refresh methods; an action in mActions is only rendered if
     * its id resolves here.
     */
    private final HashMap<String, FrameBufferActionBundle> mActionsTable = new HashMap<>();

    private final HashMap<String, VolumeAction> mAudioActionsTable = new HashMap<>();

    private final StageComparator mStageComparator = new StageComparator();

    /**
     * Reused by getStages, which clears and refills it on every call, so a list returned earlier
     * changes with it.
     */
    private final List<StageInfo> mStageInfos = new ArrayList<>();

    /**
     * Stages that were sent onPreAdded to load ahead; refreshStageOperationsAt stores the
     * near-range stages plus the foreground stages here.
     */
    private final LinkedList<BaseStage> mPreForegroundStages = new LinkedList<>();

    /**
     * Schedule of pre-add (2), add (3) and remove (4) events per stage, rebuilt by
     * resetStageOperationList.
     */
    private final LinkedList<OperationStruct> mStageOperationList = new LinkedList<>();

    /**
     * Stages that have been sent onRemoved; renderRemoveStage calls releaseConvertInGL on each and
     * empties the list, and a stage that comes back before that is taken out again.
     */
    private final LinkedList<BaseStage> mRemoveStages = new LinkedList<>();

    private double mFrameRate = DEFAULT_FRAME_RATE;

    /**
     * Timeline mode: "adaptive", "circular" or "momentary" decide how stage and action times are
     * computed; momentary pins every item to start 0 and length 1.
     */
    protected String mType = "adaptive";

    /**
     * Real-time origin of the current cycle in circular mode; refreshCircularTimestamp subtracts
     * it and setCircularBaseStartTimestamp moves it on by mCycleLength.
     */
    private long mCircularBaseStartTimestamp = 0L;

    protected volatile long mCycleLength = 0L;

    /**
     * Visible window of the timeline in ms; both stay -1 until parsing or setTimelineRange sets
     * them.
     */
    private volatile long mTimelineStartAt = -1L;

    private volatile long mTimelineLength = -1L;

    /**
     * Index of the stage shown alone, or -1 when the whole timeline plays.
     */
    private volatile long mShowingStageIndex = -1L;

    /**
     * Range of the stage shown alone; doShowCertainStage sets the start one ms after the stage's
     * start.
     */
    protected volatile long mShowCertainStartAt = -1L;

    protected volatile long mShowCertainLength = -1L;

    protected int mOutputWidth = 0;

    protected int mOutputHeight = 0;

    private int mCurDegree = 0;

    /**
     * Highest numeric stage id seen; doInsertStage pre-increments it to name new stages, so a new
     * stage's id is one past the largest recorded so far.
     */
    private int mLastMaxStageIndex = 0;

    /**
     * Speed last set through the deprecated setSpeed; forceSetMusicStageOperation divides the
     * render time by it.
     */
    private float mCurSpeed = 1.0F;

    private float mCurVideoVolume = 0.5F;

    private float mCurMusicVolume = 0.5F;

    /**
     * Device rotation in degrees; at 0 or 180 text textures wrap at the output width, otherwise at
     * the output height.
     */
    private int mDeviceOrient = 0;

    protected ISoundTouch mSoundTouch;

    private final IGrabberCache mGrabberCache;

    /**
     * Lists of ActionRevertInfo snapshots of the action list: records taken before edits, records
     * that restoreRevertAction can bring back, and the self-do list; each snapshot holds action
     * copies and their bundle table.
     */
    private LinkedList<ActionRevertInfo> mActionRecords = new LinkedList<>();
    private LinkedList<ActionRevertInfo> mRevertRecords = new LinkedList<>();
    private LinkedList<ActionRevertInfo> mSelfDoRecords = new LinkedList<>();

    /**
     * Extra schedule processed after mActionOperationList in refreshForegroundAction; removals
     * from it do not free transit framebuffers.
     */
    private LinkedList<OperationStruct> mTempActionList = new LinkedList<>();

    private long mTouchAddActionStartAt = -1;

    /**
     * Next number for insert and clone ids; parseVideoActions sets it from ids it reads so newly
     * generated ids start past them.
     */
    private int mInsertActionNum = 0;
    private static final String TAG = "Timeline";
    /**
     * Same value as the texture key renderStages uses for the second foreground stage during a
     * transition.
     */
    private final String STAGE_DEFALUT_ID = "100000";

    /**
     * Actions pre-rendered onto the second stage during a transition; recycleActionFBO clears
     * their framebuffers when a transit insert leaves the foreground.
     */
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

    /**
     * Lifecycle state value; checkState compares it with allowed values, and needReleaseInGlThread
     * and renderSingleThenPause assign it directly.
     */
    protected volatile int mState = 0;

    /**
     * Id of the base action kept at index 0 of mActions; renderActions renders it first each frame
     * and the global filter replaces it.
     */
    protected static final String DEFAULT_BENCHMARK_ACTION_ID = "benchmark";
    private final RenderContext mRenderContext = new RenderContext();

    private static final String DEFAULT_BENCHMARK_ACTION_TYPE = "OpenGLAction";

    protected static final String DEFAULT_WATERMARK_ACTION_ID = "watermark";

    /**
     * Prefixes that parseSpecialResource joins with a counter to name new resources, for example
     * res_image3.
     */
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

    /**
     * Resources by id in insertion order; generateFinalEditorResult writes them back out in that
     * order.
     */
    private final LinkedHashMap<String, LocalResource> mVideoResource = new LinkedHashMap<>();

    private final LinkedHashMap<String, LocalResource> mAudioResource = new LinkedHashMap<>();

    private final LinkedHashMap<String, ImageLocalResource> mImageResource = new LinkedHashMap<>();

    private final LinkedHashMap<String, TextResource> mTextResource = new LinkedHashMap<>();

    private final LinkedHashMap<String, LocalResource> mGifResource = new LinkedHashMap<>();

    /**
     * Maps a caller's resource name to the generated id so that, when parseSpecialResource runs
     * with parseToOpen, a repeated name reuses the earlier id; text and image names share this
     * map.
     */
    private final LinkedHashMap<String, String> mTextLayerResMap = new LinkedHashMap<>();

    private final LinkedHashMap<String, String> mGifLayerResMap = new LinkedHashMap<>();

    /**
     * Prefix of transition actions: renderActions draws them after cover effects, the record and
     * delete paths leave them in place, and their framebuffers are freed when they leave the
     * foreground.
     */
    public static final String INSERT_TRANSIT_ACTION_KEY_WORD = "transit_insert";

    /**
     * Action names that parseVideoActions renames to beauty plus the entry position, which
     * doChangeBeautyFilter later finds by the beauty substring.
     */
    private static final String[] BEAUTY_ACTION = {"BeautyAction","FaceDistortionAction","FaceDetectorAction","FaceLandmarkerAction"};

    private static final String DEFAULT_BEAUTY_ACTION_ID = "beauty";

    private volatile long mLastTimestamp = 0;


    /**
     * Connects the shared render helper and GL managers, points the reused render result at this
     * timeline's context and builds the grabber cache and the process control that receives this
     * instance.
     */
    public Timeline() {
        mPreActions = new ArrayList<>();
        mRenderContextHelper = RenderContextHelper.getInstance(this);
        mGLCachePoolsManager = GLCachePoolsManager.getInstance();
        mGLFeatureMapManager = GLFeatureMapManager.getInstance();
        mRenderResult.renderContext = mRenderContext;
        mLastTimestamp = 0;
        mGrabberCache = new GrabberCachePoolNew();
        mVideoProcessControl = new VideoProcessControl(Timeline.this);
    }


    /**
     * Turns an action's relative length and start (plain ms or percent, optionally counted back
     * from the end) into absolute values inside a base range. Example: base start 1000, base
     * length 8000, length 50% and start 25% from the end give length 8000 * 50 / 100 = 4000 and
     * start 1000 + 8000 * (1 - 0.25) = 7000.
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
                // Plain from-end start: with base 1000 and length 8000, a start of 2000 lands at
                // 1000 + (8000 - 2000) = 7000.
                action.setAbsoluteStartPoint(baseTimelineStartPoint + (long)(baseTimelineLength - action.getStartPoint()));
            } else {
                action.setAbsoluteStartPoint(baseTimelineStartPoint + (long)action.getStartPoint());
            }
        }
    }

    /**
     * Moves count snapshots from the end of mRevertRecords back to mActionRecords, then makes the
     * revert snapshot now at the end the live action set, keeping the current benchmark,
     * watermark, gif and text layers. count must be at least 1 and below the list size, so at
     * least one snapshot remains to restore.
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
            // getLast throws on an empty list, which the catch turns into a false result.
            info = mRevertRecords.getLast();
            if(info == null) return false;
        } catch (NoSuchElementException e) {
            return false;
        }

        // The snapshot's own list and table are spliced into mActions and mActionsTable below, so
        // afterwards the record and the live state hold the same action objects.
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
                // Stepping the index back after a removal keeps it on the element that moved into
                // the freed slot.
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
                // Removed live actions get their onRemoved later from beforeRender rather than
                // here.
                mActions.remove(i);
                mActionsTable.remove(action.getActionId());
                mActionsRemoveQueue.add(action);
                i--;
            }
        }

        mActions.addAll(actions);
        mActionsTable.putAll(actionsTable);

        // execute self update now!
        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());
        return true;
    }

    /**
     * Removes an action id from every snapshot in all three record lists, so a deleted action does
     * not return through a revert or restore.
     */
    private void delAllRecords(String removeActionId){
        delRecords(removeActionId,mActionRecords);
        delRecords(removeActionId,mRevertRecords);
        delRecords(removeActionId,mSelfDoRecords);
    }

    private void delRecords(String removeActionId,LinkedList<ActionRevertInfo> actionInfos){
        for (ActionRevertInfo info : actionInfos) {
            // Iterates over a copy because matches are removed from info.actions inside the loop.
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
            // pollLast returns null once the list is empty, which ends the loop early while the
            // method still reports true.
            ActionRevertInfo info = isactionrecord ? mActionRecords.pollLast() : mSelfDoRecords.pollLast();
            if(info == null) break;
        }

        return true;
    }

    /**
     * Replaces the single text_layer action: the old one leaves mActions and is queued for
     * onRemoved, then a new action built from extra's name and input JSON gets id text_layer and
     * spans the whole timeline. With null extra the old layer is only removed and the result is
     * true; a null built entity gives false.
     */
    private synchronized boolean doUpdateTextTexture(BaseAction extra) throws CodeMessageException{
        // 删除旧文字层
        for(int i=0;i<mActions.size();++i) {
            BaseAction action = mActions.get(i);

            // Only the first text_layer match is removed, hence the break.
            if(TextUtils.equals(action.getActionId(), DEFAULT_TEXT_LAYER_ACTION_ID)) {
                mActions.remove(i);
                mActionsRemoveQueue.add(action);
                break;
            }
        }

        // 插入新文字层
        if (extra != null){
            try {
                // Building from a string copy keeps the new action from sharing its input JSON
                // object with extra.
                JSONObject json = new JSONObject(extra.getInputJson().toString());
                BaseAction textLayer = (BaseAction) EntityGeneratorProtocol.generateEntity(extra.getActionName(), new Object[]{json});
                if (textLayer != null) {

                    textLayer.setActionIdJson(DEFAULT_TEXT_LAYER_ACTION_ID);
                    textLayer.setAbsoluteStartPoint(0l);
                    textLayer.setAbsoluteLength(mTimelineLength);
                    textLayer.setTimeline(0, mTimelineLength);
                    textLayer.onInitialized();
                    textLayer.attachCacheManager(mGLCachePoolsManager);
                    // getFrameBufferActionBundle returns the bundle already registered under
                    // text_layer if there is one, otherwise it creates and registers it.
                    getFrameBufferActionBundle(textLayer, DEFAULT_TEXT_LAYER_ACTION_ID).bindAction(DEFAULT_TEXT_LAYER_ACTION_ID, textLayer);

                    // Inserted at position 2, after the first two list entries, when the list has
                    // at least two; otherwise appended. With [benchmark, a, b] the list becomes
                    // [benchmark, a, text_layer, b].
                    if(mActions.size() < 2) {
                        mActions.add(textLayer);
                    } else {
                        mActions.add(2, textLayer);
                    }
                    return true;
                }
                return false;
            } catch (Exception e) {
                // Any failure while building or binding, including JSON errors, surfaces as one
                // coded exception.
                throw new CodeMessageException(196872,"文案图层更新失败");
            }
        }

        return true;
    }

    /**
     * Removes every action whose id contains gifmark and appends the given actions renamed
     * gifmark0, gifmark1, ... in list order. The passed objects are used directly, not rebuilt
     * from JSON, and keep the timing they already carry; null only removes.
     */
    private synchronized boolean doUpdateGifTexture(List<BaseAction> pipActions) throws CodeMessageException{
        // 删除旧贴图层
        for(int i=0;i<mActions.size();++i) {
            BaseAction action = mActions.get(i);

            if(action.getActionId().contains(DEFAULT_GIFMARK_ACTION)) {
                mActions.remove(i);
                mActionsRemoveQueue.add(action);
                // Stepping back after a removal so the element that moved into this slot is
                // checked too.
                --i;
            }
        }

        // 插入新贴图层
        if (pipActions != null){
            int index = 0;
            while (index < pipActions.size()) {
                try {
                    BaseAction gif1 = pipActions.get(index);
                    // Numbering restarts at 0 on every call, so a bundle left in mActionsTable
                    // under the same gifmark id is reused by getFrameBufferActionBundle.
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

    /**
     * Swaps the beauty actions: every action whose id contains beauty is removed, then each given
     * action is rebuilt from its JSON as beauty0, beauty1, ... spanning the whole timeline and
     * appended. Null only removes.
     */
    private synchronized boolean doChangeBeautyFilter(List<BaseAction> beauty) throws CodeMessageException{
        // 删除旧美颜
        Iterator<BaseAction> iterator = mActions.iterator();
        while(iterator.hasNext()){
            BaseAction action = iterator.next();
            if(action.getActionId().contains(DEFAULT_BEAUTY_ACTION_ID)){
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking mActions.
                iterator.remove();
                mActionsRemoveQueue.add(action);
            }
        }

        // 插入新美颜层
        if (beauty == null) {
            return true;
        }
        int index = 0;
        while (index < beauty.size()) {
            try {
                BaseAction beautyAction = beauty.get(index);
                String beautyId = DEFAULT_BEAUTY_ACTION_ID + index;
                JSONObject jsonObject = new JSONObject(beautyAction.getInputJson().toString());
                BaseAction action = (BaseAction) EntityGeneratorProtocol.generateEntity(beautyAction.getActionName(), new Object[]{jsonObject});
                // A null entity is skipped without failing, but index still advances, so later ids
                // keep their positions: a null at position 1 leaves beauty0 and beauty2.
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
                index++;
            } catch (Exception e) {
                throw new CodeMessageException(196872,"美颜修改失败");
            }
        }
        return true;
    }

    /**
     * 0 clears mActionRecords, 1 mRevertRecords, 2 mSelfDoRecords and -1 all three; any other
     * value does nothing.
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
     * Frees the textures an action uses through its texture input map: "image" entries lose their
     * GL texture and leave mImageResource, "text" entries likewise leave mTextResource.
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
     * Finds the first stage covering touchStartPoint and returns its index plus 2, or size + 1
     * when none does. The test is open at a stage's start and closed at its end, except that a
     * stage starting at the timeline start also covers earlier times and one ending at the
     * timeline end covers later times. Stages [0,1000) [1000,3000) [3000,5000) and time 2000 hit
     * index 1 and give 3.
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
     * Schedules removal (4) of a music stage at endPoint in the music schedule.
     */
    private void delMusicStageOperation(BaseStage baseStage, long endPoint) {
        OperationStruct pre = new OperationStruct();
        pre.id = baseStage.stageId;
        pre.operation = 4;
        pre.timestamp = endPoint;
        OperationStruct.setOperationStruct(pre, mMusicStageOperationList);
    }

    /**
     * Schedules adding (3) a music stage at startPoint in the music schedule.
     */
    private void addMusicStageOperation(BaseStage baseStage, long startPoint) {
        OperationStruct pre = new OperationStruct();
        pre.id = baseStage.stageId;
        pre.operation = 3;
        pre.timestamp = startPoint;
        OperationStruct.setOperationStruct(pre, mMusicStageOperationList);
    }

    /**
     * Builds the base OpenGLAction with id benchmark over the whole timeline and puts it at index
     * 0 of mActions. Its JSON describes start 0 and length 100% of the timeline, while the
     * absolute values are set directly to 0 and mTimelineLength. A null entity leaves the list
     * unchanged.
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
            mActions.add(0, benchmarkAction);
        } catch (Exception e) {
            throw new CodeMessageException(196872,"基准层初始化失败");
        }
    }


    /**
     * 初始化每个VideoStage的Seek能力。
     */
    private void initSeekAbility() {
        // Only VideoStage instances get seek ability; other stage types are skipped.
        for (int i = 0; i < mStages.size(); i++) {
            BaseStage baseStage = mStages.get(i);

            if(baseStage instanceof VideoStage) {
                ((VideoStage) baseStage).initSeekAbility();
            }
        }
    }

    /**
     * 解析音效动画特效
     */
    private void parseAudioActions(JSONObject jsonObject)
            throws Exception {
        // A missing audio_actions key gives an empty array, which leaves no audio actions after
        // the clear.
        JSONArray audioActionsArray = JsonUtil.getParameterFromJson(jsonObject, "audio_actions", new JSONArray());
        mAudioActions.clear();
        for (int i = 0; i < audioActionsArray.length(); i++) {
            VolumeAction action = new VolumeAction(audioActionsArray.getJSONObject(i));
            mAudioActions.add(action);
            if (mAudioActionsTable.get(action.getActionId()) != null) {
                throw new CodeMessageException(196876, "ActionId冲突：" + action.getActionName() +
                        "@" + action.getActionId());
            }
            mAudioActionsTable.put(action.getActionId(), action);
            action.onInitialized();
            action.attachCacheManager(mGLCachePoolsManager);
        }
    }

    /**
     * 解析视频特效
     */
    private LinkedList<BaseAction> parseSpecialAction(JSONObject jsonObject, LinkedList<BaseStage> stages) throws CodeMessageException {
        // Builds the video actions of an inserted JSON fragment, timed against the timeline, one
        // of the given stages or an action already in mActionsTable, and returns them without
        // adding them to mActions; the callers decide where they go.
        LinkedList<BaseAction> actionsForResult;
        JSONArray actionsJsonArray;
        try {
            JSONObject actionsObject = jsonObject.getJSONObject("actions");
            actionsJsonArray = actionsObject.getJSONArray("video_actions");
        } catch (Exception e) {
            throw new CodeMessageException(196872, "解析视频actions出错");
        }
        if (actionsJsonArray == null) {
            throw new CodeMessageException(196873, "找不到actions");
        }

        actionsForResult = new LinkedList<>();
        for (int i = 0; i < actionsJsonArray.length(); i++) {
            BaseAction action;
            String actionName;
            /*
             * 解析action配置JSON
             */
            try {
                JSONObject actionJson = actionsJsonArray.getJSONObject(i);
                actionName = JsonUtil.getParameterFromJson(actionJson, "name", "");
                action = (BaseAction) EntityGeneratorProtocol.generateEntity(actionName, new Object[]{actionJson});
            } catch (Exception e) {
                throw new CodeMessageException(196877, e.getMessage());
            }

            // 判断ActionName不为空
            if (TextUtils.isEmpty(actionName)) {
                throw new CodeMessageException(196874, "ActionName为空，请检查Json。");
            }
            // 判断是否找到了对应的action
            if (action == null) {
                throw new CodeMessageException(196877, "找不到" + actionName + "，请确认该Action是否已经注册。");
            }

            // Position in the fragment, stored on the action.
            action.setIndex(i);

            /*
             * 处理标准时间轴
             */

            if ("momentary".equals(mType)) {
                // 如果是纯特效的情况
                action.setAbsoluteStartPoint(0L);
                action.setAbsoluteLength(1L);
            } else if ("timeline".equals(action.getBase())) {
                // 参照Timeline计算
                calculateAbsoluteAction(0L, mTimelineLength, action);
            } else if ("stage".equals(action.getBase())) {
                // 参照Stage计算
                BaseStage referStage = null;
                // The loop does not stop at a match, so with repeated stage ids the last matching
                // stage is the reference.
                for (BaseStage stage : stages) {
                    if (TextUtils.equals(action.getBaseInfo(), stage.stageId)) {
                        referStage = stage;
                    }
                }

                if (referStage == null) {
                    throw new CodeMessageException(196875, "找不到" + action.getActionName() + action.getActionId() + "的参考系（" + action.getBase() + ":" + action.getBaseInfo() + "）");
                }
                // Resolved against the referenced stage's absolute range, so an action at start 0
                // and length 100% covers exactly that stage.
                calculateAbsoluteAction(referStage.absoluteStartPoint, referStage.absoluteLength, action);
            } else if ("action".equals(action.getBase())) {
                // 参照Action计算
                String temId = action.getBaseInfo();
                FrameBufferActionBundle bundle = mActionsTable.get(temId);
                if (bundle == null || bundle.getAction(temId) == null) {
                    throw new CodeMessageException(196875, "找不到" + action.getActionName() + action.getActionId() + "的参考系（" + action.getBase() + ":" + action.getBaseInfo() + "）");
                }
                BaseAction referAction = bundle.getAction(temId);
                calculateAbsoluteAction(referAction.getAbsoluteStartPoint(), referAction.getAbsoluteLength(), action);
            }
            // An action whose base is none of the four cases is still returned with the absolute
            // times it already carries.
            actionsForResult.add(action);
            action.onInitialized();
            action.attachCacheManager(mGLCachePoolsManager);
        }
        return actionsForResult;
    }

    /**
     * 解析特殊的Music
     */
    private LinkedList<MusicStage> parseSpecialMusic(JSONObject jsonObject) throws CodeMessageException {
        // Returns null without a timeline key, and also when any music entry fails to build,
        // dropping the entries already built.
        if (!JsonUtil.hasParameter(jsonObject, "timeline")) {
            return null;
        }
        LinkedList<MusicStage> stages;
        JSONArray musicJsonArray;
        try {
            JSONObject timelineObject = jsonObject.getJSONObject("timeline");
            musicJsonArray = timelineObject.getJSONArray("music");
        } catch (Exception e) {
            throw new CodeMessageException(196880, "解析舞台Music出错");
        }

        if (musicJsonArray == null) {
            throw new CodeMessageException(196873, "找不到music");
        }

        stages = new LinkedList<>();
        MusicStage stage;
        /*
         * 记录id的映射
         */
        HashMap<String, MusicStage> idIndex = new HashMap<>();
        for (int index = 0; index < musicJsonArray.length(); index++) {
            try {
                JSONObject jsonObjectStage = musicJsonArray.getJSONObject(index);
                stage = new MusicStage(jsonObjectStage);
                stage.setAbsoluteStartPoint((long) stage.startPoint);
                long animationLength;
                if (stage.isLengthPercentage) {
                    // The cast applies to stage.length before the multiply, so a fractional
                    // percentage is truncated first: 12.5 with a 10000 ms timeline gives 12 *
                    // 10000 / 100 = 1200.
                    animationLength = (long) stage.length * mTimelineLength / 100;
                } else {
                    animationLength = (long) stage.length;
                }
                stage.setAbsoluteLength(animationLength);
                // Start is taken as a plain ms value; music entries have no percentage or from-end
                // handling here.
                stage.setTimeline((long) stage.startPoint, animationLength);
            } catch (Exception e) {
                return null;
            }
            stages.add(stage);

            idIndex.put(stage.stageId, stage);


        }
        idIndex.clear();
        return stages;
    }

    /**
     * 解析包含了背景音乐、文字、水印等特殊情况的配置文件
     */
    private JSONObject parseSpecialResource(JSONObject specialJson, boolean parseToOpen)
            throws CodeMessageException {
        // Gives each incoming resource a fresh internal id (res_text0, res_image3, ...), registers
        // it with ResourceManager and the local maps, then rewrites the stage, music and action
        // inputs of the same JSON to the new ids. The JSON passed in is modified in place and
        // returned; without a resource key it comes back untouched.
        if (!JsonUtil.hasParameter(specialJson, "resource")) {
            return specialJson;
        }

        JSONObject jsonObject;
        try {
            jsonObject = specialJson.getJSONObject("resource");
        } catch (Exception e) {
            e.printStackTrace();
            throw new CodeMessageException(196872, "解析输入舞台resource出错");
        }

        LinkedHashMap<String, TextResource> textResource = new LinkedHashMap<>();
        LinkedHashMap<String, ImageLocalResource> imageResource = new LinkedHashMap<>();
        LinkedHashMap<String, LocalResource> gifResource = new LinkedHashMap<>();
        LinkedHashMap<String, LocalResource> videoResource = new LinkedHashMap<>();
        LinkedHashMap<String, LocalResource> audioResource = new LinkedHashMap<>();
        TextResource textRes;
        ImageLocalResource imageRes;
        LocalResource gifRes;
        LocalResource videoRes;
        LocalResource audioRes;
        /*
         * 获取text配置
         *
         * 记录text的id映射
         */
        LinkedHashMap<String, String> idToTextMapping = new LinkedHashMap<>();
        LinkedHashMap<String, String> idToGifMapping = new LinkedHashMap<>();
        LinkedHashMap<String, String> idToImageMapping = new LinkedHashMap<>();
        LinkedHashMap<String, String> idToVideoMapping = new LinkedHashMap<>();
        LinkedHashMap<String, String> idToAudioMapping = new LinkedHashMap<>();
        JSONArray textJsonArray = JsonUtil.getParameterFromJson(jsonObject, "text", new JSONArray());
        if (textJsonArray == null) {
            textJsonArray = new JSONArray();
        }
        try {
            // The counter starts at the map size and skips ids already taken: with res_text0 and
            // res_text2 present (size 2) it moves from 2 to 3, so the first new text is res_text3.
            int textIndex = mTextResource.size();
            while (mTextResource.containsKey("res_text" + textIndex)) {
                textIndex++;
            }
            for (int i = 0; i < textJsonArray.length(); i++) {
                JSONObject textJson = textJsonArray.getJSONObject(i);
                String resourceId = "res_text" + textIndex;
                // The caller's id becomes the lookup name; an entry without one uses the generated
                // id as its own name.
                String resourceName = JsonUtil.getParameterFromJson(textJson, "id", resourceId);
                /*
                 * 解析config，用于确定text是否需要叠加（共享Layer）
                 */
                if (parseToOpen) {
                    // When opening, a name seen before maps back to its earlier id, and the
                    // decrement cancels the increment below so the counter does not move for a
                    // reused id.
                    String tempResId = mTextLayerResMap.get(resourceName);
                    if (!TextUtils.isEmpty(tempResId)) {
                        resourceId = tempResId;
                        textIndex--;
                    } else {
                        mTextLayerResMap.put(resourceName, resourceId);
                    }
                }
                textIndex++;
                idToTextMapping.put(resourceName, resourceId);
                // The entry now carries the internal id, so TextResource and ResourceManager see
                // the renamed entry.
                textJson.put("id", resourceId);
                textRes = new TextResource(textJson);
                textResource.put(resourceId, textRes);
                ResourceManager.getInstance().registerText(textJson);
            }
        } catch (Exception e) {
            throw new CodeMessageException(196877, e.getMessage());
        }
        if (textResource.size() > 0) {
            // Merged only after the whole array parsed, so a failure part way leaves mTextResource
            // unchanged.
            mTextResource.putAll(textResource);
        }

        /*
         * 加载image列表
         */
        JSONArray imageJsonArray = JsonUtil.getParameterFromJson(jsonObject, "image", new JSONArray());
        if (imageJsonArray == null) {
            imageJsonArray = new JSONArray();
        }
        try {
            String resourceId = "res_image";
            int imageIndex = mImageResource.size();
            // Same counter scheme as for text: start at the map size and skip any taken id.
            while (mImageResource.containsKey(resourceId + imageIndex)) {
                imageIndex++;
            }
            for (int i = 0; i < imageJsonArray.length(); i++) {
                JSONObject imageJson = imageJsonArray.getJSONObject(i);

                String tempResId;
                String resId = resourceId + imageIndex;
                String resourceName = JsonUtil.getParameterFromJson(imageJson, "id", resId);

                /*
                 * 解析config，用于确定是否需要叠加（共享Layer）
                 */
                if (parseToOpen) {
                    tempResId = mTextLayerResMap.get(resourceName);
                    if (!TextUtils.isEmpty(tempResId)) {
                        resId = tempResId;
                        imageIndex--;
                    } else {
                        mTextLayerResMap.put(resourceName, resId);
                    }
                }
                imageIndex++;
                idToImageMapping.put(resourceName, resId);
                imageJson.put("id", resId);

                imageRes = new ImageLocalResource(imageJson);
                imageResource.put(resId, imageRes);
                ResourceManager.getInstance().registerImage(imageJson);
            }
        } catch (Exception e) {
            throw new CodeMessageException(196869, e.getMessage());
        }
        if (imageResource.size() > 0) {
            // Locked because the load and needLoad methods iterate mImageResource under this same
            // lock.
            synchronized (mImageResource) {
                mImageResource.putAll(imageResource);
            }
        }

        /*
         * 加载gif列表
         */
        JSONArray gifJsonArray = JsonUtil.getParameterFromJson(jsonObject, "gif", new JSONArray());
        if (gifJsonArray == null) {
            gifJsonArray = new JSONArray();
        }
        try {
            String resourceId = "res_gif";
            int gifIndex = mGifResource.size();
            while (mGifResource.containsKey(resourceId + gifIndex)) {
                gifIndex++;
            }
            for (int i = 0; i < gifJsonArray.length(); i++) {
                JSONObject gifJson = gifJsonArray.getJSONObject(i);
                // Gif ids are fresh on every call, with no reuse by name, and the entry's name is
                // also set to the id.
                String resId = resourceId + gifIndex;
                String resourceName = JsonUtil.getParameterFromJson(gifJson, "id", resId);
                gifIndex++;
                idToGifMapping.put(resourceName, resId);
                gifJson.put("id", resId);
                gifJson.put("name", resId);

                gifRes = new LocalResource(gifJson);
                gifResource.put(resId, gifRes);
                ResourceManager.getInstance().registerGif(gifJson);
            }
        } catch (Exception e) {
            throw new CodeMessageException(196869, e.getMessage());
        }
        if (gifResource.size() > 0) {
            mGifResource.putAll(gifResource);
        }

        /*
         * 加载video列表
         */
        JSONArray videoJsonArray = JsonUtil.getParameterFromJson(jsonObject, "video", new JSONArray());
        if (videoJsonArray == null) {
            videoJsonArray = new JSONArray();
        }
        try {
            String resourceId = "res_video";
            int videoIndex = mVideoResource.size();
            while (mVideoResource.containsKey(resourceId + videoIndex)) {
                videoIndex++;
            }
            for (int i = 0; i < videoJsonArray.length(); i++) {
                JSONObject videoJson = videoJsonArray.getJSONObject(i);
                // Video entries without a path are skipped and get no mapping, so stages that name
                // them end up without a resource_id below.
                if (JsonUtil.hasParameter(videoJson, "path")) {
                    String resId = resourceId + videoIndex;
                    String resourceName = JsonUtil.getParameterFromJson(videoJson, "id", resId);
                    videoIndex++;
                    idToVideoMapping.put(resourceName, resId);
                    videoJson.put("id", resId);
                    videoJson.put("name", resId);

                    videoRes = new LocalResource(videoJson);
                    videoResource.put(resId, videoRes);
                    ResourceManager.getInstance().registerVideo(videoJson);
                }
            }
        } catch (Exception e) {
            throw new CodeMessageException(196869, e.getMessage());
        }
        if (videoResource.size() > 0) {
            mVideoResource.putAll(videoResource);
        }

        /*
         * 加载audio列表
         */
        JSONArray audioJsonArray = JsonUtil.getParameterFromJson(jsonObject, "audio", new JSONArray());
        if (audioJsonArray == null) {
            audioJsonArray = new JSONArray();
        }
        try {
            for (int i = 0; i < audioJsonArray.length(); i++) {
                JSONObject audioJson = audioJsonArray.getJSONObject(i);
                if (JsonUtil.hasParameter(audioJson, "path")) {
                    // Audio keeps the caller's id, or the empty string when absent; the identity
                    // mapping exists so music entries resolve through the same lookup as the other
                    // types.
                    String resId = JsonUtil.getParameterFromJson(audioJson, "id", "");
                    idToAudioMapping.put(resId, resId);
                    audioJson.put("id", resId);
                    audioRes = new LocalResource(audioJson);
                    Log.e("dev_test", "parseSpecialResource: " + resId);
                    audioResource.put(resId, audioRes);
                    ResourceManager.getInstance().registerAudio(audioJson);
                }
            }
        } catch (Exception e) {
            throw new CodeMessageException(196869, e.getMessage());
        }
        if (audioResource.size() > 0) {
            Log.e("dev_test", "parseSpecialResource:putAll");
            mAudioResource.putAll(audioResource);

        }


        /*
         * 将resource映射用的id映射到时间线
         */
        JSONObject timelineJson;
        JSONArray stagesJsonArray;
        JSONArray musicJsonArray;
        try {
            timelineJson = JsonUtil.getParameterFromJson(specialJson, "timeline", new JSONObject());
            stagesJsonArray = JsonUtil.getParameterFromJson(timelineJson, "stages", new JSONArray());
            musicJsonArray = JsonUtil.getParameterFromJson(timelineJson, "music", new JSONArray());
            JSONObject stageJson;
            String resourceType;
            String resourceId;
            for (int i = 0; i < stagesJsonArray.length(); i++) {
                stageJson = stagesJsonArray.getJSONObject(i);
                // resource_type defaults to video; only video and image stage ids are remapped,
                // other types keep their resource_id.
                resourceType = JsonUtil.getParameterFromJson(stageJson, "resource_type", "video");
                resourceId = JsonUtil.getParameterFromJson(stageJson, "resource_id", "");
                if (TextUtils.equals(resourceType, "video")) {
                    // An unknown id maps to null, and JSONObject.put with a null value removes the
                    // key from the stage entry.
                    resourceId = idToVideoMapping.get(resourceId);
                    stageJson.put("resource_id", resourceId);
                } else if (TextUtils.equals(resourceType, "image")) {
                    resourceId = idToImageMapping.get(resourceId);
                    stageJson.put("resource_id", resourceId);
                }
                stagesJsonArray.put(i, stageJson);
            }

            for (int i = 0; i < musicJsonArray.length(); i++) {
                JSONObject musicJson = musicJsonArray.getJSONObject(i);
                String id = JsonUtil.getParameterFromJson(musicJson, "resource_id", "");

                // An audio id not declared in this resource section maps to null, which removes
                // resource_id from the music entry.
                String resId = idToAudioMapping.get(id);
                musicJson.put("resource_id", resId);
                musicJsonArray.put(i, musicJson);
            }
            timelineJson.put("stages", stagesJsonArray);
            timelineJson.put("music", musicJsonArray);
            specialJson.put("timeline", timelineJson);
        } catch (Exception e) {
            throw new CodeMessageException(196869, "新增Stage资源配置迁移出错");
        }

        /*
         * 将action中水印的id映射出来
         */
        JSONObject actionsJson;
        JSONArray videoActionJsonArray;
        try {
            actionsJson = JsonUtil.getParameterFromJson(specialJson, "actions", new JSONObject());
            videoActionJsonArray = JsonUtil.getParameterFromJson(actionsJson, "video_actions", new JSONArray());
            JSONObject videoActionJson;
            String id, resourceId;
            // For each typed input of each video action, text, image and gif ids are replaced by
            // their internal ids; image and gif inputs also get a copy of the resource JSON
            // embedded under resource.
            for (int i = 0; i < videoActionJsonArray.length(); i++) {
                videoActionJson = videoActionJsonArray.getJSONObject(i);
                JSONArray inputJsonArray;
                inputJsonArray = JsonUtil.getParameterFromJson(videoActionJson, "inputs", new JSONArray());
                JSONObject inputJson;
                for (int j = 0; j < inputJsonArray.length(); j++) {
                    inputJson = inputJsonArray.getJSONObject(j);
                    if (!JsonUtil.hasParameter(inputJson, "type")) {
                        continue;
                    }
                    String type = inputJson.getString("type");
                    id = JsonUtil.getParameterFromJson(inputJson, "id", "");
                    if (TextUtils.equals(type, "text")) {
                        resourceId = idToTextMapping.get(id);
                        inputJson.put("id", resourceId);
                    } else if (TextUtils.equals(type, "image")) {
                        resourceId = idToImageMapping.get(id);
                        inputJson.put("id", resourceId);
                        // The image must have been declared in the resource section just parsed or
                        // already be in mImageResource; otherwise the lookup yields null and the
                        // catch below reports the 196872 error.
                        inputJson.put("resource", mImageResource.get(resourceId).getJsonClone());
                    } else if (TextUtils.equals(type, "gif")) {
                        resourceId = idToGifMapping.get(id);
                        inputJson.put("id", resourceId);
                        inputJson.put("resource", mGifResource.get(resourceId).getJsonClone());
                    }
                    inputJsonArray.put(j, inputJson);
                }
                videoActionJson.put("inputs", inputJsonArray);
                videoActionJsonArray.put(i, videoActionJson);
            }
            actionsJson.put("video_actions", videoActionJsonArray);
            specialJson.put("actions", actionsJson);
        } catch (Exception e) {
            throw new CodeMessageException(196872, "全局水印actions出错");
        }

        idToImageMapping.clear();
        idToTextMapping.clear();
        idToVideoMapping.clear();
        idToAudioMapping.clear();

        return specialJson;
    }
  

  /**
   * Rebuilds mActions from video_actions: each entry is built by name, a leading OpenGLAction or
   * benchmark entry is handed to doChangeStaticFilter, and the rest are checked for duplicate ids,
   * timed, registered in mActionsTable and appended in order. It fails when the list ends up
   * empty.
   */
  private void parseVideoActions(JSONObject json) throws Exception {
    JSONArray videoActions;
    try {
      videoActions = json.getJSONArray("video_actions");
    } catch (Exception exp) {
      throw new CodeMessageException(196872, "解析视频actions出错");
    }
    if (videoActions == null) {
      throw new CodeMessageException(196873, "找不到actions");
    }
    mActions.clear();

    for (int i = 0; i < videoActions.length(); i++) {
      JSONObject actionJSON = videoActions.getJSONObject(i);
      BaseAction action;
      String actionName = JsonUtil.getParameterFromJson(actionJSON, "name", "");

      for (String name : BEAUTY_ACTION) {
        if (actionName.equals(name)) {
          // Beauty entries are renamed to beauty plus their position before construction, so the
          // entry at index 3 becomes beauty3.
          actionJSON.put("id", "beauty" + i);
        }
      }

      if (TextUtils.isEmpty(actionName)) {
        throw new CodeMessageException(196874,
            "ActionName为空，请检查Json。");
      }

      action = (BaseAction) EntityGeneratorProtocol.generateEntity(actionName,
          new Object[] {actionJSON});
      if (action == null) {
        throw new CodeMessageException(196877,
            "找不到" + actionName + "，请确认该Action是否已经注册。");
      }
      String actionId = action.getActionId();

      // Transit actions carry a join count under extra, defaulting to 0.
      if (actionId.startsWith("transit_insert")) {
        int finalJoinnum = JsonUtil.getParameterFromJson(actionJSON,
            "extra",
            0).intValue();
        action.setExtra(finalJoinnum);
      }

      // Only the first entry can become the benchmark; it skips the duplicate check and timing,
      // since doChangeStaticFilter sets it to the full timeline at index 0.
      boolean needRemove = i == 0 && "OpenGLAction".equals(actionName);
      boolean benchmark = i == 0 && "benchmark".equals(actionId);

      if (needRemove || benchmark) {
        doChangeStaticFilter(action);
        continue;
      }

      // Ids already in mActionsTable, including ones left from an earlier parse, count as
      // duplicates.
      if (mActionsTable.get(actionId) != null) {
        throw new CodeMessageException(196876,
            "ActionId冲突：" + action.getActionName() + "@" + actionId);
      }

      action.setIndex(i);
      // 瞬时类型不计算绝对时间。
      if ("momentary".equals(mType)) {
        action.setAbsoluteStartPoint(0);
        action.setAbsoluteLength(1);
      } else if ("timeline".equals(action.getBase())) {
        calculateAbsoluteAction(0, mTimelineLength, action);
      } else if ("stage".equals(action.getBase())) {
        BaseStage stage = mStagesTable.get(action.getBaseInfo());
        if (stage == null) {
          throw new CodeMessageException(196875,
              "找不到" + action.getActionName() + actionId + "的参考系（" + action
                  .getBase() + ":" + action.getBaseInfo() + "）");
        }
        calculateAbsoluteAction(stage.absoluteStartPoint, stage.absoluteLength, action);
      } else if ("action".equals(action.getBase())) {
        String baseInfo = action.getBaseInfo();
        FrameBufferActionBundle actionBundle = mActionsTable.get(baseInfo);
        if (actionBundle == null || actionBundle.getAction(baseInfo) == null) {
          throw new CodeMessageException(196875,
              "找不到" + action.getActionName() + actionId + "的参考系（" + action
                  .getBase() + ":" + action.getBaseInfo() + "）");
        }
        BaseAction referenceAction = actionBundle.getAction(baseInfo);
        calculateAbsoluteAction(referenceAction.getAbsoluteStartPoint(),
            referenceAction.getAbsoluteLength(), action);
      }
      // Reads the counter back from ids such as insert7 or clone12: substring(6) and substring(5)
      // drop the prefixes, and insert7 sets mInsertActionNum to 8. Ids that only contain the word
      // elsewhere, such as transit_insert3, leave non-digit text and are ignored. The last such id
      // in list order decides the value.
      String end = "";
      if (actionId.contains("insert")) {
        end = actionId.substring(6);
      } else if (actionId.contains("clone")) {
        end = actionId.substring(5);
      }
      if (!TextUtils.isEmpty(end) && TextUtils.isDigitsOnly(end)) {
        int num = Integer.parseInt(end);
        mInsertActionNum = num + 1;
      }
      mActions.add(action);
      // The bundle is registered under the action's own id so renderCertainAction and the refresh
      // methods can find it.
      FrameBufferActionBundle actionBundle = getFrameBufferActionBundle(action, actionId);
      actionBundle.bindAction(actionId, action);
      action.onInitialized();
      action.attachCacheManager(mGLCachePoolsManager);
    }
    if (mActions.size() < 1) {
      throw new CodeMessageException(196878,
          "Action不能为空");
    }
  }

  /**
   * Renders one action into the texture slot named bundleId instead of the main output, so the
   * second stage of a transition gets its own effects; the result replaces the default texture
   * under bundleId and the action is kept in mPreActions for later framebuffer cleanup. Unknown
   * ids are skipped.
   */
  private void preRenderTransitAction(String actionId, String bundleId) {
    FrameBufferActionBundle actionBundle = mActionsTable.get(actionId);
    if (actionBundle == null) {
      return;
    }
    BaseAction action = actionBundle.getAction(actionId);
    if (action == null) return;
    if (!action.isAlreadyAdded()) {
      action.onAdded(mRenderContext);
    }
    action.beforeRender(mRenderContext, bundleId);
    action.onRender(mRenderContext);
    TextureBundle bundle = action.getFrameBufferTextureBundle();
    if (bundle != null) {
      mRenderContextHelper.setDefaultTexture(mRenderContext, bundle, bundleId);
    }
    action.afterRender(mRenderContext);
    if (!mPreActions.contains(action)) mPreActions.add(action);
  }

  /**
   * During a transition, runs the benchmark and the chosen cover effects on the second stage's
   * texture in slot second, then stores the result as the "transit" texture under first, which
   * renderStages passes as the second stage's id.
   */
  private void preTransitSecondStageRenderActions(String first, String second) {
    @SuppressWarnings("unchecked")
    LinkedList<String> copy = (LinkedList<String>) mForegroundActions.clone();
    List<String> actionsForSelect = new ArrayList<>();
    try {
      preRenderTransitAction("benchmark", second);
      for (String k : copy) {
        // Overlays, transitions and the benchmark are left out of the selection; the benchmark is
        // rendered explicitly above.
        if (k.contains("text_layer") || k.contains("watermark") || k
            .contains("gifmark") || k.contains("transit_insert")
            || TextUtils.equals(k, "benchmark")) {
          continue;
        }
        actionsForSelect.add(k);
      }
      List<BaseAction> preRenderActions = selectCoverEffectAction(actionsForSelect);
      for (BaseAction f : preRenderActions) {
        preRenderTransitAction(f.getActionId(), second);
      }
      TextureBundle bundle = mRenderContext.getDefaultTexture("100000");
      mRenderContextHelper.setTexture(mRenderContext, "transit", first, bundle);
    } catch (ConcurrentModificationException e) {
      LogUtils.e("TimelineRender", "at perRenderActions: " + e.getMessage());
    }
  }



  /**
   * Only for transit actions leaving the foreground: clears the framebuffers of the actions
   * pre-rendered for the second stage and frees the transit's own bundle.
   */
  private void recycleActionFBO(BaseAction action) {
    if (action.getActionId().contains("transit_insert")) {
      if (mPreActions != null && mPreActions.size() > 0) {
        for (BaseAction a : mPreActions) {
          a.clearSelfFBO();
        }
        mPreActions.clear();
      }
      releaseTransitFbo(action.getActionId());
    }
  }

  /**
   * Walks mStages over [startIndex, endIndex) and sorts each stage into in range (shown now), near
   * range (to be preloaded) or out of range, sending onPreAdded, onAdded, reset or onRemoved to
   * match its previous membership in mForegroundStages and mPreForegroundStages. In-range stages
   * go into inRangeStages and near ones into nearRangeStages; out-of-range stages that were
   * foreground or pre-added join mRemoveStages.
   */
  private void refreshStageLifecycle(int startIndex, int endIndex, long absoluteTime,
      LinkedList<BaseStage> inRangeStages,
      LinkedList<BaseStage> nearRangeStages, boolean isQuit) {
    long preAbsoluteEndTime;
    int lastRangeIndex = mStages.size() + 1;
    int lastStageIndex = mStages.size();
    for (int i = startIndex; i < endIndex; i++) {
      BaseStage stage = mStages.get(i);
      long stageStart = stage.getAbsoluteStartPoint();
      long stageEnd = stageStart + stage.getAbsoluteLength();
      // Open at the stage start and closed at its end, with the same first-stage and last-stage
      // extensions as getRemoveStartIndex.
      boolean isInRange =
          (absoluteTime > stageStart && absoluteTime <= stageEnd) || (mTimelineStartAt == stageStart
              && absoluteTime <= stageStart) || (mTimelineStartAt + mTimelineLength == stageEnd
              && absoluteTime >= stageEnd);
      boolean isNearRange = false;
      if (isInRange && i < lastRangeIndex) {
        lastRangeIndex = i;
      }
      // Near range is the stage right after the first in-range stage found in this call. When that
      // in-range stage lasts over 3000 ms, the next stage only counts as near once the time passes
      // the in-range stage's start minus 3000 ms.
      if (lastRangeIndex + 1 == i) {
        isNearRange = true;
        if (mStages.get(lastRangeIndex).getAbsoluteLength() > 3 * 1000) {
          if (absoluteTime > mStages.get(lastRangeIndex).getAbsoluteStartPoint() - 3 * 1000) {
            isNearRange = true;
          } else {
            isNearRange = false;
          }
        }
        // Here i - 1 equals lastRangeIndex. If the time already lies inside this stage while the
        // previous stage has not ended, the two overlap as in a transition and this stage is
        // promoted to in range: previous [0,5000), this [4000,9000) and time 4500 make both in
        // range.
        preAbsoluteEndTime =
            mStages.get(i - 1).getAbsoluteLength() + mStages.get(i - 1).getAbsoluteStartPoint();
        if (absoluteTime >= stageStart && absoluteTime < stageEnd && absoluteTime
            < preAbsoluteEndTime) {
          isInRange = true;
          isNearRange = false;
        }
      }

      // 当前时间进入当前阶段
      if (isInRange || (mTimelineStartAt == stageStart && absoluteTime <= stageStart)
          || (mTimelineStartAt + mTimelineLength == stageEnd && absoluteTime >= stageEnd)) {
        boolean needAdd = true;
        for (BaseStage selectStage : mForegroundStages) {
          if (TextUtils.equals(selectStage.stageId, stage.stageId)) {
            needAdd = false;
            break;
          }
        }
        // With pre-added stages on record, a stage among them is not pre-added again; with none
        // but some foreground stages, the stage is treated as already prepared and only its
        // grabber cache is checked.
        boolean needPreAdd = true;
        if (mPreForegroundStages.size() > 0) {
          for (BaseStage selectStage : mPreForegroundStages) {
            if (TextUtils.equals(selectStage.stageId, stage.stageId)) {
              needPreAdd = false;
              break;
            }
          }
        } else if (mForegroundStages.size() > 0) {
          needPreAdd = false;
        }
        if (needPreAdd) {
          LogUtils.d("Timeline", stage.stageId + " refreshStageOA inRange " + stage
              + " lastRangeIndex:" + lastStageIndex + " sync:" + (lastRangeIndex >= lastStageIndex));
          // lastStageIndex starts at the list size and then takes lastRangeIndex, so the flag is
          // true only for in-range stages after the first one found in this call, and for
          // onPreAdded also only when isQuit is set.
          stage.onPreAdded(mRenderContext, isQuit && lastRangeIndex >= lastStageIndex);
        } else {
          stage.checkCacheGrabber(lastRangeIndex >= lastStageIndex);
        }
        if (needAdd) {
          // Taking the stage out of mRemoveStages cancels a pending releaseConvertInGL for a stage
          // that is coming back.
          mRemoveStages.remove(stage);
          stage.onAdded(mRenderContext);
          stage.attachSoundTouch(mSoundTouch);
        }
        inRangeStages.add(stage);
        lastStageIndex = lastRangeIndex;
      } else if (isNearRange) {
        boolean isInForegroundStages = false;
        for (BaseStage selectStage : mForegroundStages) {
          if (TextUtils.equals(selectStage.stageId, stage.stageId)) {
            isInForegroundStages = true;
            break;
          }
        }
        if (!isInForegroundStages) {
          boolean needPreAdd = true;
          for (BaseStage selectStage : mPreForegroundStages) {
            if (TextUtils.equals(selectStage.stageId, stage.stageId)) {
              needPreAdd = false;
              break;
            }
          }
          if (needPreAdd) {
            LogUtils.d("Timeline", stage.stageId + " preAdd of refreshStageOA nextPre " + stage);
            stage.onPreAdded(mRenderContext, false);
          } else {
            LogUtils.d("Timeline", stage.stageId + " preAdd of refreshStageOA check " + stage);
            stage.checkCacheGrabber(false);
          }
        } else {
          // A stage that was shown but is now only near, for example after a backward seek, is
          // reset instead of removed.
          mRemoveStages.remove(stage);
          stage.reset(mRenderContext, false);
        }
        nearRangeStages.add(stage);
      } else {
        boolean removeForegrountStageNeedPreRemove = false;
        boolean isInForegroundStages = false;
        boolean isInPreStages;
        for (BaseStage selectStage : mForegroundStages) {
          if (TextUtils.equals(selectStage.stageId, stage.stageId)) {
            isInForegroundStages = true;
            break;
          }
        }
        if (!isInForegroundStages) {
          isInPreStages = false;
          for (BaseStage selectStage : mPreForegroundStages) {
            if (TextUtils.equals(selectStage.stageId, stage.stageId)) {
              isInPreStages = true;
              break;
            }
          }
          removeForegrountStageNeedPreRemove = isInPreStages;
        }
        // Only stages that were foreground or pre-added get onRemoved; others out of range are
        // left alone.
        if (isInForegroundStages || removeForegrountStageNeedPreRemove) {
          // remove lifecycle task
          LogUtils.d("Timeline", "refreshStageOperationsAt needRemove " + stage);
          mRemoveStages.add(stage);
          stage.onRemoved(mRenderContext);
        }
      }
    }
  }


  /**
   * Deletes the GL texture of a text resource found through ResourceManager by key and clears its
   * "text" slot; glDeleteTextures needs a current GL context.
   */
  private void releaseTextTexture(String path) {
    int[] id = new int[1];
    TextResource resource = ResourceManager.getInstance().getText(path);
    if (resource != null) {
      TextureBundle bundle = mRenderContext.getTexture("text", resource.id);
      if (bundle != null && bundle.textureId > 0) {
        id[0] = bundle.textureId;
        GLES20.glDeleteTextures(1, id, 0);
        mRenderContextHelper.clearTexture(mRenderContext, "text", resource.id);
      }
    }
  }

  /**
   * Sends onRemoved to every music stage and drops the pending music schedule, without clearing
   * the music lists themselves.
   */
  private synchronized void removeMusicStageImmediately() {
    for (int j = 0; j < mMusicStages.size(); j++) {
      MusicStage stage = mMusicStages.get(j);
      if (stage != null)
        stage.onRemoved(mRenderContext);
    }
    mMusicStageOperationList.clear();
  }



  /**
   * Renders one action and makes its output the default texture for the next action, also stored
   * under ("action", id). Actions without their own framebuffer draw into their bundle's FBO at
   * the output size; actions with their own take their texture and FBO from the action. Unknown
   * ids are skipped, and mRenderResult.fbo ends as the FBO of the last action rendered.
   */
  private void renderCertainAction(String actionId) {
    this.actionId = actionId;
    FrameBufferActionBundle actionBundle = mActionsTable.get(actionId);
    if (actionBundle == null) return;
    BaseAction action = actionBundle.getAction(actionId);
    if (action == null) return;
    // Foreground actions are added lazily on their first render, since refreshActionOperationsAt
    // only updates the id list.
    if (!action.isAlreadyAdded()) {
      action.onAdded(mRenderContext);
    }
    action.beforeRender(mRenderContext);
    if (!action.isFrameBufferSelf()) {
      actionBundle.bindFbo(mRenderContext.getOutputWidth(), mRenderContext.getOutputHeight());
      action.onRender(mRenderContext);
      TextureBundle bundle = actionBundle.getTextureBundle();
      mRenderContextHelper.setDefaultTexture(mRenderContext, bundle);
      mRenderContextHelper.setTexture(mRenderContext, "action", action.getActionId(), bundle);
      mRenderResult.fbo = actionBundle.getFboId();
      actionBundle.unbindFbo();
    } else {
      action.onRender(mRenderContext);
      TextureBundle bundle = action.getFrameBufferTextureBundle();
      mRenderContextHelper.setDefaultTexture(mRenderContext, bundle);
      mRenderContextHelper.setTexture(mRenderContext, "action", action.getActionId(), bundle);
      mRenderResult.fbo = action.getSelfFbo();
      //不需要解绑
    }
    action.afterRender(mRenderContext);
  }


  /**
   * Picks which effects render when several are active. Ids split on "insert", so temp_insert5
   * gives head temp_ and number 5; once a temp_ id is met earlier picks are dropped and later
   * non-temp ids skipped. Actions sharing the first pick's start stack together; one with another
   * start replaces the set if its number is higher or either id has no number. insert3 at 0,
   * insert5 at 1000, insert4 at 0 leave only insert5.
   */
  private List<BaseAction> selectCoverEffectAction(List<String> keys) {
    List<BaseAction> result = new ArrayList<>();
    String lastTag = "";
    Iterator<String> itr = keys.iterator();
    while (itr.hasNext()) {
      String key = itr.next();
      String[] name = key.split("insert");
      BaseAction action = getActionWithActionIdInTable(key);
      if (action != null) {
        if (TextUtils.equals(lastTag, "temp_") && !TextUtils.equals(name[0], "temp_")) {
          continue;
        }
        if (TextUtils.equals(name[0], "temp_") && !TextUtils.equals(lastTag, "temp_")) {
          result.clear();
          lastTag = "temp_";
        }
        if (result.size() != 0
            && action.getAbsoluteStartPoint() != result.get(0).getAbsoluteStartPoint()) {
          String[] m = result.get(0).getActionId().split("insert");
          if (m.length < 2 || name.length < 2) {
            result.clear();
            result.add(action);
            continue;
          }
          int n = Integer.parseInt(m[1]);
          int z = Integer.parseInt(name[1]);
          if (n < z) {
            result.clear();
            result.add(action);
          }
        } else {
          result.add(action);
        }
      }
    }
    return result;
  }


  /**
   * Schedules add (3) at an action's start and remove (4) at its end; with a loop cycle other than
   * -1 it schedules one pair per cycle. Negative starts and non-positive lengths get nothing.
   * Start 1000, length 5000, cycle 2000, loop start 500, loop length 1000: round(2.5) = 3 windows,
   * 1500-2500, 3500-4500 and 5500-6000, the last clipped to the end.
   */
  private void setActionOperation(BaseAction action) {
    long loopCycle = action.getLoopCycle();
    long startAt = action.getAbsoluteStartPoint();
    long length = action.getAbsoluteLength();
    long endAt = startAt + length;
    if (startAt >= 0 && length > 0) {
      if (loopCycle == -1L) {
        OperationStruct operation = new OperationStruct();
        operation.id = action.getActionId();
        operation.timestamp = startAt;
        operation.operation = 3;
        OperationStruct.setOperationStruct(operation, mActionOperationList);
        operation = new OperationStruct();
        operation.id = action.getActionId();
        operation.timestamp = endAt;
        operation.operation = 4;
        OperationStruct.setOperationStruct(operation, mActionOperationList);
      } else {
        long loopStart = action.getLoopStart();
        long loopLength = action.getLoopLength();
        int loopTime = Math.round(length / (loopCycle * 1.0f));
        OperationStruct operation;
        for (int i = 0; i < loopTime; i++) {
          long start = startAt + loopStart + i * loopCycle;
          long end = start + loopLength;
          if (end >= endAt) {
            end = endAt;
          }
          operation = new OperationStruct();
          operation.id = action.getActionId();
          operation.timestamp = start;
          operation.operation = 3;
          OperationStruct.setOperationStruct(operation, mActionOperationList);
          operation = new OperationStruct();
          operation.id = action.getActionId();
          operation.timestamp = end;
          operation.operation = 4;
          OperationStruct.setOperationStruct(operation, mActionOperationList);
        }
      }

    }
  }

  /**
   * Schedules the add at operationEndTime and the removal length ms later; resetMusicOperationList
   * passes the stage's own start, forceSetMusicStageOperation the current render time.
   */
  private void setMusicStageOperation(BaseStage stage, long operationEndTime) {
    long startAt = stage.absoluteStartPoint;
    long length = stage.absoluteLength;
    if (startAt >= 0 && length > 0) {
      addMusicStageOperation(stage, operationEndTime);
      delMusicStageOperation(stage, operationEndTime + length);
    }
  }

  /**
   * Applies a size only while mNeedSetOutputSize is set, then clears it, so later calls in the
   * same session are ignored until the flag is raised again.
   */
  private void setOutputWidthHeight(int width, int height) {
    if (mNeedSetOutputSize) {
      mRenderContextHelper.setOutputWidth(mRenderContext, width);
      mRenderContextHelper.setOutputHeight(mRenderContext, height);
      mNeedSetOutputSize = false;
    }
  }

  /**
   * Schedules pre-add 2000 ms before start (or at start when start is at most 2000), add at start
   * and remove at end; stage 5000-9000 gives 3000, 5000 and 9000. In single-stage mode the range
   * is first divided by the stage speed and the stage clipped to it: show 4000-8000 at speed 2
   * gives 2000-4000, so stage 3000-6000 becomes 3000-4000.
   */
  private void setStageOperation(BaseStage stage) {
    long startAt = stage.getAbsoluteStartPoint();
    long endAt = startAt + stage.getAbsoluteLength();
    long start;
    long end;
    if (!needShowCertainRange) {
      start = startAt;
      end = endAt;
    } else {
      long showCertainStartAt = (long) ((float) mShowCertainStartAt / stage.getStageInfo().getSpeed());
      long showCertainEndAt = (long) ((float) (mShowCertainStartAt + mShowCertainLength) / stage.getStageInfo().getSpeed());
      if (endAt <= showCertainStartAt || startAt >= showCertainEndAt) {
        return;
      }
      start = startAt <= showCertainStartAt ? showCertainStartAt : startAt;
      end = endAt >= showCertainEndAt ? showCertainEndAt : endAt;
    }
    if (start >= 0 && end > 0) {
      OperationStruct operation = new OperationStruct();
      operation.id = stage.stageId;
      operation.timestamp = start > 2000 ? start - 2000 : start;
      operation.operation = 2;
      OperationStruct.setOperationStruct(operation, mStageOperationList);
      operation = new OperationStruct();
      operation.id = stage.stageId;
      operation.timestamp = start;
      operation.operation = 3;
      OperationStruct.setOperationStruct(operation, mStageOperationList);
      operation = new OperationStruct();
      operation.id = stage.stageId;
      operation.timestamp = end;
      operation.operation = 4;
      OperationStruct.setOperationStruct(operation, mStageOperationList);
    }
  }

  /**
   * Applies the rotation to every stage; mCurDegree is set by the caller.
   */
  private void updateDegreeState(int degree) {
    if (mStages.size() > 0) {
      Iterator<BaseStage> it = mStages.iterator();
      while (it.hasNext()) {
        BaseStage stage = it.next();
        stage.setCurrentDegree(degree);
      }
    }
  }

  /**
   * Pushes the display mode to every stage.
   */
  private void updateDisplayState(int index) {
    if (mStages.size() > 0) {
      Iterator<BaseStage> it = mStages.iterator();
      while (it.hasNext()) {
        BaseStage stage = it.next();
        stage.setDisplayMode(index);
      }
    }
  }

    // 更新音频音量
    private void updateMusicVolume(float volume) {
        // Only stages with id music take the volume; other music stages keep theirs.
        if (mMusicStages.size() > 0) {
            for (BaseStage stage : mMusicStages) {
                if ("music".equals(stage.stageId)) {
                    stage.setCurrentVolume(volume);
                }
            }
        }
    }
    // 更新records数据内容
    private void updateRecords(BaseAction baseAction, LinkedList<ActionRevertInfo> recordList) {
        for (ActionRevertInfo actionRevertInfo : recordList) {
            for (BaseAction action : actionRevertInfo.actions) {
                // Matched by id in every snapshot, so records keep the moved start and length of
                // the live action.
                if (action.getActionId().equals(baseAction.getActionId())) {
                    action.setAbsoluteStartPoint(baseAction.getAbsoluteStartPoint());
                    action.setAbsoluteLength(baseAction.getAbsoluteLength());
                }
            }
        }
    }

    /**
     * 更新镜头速度
     * @param beat 新的速度
     */
    private void updateSpeedState(float beat) {
        if (mStages.size() > 0) {
            for (BaseStage stage : mStages) {
                // Length scales by old speed over new speed: 6000 ms at 1.0 becomes 3000 ms at
                // 2.0. Start points are not moved here.
                stage.setAbsoluteLength((long) (stage.getAbsoluteLength() *
                        stage.getCurSpeed() / beat));
                stage.setCurrentSpeed(beat);
            }
        }
    }

    /**
     * 更新镜头音量
     * @param volume 音量值
     */
    private void updateVideoVolume(float volume) {
        // Applies the same volume to every visual stage.
        if (mStages.size() > 0) {
            for (BaseStage stage : mStages) {
                stage.setCurrentVolume(volume);
            }
        }
    }

    /**
     * isAdd chooses mActionRecords when true and mSelfDoRecords when false.
     */
    @Override
    public boolean abuseRecord(int currentsNum, boolean isAdd) {
        return doAbuseRecord(currentsNum, isAdd);
    }

    /**
     * Returns each audio frame of this frame's stage and music segments to the FrameReleaser,
     * clears the segment maps and lets the foreground stages and every music stage finish the
     * frame. render exposed these maps in mRenderResult, so callers must be done with them before
     * this runs.
     */
    @Override
    public void afterRender() {
        for (FrameSegment frameSegment : mStageRenderFrameSegments.values()) {
            for (BaseFrame baseFrame : frameSegment.audioQueue) {
                mFrameReleaser.release(baseFrame);
            }
            frameSegment.clear();
        }

        mStageRenderFrameSegments.clear();
        for (int index = 0; index < mForegroundStages.size(); index++) {
            BaseStage stage = mForegroundStages.get(index);
            stage.afterRender(mRenderContext);
        }

        for (FrameSegment frameSegment : mMusicRenderFrameSegments.values()) {
            for (BaseFrame baseFrame : frameSegment.audioQueue) {
                mFrameReleaser.release(baseFrame);
            }
            frameSegment.clear();
        }
        mMusicRenderFrameSegments.clear();

        for (int index = 0; index < mMusicStages.size(); index++) {
            BaseStage audio = mMusicStages.get(index);
            audio.afterRender(mRenderContext);
        }

        currentsInRendering = false;

    }

    @Override
    public void beforeRender() {
        // Drains the deferred queues before a frame, so stage release and action onRemoved happen
        // on the render side rather than in the editing call that queued them.
        currentsInRendering = true;
        while (mStagesReleaseQueue.size() > 0) {
            BaseStage stage = mStagesReleaseQueue.pop();

            stage.release();
        }

        while (mActionsRemoveQueue.size() > 0) {
            BaseAction action = mActionsRemoveQueue.pop();
            action.onRemoved(mRenderContext);
        }
    }

    // 获取时间轴转场重叠数量
    public long caculateOverlapTransitNum() {
        // Total transit overlap over all stages.
        return caculateOverlapTransitNum(-1);
    }

    /**
     * 计算镜头的绝对起点和绝对时长
     *
     * @param beginAt 开始时间绝对值
     * @param totalTime 视频总时长
     * @param stage         当前镜头数据
     */
    public void calculateAbsoluteStage(long beginAt, long totalTime, BaseStage stage) {
        // Length is filled only while it is still 0, so a length computed earlier is kept. A
        // percentage start of 20 from the end with total 10000 gives beginAt + 8000.
        if (stage.absoluteLength == 0L) {
            if (stage.isLengthPercentage) {
                stage.setAbsoluteLength((long) (totalTime * stage.length / 100.0));
            } else {
                stage.setAbsoluteLength((long) stage.length);
            }
        }

        if (stage.isStartPointPercentage) {
            stage.setAbsoluteStartPoint(beginAt +
                    (long) (totalTime * (stage.fromEnd ? 1.0 - stage.startPoint / 100.0 : stage.startPoint / 100.0)));
        } else {
            stage.setAbsoluteStartPoint(beginAt +
                    (long) (stage.fromEnd ? totalTime - stage.startPoint : stage.startPoint));
        }
    }

    /**
     * 改变从index位置后的所有action的initTime
     *
     * @param index index后的镜头改变action的initTime
     * @param newStartTime initTime的增量
     * @param actionsMap 镜头hash对应的action id列表
     */
    public void changeActionsStartTime(int index,
                                       long newStartTime,
                                       HashMap<String, List<String>> actionsMap) {
        // Nothing happens when index is the last stage. For each stage after index, its hash
        // selects the action ids in actionsMap, and each action found in mActions is shifted by
        // newStartTime and updated in all three record lists.
        if (index != mStages.size() - 1 && actionsMap != null && actionsMap.size() > 0) {
            for (int i = index + 1; i < mStages.size(); i++) {
                // getStages refills the shared list on every call, which is why it is read again
                // inside the loop.
                List<StageInfo> stageInfoList = getStages();
                StageInfo stageInfo = stageInfoList.get(i);
                List<String> actionIdList = actionsMap.get(stageInfo.getStageHash());
                if (actionIdList != null && actionIdList.size() != 0) {
                    for (String actionId : actionIdList) {
                        BaseAction action = getActionWithActionId(actionId);
                        if (action != null) {
                            action.setAbsoluteStartPoint(action.getAbsoluteStartPoint() + newStartTime);
                            LogUtils.d("Timeline","changeActionsStartTime: newStartTime: " + action.getAbsoluteStartPoint());
                            updataAllRecordList(action);
                        }
                    }
                }

            }
        }

    }

    /**
     * With isOnly a snapshot is recorded first so the change can be reverted. The new beauty
     * actions come from the JSON's video_actions after the usual resource remap, and the action
     * schedule is rebuilt at the current render time afterwards.
     */
    @Override
    public boolean changeBeautyFilter(JSONObject beautyFilter, boolean isOnly) throws CodeMessageException {
        dynamicOperateStateCheck();
        boolean result;
        if (mRenderContext == null) {
            return false;
        }

        if (isOnly) {
            doInsertActionEditRecord(true);
        }

        if (beautyFilter != null) {
            ParseResult resultInfo = parseInsertInfo(beautyFilter);
            result = doChangeBeautyFilter(resultInfo.needDealActions);
        } else {
            result = doChangeBeautyFilter(null);
        }
        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());

        return result;
    }

    /**
     * Delegates to the filter control; a null answer becomes false, anything else is cast to
     * boolean.
     */
    @Override
    public boolean changeGlobalFilter(JSONObject globalFilter, boolean isDelete) throws CodeMessageException {
        RenderContext context = mRenderContext;
        boolean result = false;
        if (context == null) {
            return false;
        }

        if (mVideoHandleFilterControl == null) {
            mVideoHandleFilterControl = new VideoHandleFilterControl(this, context);
        }

        Object object = mVideoHandleFilterControl.handleVideo(
                280, 4480, globalFilter, isDelete);
        if (object != null) {
            result = (boolean) object;
        }

        return result;
    }

    /**
     * Delegates to the watermark control; a null answer becomes false.
     */
    @Override
    public boolean changeGlobalWatermark(JSONObject watermark, boolean isAdd) throws CodeMessageException {
        RenderContext context = mRenderContext;
        boolean result = false;
        if (context == null) {
            return false;
        }

        if (mVideoHandleWaterMaskControl == null) {
            mVideoHandleWaterMaskControl = new VideoHandleWaterMaskControl(this, context);
        }

        Object object = mVideoHandleWaterMaskControl.handleVideo(
                277, watermark, isAdd);
        if (object != null) {
            result = (boolean) object;
        }

        return result;
    }

    /**
     * 改变是否需要更新操作
     *
     * @param needupdate 是否需要更新
     */
    public synchronized void changeNeedUpdateOperation(boolean needupdate) {
        mNeedUpdateOperation = needupdate;
    }

    /**
     * 设置当前展示镜头的index
     *
     * @param index 当前镜头的index
     */
    public synchronized void changeShowingStageIndex(long index) {
        mShowingStageIndex = index;
    }

    /**
     * 设置临时的操作列表
     *
     * @param tempactionlist 临时列表
     */
    public synchronized void changeTempActionList(LinkedList<OperationStruct> tempactionlist) {
        mTempActionList = tempactionlist;
    }

    /**
     * 设置时间轴总时长
     *
     * @param time 时长
     */
    public synchronized void changeTimeLineLength(long time) {
        mTimelineLength = time;
    }

    /**
     * 设置时间轴起点时间
     *
     * @param startAt 时间轴偏移长度
     */
    public synchronized void changeTimelineStartAt(long startAt) {
        mTimelineStartAt = startAt;
    }

    /**
     * 设置正在触摸添加action的起点时间
     * @param time 起点时间
     */
    public synchronized void changeTouchAddActionStartAt(long time) {
        mTouchAddActionStartAt = time;
    }

    /**
     * 设置正在触摸添加的action的列表
     *
     * @param actionlits actionlist
     */
    public synchronized void changeTouchAddActions(LinkedList<BaseAction> actionlits) {
        mTouchAddActions = actionlits;
    }

    /**
     * 检查当前渲染位置是否仍在时长范围内
     *
     * @return 未超出时长时返回true
     */
    public boolean checkLength() {
        long totalLength = mRenderContext.getRenderAbsoluteDur();
        // In single-stage mode the cursor is measured from the shown start: start 4000, length
        // 3000 and cursor 6000 give 2000 < 3000, so true.
        long currentLength = needShowCertainRange ? totalLength - mShowCertainStartAt : totalLength;
        long handledLength = needShowCertainRange ? mShowCertainLength : mTimelineLength;
        return currentLength < handledLength;
    }

    /**
     * 检测时间轴状态是否支持当前接口执行
     *
     * @param tips   提示信息
     * @param target 允许的状态值
     * @throws CodeMessageException 状态不符合时抛出
     */
    public void checkState(String tips, int... target) throws CodeMessageException {
        int targetCount = 0;
        // Passes when mState equals any of the listed values; repeated values are harmless.
        for (int state : target) {
            if (state == mState) {
                ++targetCount;
            }
        }

        if (targetCount <= 0) {
            throw new CodeMessageException(196880, tips + "\n状态值不符合条件，当前状态值：" + mState);
        }
    }

    @Override
    public void clearMarkRecords(int type) {
        doClearMarkRecords(type);
    }

    /**
     * Drops every text and gif resource and the actions whose ids contain text_layer or gifmark,
     * queuing those actions for onRemoved and clearing their action textures; image, video and
     * audio resources stay. Walking backwards keeps removals from shifting entries not yet
     * visited.
     */
    @Override
    public void clearResource() {
        mTextResource.clear();
        for (int index = mActions.size() - 1;index >= 0;index--) {
            BaseAction action = mActions.get(index);
            if (action.getActionId().contains("text_layer")) {
                mActions.remove(action);
                mActionsTable.remove(action.getActionId());
                mActionsRemoveQueue.add(action);
                mRenderContextHelper.clearTexture(mRenderContext, "action", action.getActionId());
            }
        }

        mGifResource.clear();
        for (int index = mActions.size() - 1;index >= 0;index--) {
            BaseAction action = mActions.get(index);
            if (action.getActionId().contains("gifmark")) {
                mActions.remove(action);
                mActionsTable.remove(action.getActionId());
                mActionsRemoveQueue.add(action);
                mRenderContextHelper.clearTexture(mRenderContext, "action", action.getActionId());
            }
        }
    }

    /**
     * 音频处理
     * @param changeLength 改变的长度
     */
    public void dealMusicStage(long changeLength) {
        if (mMusicStages == null || mMusicStages.size() == 0) {
            return;
        }

        for (MusicStage stage : mMusicStages) {
            // Only the stage with id music is stretched; its start stays put and the timeline is
            // set again from the new length.
            if (stage != null && TextUtils.equals("music", stage.stageId)) {
                stage.setAbsoluteLength(stage.getAbsoluteLength() + changeLength);
                stage.setAbsoluteVideoLength(stage.getAbsoluteMusicLength() + changeLength);
                try {
                    stage.setTimeline(stage.absoluteStartPoint, stage.getAbsoluteLength());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 调整覆盖整个时间轴的action的时长
     * @param newSpeedLength 时长的增量
     */
    public void dealWholeAction(long newSpeedLength) {
        if (mActions == null || mActions.size() == 0) {
            return;
        }

        // Only the global filter (OpenGLAction), benchmark and watermark grow with the timeline;
        // the new length is also pushed into the feature map so saved output reflects it.
        for (BaseAction action : mActions) {
            // 仅处理OpenGLAction、全局滤镜和水印
            if (TextUtils.equals("OpenGLAction", action.getActionName()) ||
                    "benchmark".equals(action.getActionId()) ||
                    "watermark".equals(action.getActionId())) {
                action.setAbsoluteLength(action.getAbsoluteLength() + newSpeedLength);
                try {
                    action.setTimeline(action.getAbsoluteStartPoint(), action.getAbsoluteLength());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mGLFeatureMapManager != null) {
                    mGLFeatureMapManager.updateCertainFeature(
                            action, "length", String.valueOf(action.getAbsoluteLength()));
                }
            }
        }
    }

    /**
     * 删除某一个action
     *
     * @param action 待删除的action
     */
    public void deleteAction(BaseAction action) {
        LogUtils.d("Timeline", " deleteAction: " + action.toString());
        for (int index = mActions.size() - 1;index >= 0;index--) {
            // Matched by identity, so a different object with the same id is left in place;
            // records are purged by id either way.
            if (mActions.get(index) == action) {
                action.onRemoved(mRenderContext);
                mActions.remove(index);
                mActionsTable.remove(action.getActionId());
                mActionsRemoveQueue.add(action);
                mRenderContextHelper.clearTexture(mRenderContext, "action", action.getActionId());
                deleteResource(action);
                break;
            }
        }

        delAllRecords(action.getActionId());
    }

    /**
     * 删除区间内的action
     *
     * @param startAt 区间起点
     * @param endAt 区间终点
     * @return 是否有action被处理
     * @throws CodeMessageException 处理失败时抛出
     */
    @Override
    public boolean deleteActionsIn(long startAt, long endAt) throws CodeMessageException {
        // Records a snapshot before cutting so the delete can be reverted, then rebuilds the
        // schedule so the foreground matches the new action times.
        dynamicOperateStateCheck();
        boolean result;
        if (mRenderContext == null) {
            return false;
        }

        doInsertActionEditRecord(true);

        result = doDeleteActionsIn(startAt, endAt);
        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());

        return result;
    }

    /**
     * Delegates to the divide control; a null answer becomes false.
     */
    @Override
    public boolean divideVideoStage(int index, long divideTime) throws Exception {
        LogUtils.d("Timeline", "divideVideoStage " + index + " " + divideTime);
        RenderContext context = mRenderContext;
        if (mVideoDivideControl == null) {
            mVideoDivideControl = new VideoDivideControl(this, context);
        }

        Object object = mVideoDivideControl.handleVideo(256, index, divideTime);
        return object != null && (boolean) object;
    }

    /**
     * 处理静态滤镜的改变： 若不为空,则创建，否则直接删除
     *
     * @param staticFilter 静态滤镜
     * @return 是否处理成功
     */
    public synchronized boolean doChangeStaticFilter(BaseAction staticFilter) throws CodeMessageException {
        // Removes the first action with id benchmark, queued for onRemoved; null input stops there
        // with true.
        for (int current = 0; current < mActions.size();current++) {
            BaseAction action = mActions.get(current);
            if (TextUtils.equals(action.getActionId(), "benchmark")) {
                // 移除之前的action
                mActions.remove(current);
                mActionsRemoveQueue.add(action);
                break;
            }
        }

        if (staticFilter == null) {
            return true;
        }

        try {
            // The new benchmark is rebuilt from a copy of the filter's JSON, spans the whole
            // timeline and goes to index 0.
            JSONObject inputJson = new JSONObject(staticFilter.getInputJson().toString());
            BaseAction action = (BaseAction) EntityGeneratorProtocol.generateEntity(staticFilter.getActionName(), new Object[]{inputJson});
            if (action == null) {
                return false;
            }

            action.setActionIdJson("benchmark");
            action.setAbsoluteStartPoint(0L);
            action.setAbsoluteLength(mTimelineLength);
            action.setTimeline(0L, mTimelineLength);
            action.onInitialized();
            action.attachCacheManager(mGLCachePoolsManager);
            FrameBufferActionBundle actionBundle = getFrameBufferActionBundle(action, "benchmark");
            actionBundle.bindAction("benchmark", action);
            mActions.add(0, action);
        } catch (Exception e) {
            throw new CodeMessageException(196872, "全局滤镜修改失败");
        }
        return true;
    }

    /**
     * 删除区间内的action 针对action是否跨越了区间做不同的处理
     *
     * @param beginpoint 区间起点
     * @param endpoint 区间终点
     * @return 是否有action被处理
     * @throws CodeMessageException 处理失败时抛出
     */
    public synchronized boolean doDeleteActionsIn(long beginpoint, long endpoint) throws CodeMessageException {
        // Cuts every ordinary action against [beginpoint, endpoint): actions ending inside keep
        // their front, actions starting inside keep their back, actions spanning it keep the front
        // and gain a clone for the back. Pieces of 100 ms or less are removed, and so is any
        // action whose start is not before its end. Clones are appended and registered after the
        // loop.
        LinkedList<BaseAction> newAddActions = new LinkedList<>();
        LinkedHashMap<String, String> needRemapIds = new LinkedHashMap<>();
        LinkedHashMap<String, String> needRevertRemapIds = new LinkedHashMap<>();
        if (mActions.size() == 0) {
            return false;
        } else {
            boolean actionDealed = false;
            for (int current = 0; current < mActions.size();current++) {
                BaseAction action = mActions.get(current);
                long actionDur = action.getAbsoluteLength();
                long actionStart = action.getAbsoluteStartPoint();
                long actionEnd = actionDur + actionStart;
                String actionName = action.getActionName();

                // Benchmark, watermark, gif, text and transit actions are left out of the cut.
                if (TextUtils.equals(action.getActionId(), "benchmark") ||
                        TextUtils.equals(action.getActionId(), "watermark") ||
                        action.getActionId().contains("gifmark") ||
                        TextUtils.equals(action.getActionId(), "text_layer") ||
                        action.getActionId().startsWith("transit_insert")) {
                    continue;
                }

                // 时长无效的action直接删除
                if (actionStart >= actionEnd) {
                    mActions.remove(current);
                    mActionsTable.remove(action.getActionId());
                    mActionsRemoveQueue.add(action);
                    current--;
                    continue;
                }

                // The returned flag is overwritten per action, so it reports the outcome of the
                // last action reaching these branches.
                if (beginpoint >= actionEnd) {
                    // action在删除区间之前
                    actionDealed = false;
                } else if (actionEnd <= endpoint) {
                    // action结束于删除区间内：保留前半截，过短则删除
                    if (beginpoint > actionStart && (actionDur = beginpoint - actionStart) > 100) {
                        try {
                            action.setAbsoluteStartPoint(actionStart);
                            action.setAbsoluteLength(actionDur);
                            action.setTimeline(actionStart, actionDur);
                        } catch (Exception e) {
                            throw new CodeMessageException(196872, e.getMessage());
                        }
                    } else {
                        mActions.remove(current);
                        mActionsTable.remove(action.getActionId());
                        mActionsRemoveQueue.add(action);
                        current--;
                    }
                    actionDealed = true;
                } else if (actionStart < endpoint) {
                    if (actionStart >= beginpoint) {
                        // 只保留后半截
                        actionDur = actionEnd - endpoint;
                        if (actionDur > 100) {
                            try {
                                action.setAbsoluteStartPoint(endpoint);
                                action.setAbsoluteLength(actionDur);
                                action.setTimeline(endpoint, actionDur);
                            } catch (Exception e) {
                                throw new CodeMessageException(196872, e.getMessage());
                            }
                        } else {
                            mActions.remove(current);
                            mActionsTable.remove(action.getActionId());
                            mActionsRemoveQueue.add(action);
                            current--;
                        }
                    } else {
                        // action跨越整个区间：保留前半截，并复制出后半截
                        actionDur = beginpoint - actionStart;
                        if (actionDur > 100) {
                            try {
                                action.setAbsoluteStartPoint(actionStart);
                                action.setAbsoluteLength(actionDur);
                                action.setTimeline(actionStart, actionDur);
                            } catch (Exception e) {
                                throw new CodeMessageException(196872, e.getMessage());
                            }
                        } else {
                            mActions.remove(current);
                            mActionsTable.remove(action.getActionId());
                            mActionsRemoveQueue.add(action);
                            current--;
                        }

                        long cloneDur = actionEnd - endpoint;
                        if (cloneDur > 100) {
                            try {
                                JSONObject actionJSON = new JSONObject(action.getInputJson().toString());
                                BaseAction cloneAction = (BaseAction) EntityGeneratorProtocol.generateEntity(actionName, new Object[]{actionJSON});
                                if (cloneAction != null) {
                                    String addId = "clone" + mInsertActionNum;
                                    mInsertActionNum++;
                                    cloneAction.setAbsoluteStartPoint(endpoint);
                                    cloneAction.setAbsoluteLength(cloneDur);
                                    cloneAction.setTimeline(endpoint, cloneDur);
                                    cloneAction.setActionIdJson(addId);
                                    // needRemapIds lets the clone's inputs that named the original
                                    // point to the clone; needRevertRemapIds leads back to the
                                    // original id for the bundle lookup.
                                    needRemapIds.put(action.getActionId(), addId);
                                    needRevertRemapIds.put(addId, action.getActionId());
                                    newAddActions.add(cloneAction);
                                }
                            } catch (Exception e) {
                                throw new CodeMessageException(196872, e.getMessage());
                            }
                        }
                    }
                    actionDealed = true;
                }
            }

            HashMap<String, FrameBufferActionBundle> prepareToAddActionMaps = new HashMap<>();
            for (BaseAction action : newAddActions) {
                try {
                    action.setCloneInputIdJson(needRemapIds);

                    String addId = action.getActionId();
                    // The clone is bound into the bundle registered under the original id, created
                    // if absent, and that bundle is registered under the clone id as well.
                    FrameBufferActionBundle actionBundle = getFrameBufferActionBundle(action, needRevertRemapIds.get(addId));
                    actionBundle.bindAction(addId, action);
                    prepareToAddActionMaps.put(addId, actionBundle);

                    action.onInitialized();
                    action.attachCacheManager(mGLCachePoolsManager);
                } catch (Exception e) {
                    throw new CodeMessageException(196872, e.getMessage());
                }
            }

            // Clones are appended after the loop so the loop does not visit them.
            mActions.addAll(newAddActions);

            mActionsTable.putAll(prepareToAddActionMaps);

            needRemapIds.clear();
            return actionDealed;
        }
    }

    /**
     * 在区间内插入action
     */
    public synchronized boolean doInsertAction(LinkedList<BaseAction> newActions,
                                               long beginpoint,
                                               long endpoint) throws CodeMessageException {

        // A null list or a range shorter than 100 ms inserts nothing. Otherwise each action gets
        // id insert plus the counter, spans [beginpoint, endpoint), has inputs naming the old ids
        // rewritten to the new ones, and is bound into the bundle found under its old id before
        // being appended.
        if (newActions == null || endpoint - beginpoint < 100) {
            return false;
        }

        LinkedHashMap<String, String> rmmapping = new LinkedHashMap<>();
        LinkedHashMap<String, String> wannaRevertMap = new LinkedHashMap<>();
        LinkedList<BaseAction> prepareToAdd = new LinkedList<>();
        for (int index = 0; index < newActions.size();index++) {
            BaseAction action = newActions.get(index);
            String actionId = action.getActionId();
            String newId = "insert" + mInsertActionNum;
            mInsertActionNum++;
            try {
                action.setAbsoluteStartPoint(beginpoint);
                action.setAbsoluteLength(endpoint - beginpoint);
                action.setTimeline(beginpoint, endpoint - beginpoint);
                action.setActionIdJson(newId);
                rmmapping.put(actionId, newId);
                wannaRevertMap.put(newId, action.getActionId());
                prepareToAdd.add(action);
            } catch (Exception e) {
                throw new CodeMessageException(196872, "时间轴处理失败");
            }
        }

        HashMap<String, FrameBufferActionBundle> prepareToAddActionMaps = new HashMap<>();
        for (BaseAction action : prepareToAdd) {
            try {
                action.setCloneInputIdJson(rmmapping);

                String addId = action.getActionId();
                FrameBufferActionBundle actionBundle = getFrameBufferActionBundle(action, wannaRevertMap.get(addId));
                actionBundle.bindAction(addId, action);
                prepareToAddActionMaps.put(addId, actionBundle);

                action.onInitialized();
                action.attachCacheManager(mGLCachePoolsManager);
            } catch (Exception e) {
                throw new CodeMessageException(196872, e.getMessage());
            }
        }

        mActions.addAll(prepareToAdd);

        mActionsTable.putAll(prepareToAddActionMaps);

        return true;

    }


    /**
     * Snapshots the action list: each action is rebuilt from its JSON with the same id and
     * absolute times and bound into the bundle found under that id. The snapshot, tagged with the
     * current render time, is appended to mActionRecords or mSelfDoRecords; entities that come
     * back null are left out.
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
        if (isActionRecord) {
            mActionRecords.add(info);
        } else {
            mSelfDoRecords.add(info);
        }

    }

    /**
     * Inserts with insertState 1, which zeroes the transitions on both sides of the insert point.
     */
    public boolean doInsertStage(LinkedList<BaseStage> pasteStages, int index) throws CodeMessageException {
        return doInsertStage(pasteStages, index, 1);
    }


    /**
     * A negative index leaves single-stage mode and seeks to 0; an index past the end returns
     * false. Stage 3000-7000 gives start 3001 and length 4000.
     */
    public boolean doShowCertainStage(int index) {
        if (index >= mStages.size())
            return false;
        if (index >= 0) {
            BaseStage stage = mStages.get(index);
            mShowingStageIndex = index;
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

    /**
     * Swaps two stages, then lays out every stage from the lower index on end to end, starting at
     * the start of whichever of the two was earlier, numbers index as position plus 1 and
     * re-sorts. A[0,2000) B[2000,5000) C[5000,6000) swapping 0 and 2 give C[0,1000) B[1000,4000)
     * A[4000,6000).
     */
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
        // These crossed entries are overwritten by the loop below, which puts every stage from
        // minIndex on back under its own id.
        mStagesTable.remove(endStage.stageId);
        mStagesTable.remove(startStage.stageId);
        mStagesTable.put(endStage.stageId, startStage);
        mStagesTable.put(startStage.stageId, endStage);

        long startPoint = startIndex < endIndex ? startStage.absoluteStartPoint : endStage.absoluteStartPoint;

        for (int i = minIndex; i < mStages.size(); i++) {
            BaseStage timeStage = mStages.get(i);
            long nextStartPoint = startPoint + timeStage.absoluteLength;
            // A non-positive length does not move the running start backwards.
            if (nextStartPoint <= startPoint) {
                nextStartPoint = startPoint;
            }
            try {
                timeStage.setAbsoluteStartPoint(startPoint);
                timeStage.setTimeline(startPoint, timeStage.absoluteLength);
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
            // increment is how far the cursor is into the shown stage, measured from its start
            // before the swap; the shown index follows the moved stage and the seek keeps that
            // offset.
            long increment = mRenderContext.getRenderAbsoluteDur() - curEndPoint;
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
        // The allowed values come from the state numbers used by the process control.
        checkState(
                "开始动态操作 必须在正在播放、暂停、准备的状态下才可以执行",
                16, 17, 18, 20, 24
        );
    }

    /**
     * Reparses resources and actions from a copy of tlJson while playing; both action collections
     * are emptied first and stages are left as they are.
     */
    @Override
    public void dynamicParseJson(JSONObject tlJson) throws Exception {
        dynamicOperateStateCheck();

        try {
            mActions.clear();
            mActionsTable.clear();

            JSONObject input = new JSONObject(tlJson.toString());
            parseResource(input);
            parseActions(input);
            mInputJson = input;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Delegates to the effect control; a null answer becomes false.
     */
    @Override
    public boolean finishDynamicActionAdd() throws CodeMessageException {
        if (mRenderContext == null) {
            return false;
        }
        if (mVideoHandleEffectControl == null) {
            mVideoHandleEffectControl = new VideoHandleEffectControl(this, mRenderContext);
        }
        Object effectInfo = mVideoHandleEffectControl.handleVideo(281, 4497, null, false);
        if (effectInfo != null)
            return (Boolean) effectInfo;
        else
            return false;
    }


    /**
     * For music stages not in the foreground, schedules them to start now when the render time
     * divided by mCurSpeed is past both the stage's music start and its own length: time 8000 at
     * speed 2 compares 4000.
     */
    public void forceSetMusicStageOperation() {
        for (int i = 0; i < mMusicStages.size(); i++) {
            MusicStage stage = mMusicStages.get(i);
            if (!mForegroundMusicStages.contains(stage)) {
                long curTimelineTime = mRenderContext.getRenderAbsoluteDur();
                long renderAbsoluteDur = (long) (curTimelineTime / mCurSpeed);
                if (stage.getAbsoluteMusicStartPoint() < renderAbsoluteDur && renderAbsoluteDur > stage.selfLength) {
                    setMusicStageOperation(stage, curTimelineTime);
                }
            }
        }
    }

    /**
     * Writes the live state back into mInputJson: resources, and in adaptive mode the stages
     * clipped to the visible window and shifted so it starts at 0, the music stages, and each
     * action's JSON after saving its feature values.
     */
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

            // Each resource section is replaced by the current map contents.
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

            if ("adaptive".equals(mType)) {
                startPoint = mTimelineStartAt;
                endPoint = mTimelineStartAt + mTimelineLength;
                double speed;
                int degree;
                for (BaseStage nowStage : mStages) {
                    // A video stage's saved speed is its clip speed times the applied speed, and
                    // its degree is the sum mod 360, so 270 + 180 gives 90.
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

                    // Window 1000-9000 and stage 500-3000 give start 0 and length 2000; stages
                    // ending at or before the window start are not written.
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
                // The feature map is saved into each action before its JSON is read, so edited
                // parameters appear in the output.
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

    /**
     * Only type 0 is supported, looked up through mActionsTable; anything else gives null.
     */
    @Override
    public IAction getAction(String actionId, int type) {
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

    /**
     * One message per action in list order; extend_json stays unset when an action has no report
     * fields.
     */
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

    /**
     * Linear search of mActions, unlike getActionWithActionIdInTable which uses the bundle table.
     */
    public BaseAction getActionWithActionId(String actionId) {
        for (BaseAction action : getActions()) {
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

    /**
     * Empty while mState is 0; otherwise stage audio first, then music audio, skipping stages
     * without any.
     */
    @Override
    public LinkedList<AudioInfo> getAudiosInfo() {
        LinkedList<AudioInfo> result = new LinkedList<>();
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
        if (displayMode == 1) {
            displayMode = 0;
        } else if (displayMode == 2) {
            displayMode = 1;
        }
        return displayMode;
    }

    /**
     * Takes output size, frame rate and sample rate from the first stage, and the other fields
     * from the first VideoStage when the first stage is not one. With an image stage then a video
     * stage, the video's info gets the image stage's size and rates. No stages give a new
     * ExportInfo.
     */
    @Override
    public ExportInfo getExportInfo() {
        if (mStages.size() > 0) {
            ExportInfo videoInfo = null;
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
     * Returns the bundle registered under actionId; when there is none it wraps action in a new
     * bundle and registers it. An existing bundle comes back as is, so callers bind the action
     * themselves.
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
            // Only FrameStage instances contribute image info.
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
        // The new stage id is the index plus 2, and the rotation is reset to 0.
        BaseStage stage = mStages.get(stageIndex);
        boolean isSplitStage = stage instanceof VideoStage;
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
        insertStage.put("id", String.valueOf(stageIndex + 1 + 1));
        JSONObject timeLine = insertStage.getJSONObject("timeline");
        long stageStartPoint = timeLine.getLong("start_point");
        long stageLength = timeLine.getLong("length");

        // Timeline start 2000, length 6000 and insert point 5000 give start 5000, length 3000. For
        // a video at speed 2 with source start 10000, the source start becomes 10000 + 3000 * 2 =
        // 16000 and length 6000, and speed is reset to 1.
        stageLength = stageLength - (insertPoint - stageStartPoint);
        stageStartPoint = insertPoint;
        insertStage.put("degree", 0);
        if (isSplitStage) {
            double speed = insertStage.getDouble("speed");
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

    public int getLastStageIndex() {
        return this.mLastMaxStageIndex;
    }

    @Override
    public long getLength() {
        return mTimelineLength;
    }

    public List<MusicInfo> getMusicMessage() {
        List<MusicInfo> data = new LinkedList<>();
        for (int i = 0; i < this.mMusicStages.size(); i++) {
            data.add(mMusicStages.get(i).getMusicInfo());
        }
        return data;
    }

    public LinkedList<MusicStage> getMusicStages() {
        return this.mMusicStages;
    }

    public HashMap<String, MusicStage> getMusicStagesTable() {
        return this.mMusicStagesTable;
    }

    @Override
    public float getMusicVolume() {
        return mCurMusicVolume;
    }

    public boolean getNeedShowCertainRange() {
        return this.needShowCertainRange;
    }

    public boolean getNeedUpdateOperation() {
        return mNeedUpdateOperation;
    }

    public LinkedList<BaseStage> getPreForegroundStages(){
        return this.mPreForegroundStages;
    }

    @Override
    public RenderContext getRenderContext() {
        return mRenderContext;
    }

    public LinkedList<ActionRevertInfo> getRevertRecords() {
        return this.mRevertRecords;
    }

    public LinkedList<ActionRevertInfo> getSelfDoRecords() {
        return this.mSelfDoRecords;
    }

    public long getShowingStageIndex() {
        return this.mShowingStageIndex;
    }

    @Override
    public float getSpeed() {
        return this.mCurSpeed;
    }

    @Override
    public IStage getStage(String type, int index) {
        // type is used as a stage id, and only index 0 is supported.
        if (index == 0) {
            return mStagesTable.get(type);
        }
        return null;
    }

    public StageComparator getStageComparator() {
        return this.mStageComparator;
    }

    public List<StageInfo> getStages() {
        mStageInfos.clear();
        if (mStages == null || mStages.size() == 0) {
            return mStageInfos;
        }
        for (BaseStage stage : mStages) {
            mStageInfos.add(stage.getStageInfo());
        }
        return mStageInfos;
    }

    public LinkedList<BaseStage> getStagesReleaseQueue() {
        return this.mStagesReleaseQueue;
    }

    public HashMap<String, BaseStage> getStagesTable() {
        return this.mStagesTable;
    }

    @Override
    public long getStartAt() {
        return this.mTimelineStartAt;
    }

    @Override
    public int getState() {
        return this.mState;
    }

    public LinkedList<OperationStruct> getTempActionList() {
        return this.mTempActionList;
    }

    public LinkedHashMap<String, TextResource> getTextResource() {
        return this.mTextResource;
    }

    public long getTouchAddActionStartAt() {
        return this.mTouchAddActionStartAt;
    }

    public LinkedList<BaseAction> getTouchAddActions() {
        return this.mTouchAddActions;
    }

    @Override
    public String getType() {
        return this.mType;
    }

    public List<VideoInfo> getVideoMessage() {
        List<VideoInfo> data = new LinkedList<>();
        for (int i = 0; i < this.mStages.size(); i++) {
            if (mStages.get(i) instanceof VideoStage) {
                data.add(mStages.get(i).getVideoInfo());
            }
        }
        return data;
    }

    public LinkedHashMap<String, LocalResource> getVideoResource() {
        return this.mVideoResource;
    }

    @Override
    public float getVideoVolume() {
        return this.mCurVideoVolume;
    }

    @Override
    public void initSeek() throws Exception {
        LogUtils.i("Timeline", "initSeek mState=" + mState);
        // Seek is enabled only in the listed states; the flag is also what suspendSeek reads.
        checkState("视频Seek初始化必须在正在播放、暂停、准备的状态下才可以执行", 16,
                17,
                18,
                19);
        currentSeekAvailble = true;
        initSeekAbility();
    }

    /**
     * Records a snapshot, parses the JSON with resource remapping, inserts any stages at index 0,
     * and inserts actions over [startAT, endAt], first cutting existing ones there when delete is
     * set. The result comes from the last step that ran.
     */
    @Override
    public boolean insertAction(JSONObject json, long startAT, long endAt, boolean delete) throws CodeMessageException {

        dynamicOperateStateCheck();
        if (mRenderContext == null) {
            return false;
        }

        doInsertActionEditRecord(true);

        ParseResult parseResult = parseInsertInfo(json);
        LinkedList<BaseStage> needDealStages = parseResult.needDealStages;
        LinkedList<BaseAction> needDealActions = parseResult.needDealActions;

        boolean ret = false;
        if (needDealStages != null) {
            ret = doInsertStage(needDealStages, 0);
            refreshStageOperationsAt(mRenderContext.getRenderAbsoluteDur());
        }

        if (needDealActions != null) {
            if (delete) doDeleteActionsIn(startAT, endAt);
            ret = doInsertAction(needDealActions, startAT, endAt);
        }

        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());

        return ret;
    }

    /**
     * After a successful insert, new video stages get seek ability and stay paused. Unless
     * insertStageMode is 256, the growth of the timeline stretches the music stage and
     * whole-timeline actions, and actions of the stages after the insert shift by the growth plus
     * the change in transit overlap.
     */
    public boolean insertStage(LinkedList<BaseStage> stages, int actionMode, int insertStageMode) throws CodeMessageException {
        if (stages != null) {
            HashMap<String, List<String>> beforeActionHashMap = getActionMap();
            long oldLength = mTimelineLength;
            long oldOverLapLength = caculateOverlapTransitNum();
            if (doInsertStage(stages, actionMode, insertStageMode)){
                for (BaseStage insertStage : stages) {
                    if (insertStage instanceof VideoStage) {
                        VideoStage videoStage = (VideoStage) insertStage;
                        videoStage.initSeekAbility();
                        videoStage.setNeedAutoPlayWhenAdd(false);
                        videoStage.pausedRender();
                    }
                }
            }else {
                return false;
            }
            // 插入模式为256时不调整音乐和action的时间
            if (insertStageMode != 256){
                long changeLength = mTimelineLength - oldLength;
                dealMusicStage(changeLength);
                dealWholeAction(changeLength);
                changeActionsStartTime(actionMode + stages.size() - 1, changeLength + caculateOverlapTransitNum() - oldOverLapLength, beforeActionHashMap);
            }
        }
        return true;
    }

    /**
     * Delegates to the insert control; a null answer becomes false.
     */
    @Override
    public boolean insertVideoStage(JSONObject json, int actionMode) throws CodeMessageException {
        int method = 273;
        LogUtils.d(TAG, "insertVideoStage " + actionMode);
        if (mRenderContext == null) {
            return false;
        }

        if (mVideoInsertControl == null){
            mVideoInsertControl = new VideoInsertControl(this, mRenderContext);
        }
        Object result = mVideoInsertControl.handleVideo(method, json, actionMode);

        return result != null && (boolean) result;
    }

    public boolean ismCameraRecordEndFlag() {
        return this.mCameraRecordEndFlag;
    }

    /**
     * Loads textures only for foreground stages whose resource is a known image without a valid
     * texture yet; lut stages use the LUT loader, others load at the output size.
     */
    public void loadForegroundResource() throws Exception {
        synchronized (mImageResource) {
            for (BaseStage stage : mForegroundStages) {
                if (stage == null || !mImageResource.containsKey(stage.resourceId)) {
                    continue;
                }
                TextureBundle bundle = mRenderContext.getTexture("image", stage.resourceId);
                if (bundle != null && bundle.textureId > 0) {
                    continue;
                }
                TextureBundle textureBundle = "lut".equals(stage.resourceType) ?
                        TextureBundleUtil.loadLutTexture(stage.getImageInfo().url) :
                        TextureBundleUtil.loadTexture(stage.getImageInfo().url, mOutputWidth, mOutputHeight, GLES20.GL_TEXTURE0);
                mRenderContextHelper.setTexture(mRenderContext, "image", stage.resourceId, textureBundle);
            }
        }
    }

    /**
     * Like loadResource, but images used by any stage are skipped; text textures are deleted and
     * rebuilt on every call.
     */
    public void loadResNonInStages() throws Exception {
        mNeedLoadResource = false;
        synchronized (mImageResource) {
            for (Map.Entry<String, ImageLocalResource> entry : mImageResource.entrySet()) {
                String key = entry.getKey();
                ImageLocalResource value = entry.getValue();
                // Ids starting with # are resolved through ResourceManager instead of the local
                // entry.
                if (key.startsWith("#")) {
                    value = ResourceManager.getInstance().getImage(key);
                }

                // 跳过已被 mStages 使用的资源，未被使用的才加载
                boolean isResourceInStages = false;
                for (BaseStage stage : mStages){
                    if (value != null && stage.resourceId.equals(value.id)){
                        isResourceInStages = true;
                        break;
                    }
                }
                if (isResourceInStages){
                    continue;
                }

                if (value != null) {
                    TextureBundle bundle = mRenderContext.getTexture("image", value.id);
                    if (bundle != null && bundle.textureId > 0) {
                        continue;
                    }
                    TextureBundle textureBundle = "lut".equals(value.type) ?
                            TextureBundleUtil.loadLutTexture(value.path) :
                            TextureBundleUtil.loadTexture(value.path, mOutputWidth, mOutputHeight, GLES20.GL_TEXTURE0);
                    mRenderContextHelper.setTexture(mRenderContext, "image", value.id, textureBundle);
                }
            }
        }
        for (Map.Entry<String, TextResource> entry : mTextResource.entrySet()) {
            String key = entry.getKey();
            TextResource text = ResourceManager.getInstance().getText(key);
            TextureBundle bundle = mRenderContext.getTexture("text", text.id);
            if (bundle != null && bundle.textureId > 0) {
                int[] textures = new int[1];
                textures[0] = bundle.textureId;
                GLES20.glDeleteTextures(1, textures, 0);
            }
            String content = text.content;
            int size = text.size;
            // Portrait (0 or 180) wraps text at the output width, landscape at the output height;
            // a text's own non-zero width overrides both.
            int width = mDeviceOrient == 0 || mDeviceOrient == 180 ? mOutputWidth : mOutputHeight;
            width = text.width == 0 ? width : text.width;
            TextureBundle textureBundle = TextureBundleUtil.loadFontTexture(content, size, width, text.argb);
            mRenderContextHelper.setTexture(mRenderContext, "text", text.id, textureBundle);
        }
    }

    /**
     * Loads every image resource that lacks a valid texture and rebuilds every text texture; it
     * calls into GLES20, so it needs a current GL context.
     */
    @Override
    public void loadResource() throws Exception {
        mNeedLoadResource = false;
        synchronized (mImageResource) {
            for (Map.Entry<String, ImageLocalResource> entry : mImageResource.entrySet()) {
                String key = entry.getKey();
                ImageLocalResource value = entry.getValue();
                if (key.startsWith("#")) {
                    value = ResourceManager.getInstance().getImage(key);
                }
                if (value != null) {
                    TextureBundle bundle = mRenderContext.getTexture("image", value.id);
                    if (bundle != null && bundle.textureId > 0) {
                        continue;
                    }
                    TextureBundle textureBundle = "lut".equals(value.type) ?
                            TextureBundleUtil.loadLutTexture(value.path) :
                            TextureBundleUtil.loadTexture(value.path, mOutputWidth, mOutputHeight, GLES20.GL_TEXTURE0);
                    mRenderContextHelper.setTexture(mRenderContext, "image", value.id, textureBundle);
                }
            }
        }

        for (Map.Entry<String, TextResource> entry : mTextResource.entrySet()) {
            String key = entry.getKey();
            TextResource text = ResourceManager.getInstance().getText(key);
            TextureBundle bundle = mRenderContext.getTexture("text", text.id);
            if (bundle != null && bundle.textureId > 0) {
                int[] textures = new int[1];
                textures[0] = bundle.textureId;
                GLES20.glDeleteTextures(1, textures, 0);
            }
            String content = text.content;
            int size = text.size;
            int width = mDeviceOrient == 0 || mDeviceOrient == 180 ? mOutputWidth : mOutputHeight;
            width = text.width == 0 ? width : text.width;
            TextureBundle textureBundle = TextureBundleUtil.loadFontTexture(content, size, width, text.argb);
            mRenderContextHelper.setTexture(mRenderContext, "text", text.id, textureBundle);
        }
    }

    /**
     * True as soon as one foreground image stage lacks a valid texture.
     */
    public boolean needLoadForeRes() {
        synchronized (mImageResource) {
            for (BaseStage stage : mForegroundStages) {
                if (stage == null || !mImageResource.containsKey(stage.resourceId)) {
                    continue;
                }
                TextureBundle bundle = mRenderContext.getTexture("image", stage.resourceId);
                if (bundle != null && bundle.textureId > 0) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors loadResNonInStages: true when flagged, when an image not used by a stage lacks a
     * texture, or when any text lacks one.
     */
    public boolean needLoadResNonInStages() {
        if (mNeedLoadResource){
            return true;
        }
        synchronized (mImageResource) {
            for (Map.Entry<String, ImageLocalResource> entry : mImageResource.entrySet()) {
                String key = entry.getKey();
                LocalResource value = entry.getValue();
                if (key.startsWith("#")) {
                    value = ResourceManager.getInstance().getImage(key);
                }
                // 跳过已被 mStages 使用的资源，未被使用的才加载
                boolean isResourceInStages = false;
                for (BaseStage stage : mStages){
                    if (value != null && stage.resourceId.equals(value.id)){
                        isResourceInStages = true;
                        break;
                    }
                }
                if (isResourceInStages){
                    continue;
                }

                if (value != null) {
                    TextureBundle bundle = mRenderContext.getTexture("image", value.id);
                    if (bundle != null && bundle.textureId > 0) {
                        continue;
                    }
                    return true;
                }
            }
        }
        for (Map.Entry<String, TextResource> entry : mTextResource.entrySet()) {
            String key = entry.getKey();
            TextResource text = ResourceManager.getInstance().getText(key);
            TextureBundle bundle = mRenderContext.getTexture("text", text.id);
            if (bundle != null && bundle.textureId > 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Mirrors loadResource: true when flagged or when any image or text lacks a valid texture.
     */
    @Override
    public boolean needLoadResource() {
        if (mNeedLoadResource){
            return true;
        }
        synchronized (mImageResource) {
            for (Map.Entry<String, ImageLocalResource> entry : mImageResource.entrySet()) {
                String key = entry.getKey();
                LocalResource value = entry.getValue();
                if (key.startsWith("#")) {
                    value = ResourceManager.getInstance().getImage(key);
                }
                if (value != null) {
                    TextureBundle bundle = mRenderContext.getTexture("image", value.id);
                    if (bundle != null && bundle.textureId > 0) {
                        continue;
                    }
                    return true;
                }
            }
        }
        for (Map.Entry<String, TextResource> entry : mTextResource.entrySet()) {
            String key = entry.getKey();
            TextResource text = ResourceManager.getInstance().getText(key);
            TextureBundle bundle = mRenderContext.getTexture("text", text.id);
            if (bundle != null && bundle.textureId > 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    @Override
    public void needReleaseInGlThread() {
        mState = 22;
    }


    /**
     * Music is skipped in states 20, 21 and 24 even when music rendering is on.
     */
    public boolean needRenderMusic() {
        return mNeedRenderMusic && mState != 20 && mState != 24 && mState != 21;
    }

    /**
     * The benchmark is set up first, then video actions and audio actions; parseVideoActions
     * clears mActions before filling it.
     */
    public void parseActions(JSONObject timeline) throws Exception {
        JSONObject jsonAction = timeline.getJSONObject("actions");
        initBenchMark();
        parseVideoActions(jsonAction);
        parseAudioActions(jsonAction);
    }

    public ParseResult parseInsertInfo(JSONObject timeline) throws CodeMessageException {
        return parseInsertInfo(timeline, false);
    }

    /**
     * Parsing goes through the process control at step 0.
     */
    @Override
    public void parseJson(JSONObject timeline, String ext) {
        LogUtils.i("Timeline", "parseJson mState=" + mState);
        mVideoProcessControl.videoProcess(0, timeline, ext);
    }

    /**
     * Registers resources under their own ids, with no renaming, unlike parseSpecialResource.
     * Placeholder ids starting with # are kept locally but not sent to ResourceManager, while
     * texts are registered regardless.
     */
    public void parseResource(JSONObject timeline) throws Exception {
        JSONObject jsonRes = timeline.getJSONObject("resource");
        JSONArray videos = JsonUtil.getParameterFromJson(jsonRes, "video", new JSONArray());
        if (videos == null) {
            videos = new JSONArray();
        }

        for (int i = 0; i < videos.length(); i++) {
            JSONObject current_video = videos.getJSONObject(i);
            LocalResource local = new LocalResource(current_video);
            mVideoResource.put(local.id, local);
            if (!local.id.startsWith("#")) {//非内部占位id
                ResourceManager.getInstance().registerVideo(current_video);
            }
        }

        JSONArray images = JsonUtil.getParameterFromJson(jsonRes, "image", new JSONArray());
        if (images == null) {
            images = new JSONArray();
        }

        for (int i = 0; i < images.length(); i++) {
            JSONObject current_image = images.getJSONObject(i);
            ImageLocalResource local = new ImageLocalResource(current_image);
            mImageResource.put(local.id, local);
            if (!local.id.startsWith("#")) {
                ResourceManager.getInstance().registerImage(current_image);
            }
        }

        JSONArray texts = JsonUtil.getParameterFromJson(jsonRes, "text", new JSONArray());
        if (texts == null) {
            texts = new JSONArray();
        }

        for (int i = 0; i < texts.length(); i++) {
            JSONObject current_text = texts.getJSONObject(i);
            TextResource text = new TextResource(current_text);
            mTextResource.put(text.id, text);
            ResourceManager.getInstance().registerText(current_text);
        }

        JSONArray audios = JsonUtil.getParameterFromJson(jsonRes, "audio", new JSONArray());
        if (audios == null) {
            audios = new JSONArray();
        }

        for (int i = 0; i < audios.length(); i++) {
            JSONObject current_audio = audios.getJSONObject(i);
            LocalResource local = new LocalResource(current_audio);
            mAudioResource.put(local.id, local);
            Log.e("dana_test","parseResource: "+local.id);
            if (!local.id.startsWith("#")) {//非内部占位id
                ResourceManager.getInstance().registerAudio(current_audio);
            }
        }
    }


    /**
     * What parseInsertInfo extracted from one JSON fragment; any part can be null when the
     * fragment lacks it.
     */
    public class ParseResult {
        LinkedList<BaseStage> needDealStages;
        LinkedList<MusicStage> needDealMusics;
        LinkedList<BaseAction> needDealActions;

        public ParseResult(LinkedList<BaseStage> needDealStages,
                           LinkedList<MusicStage> needDealMusics, LinkedList<BaseAction> needDealActions) {
            this.needDealStages = needDealStages;
            this.needDealMusics = needDealMusics;
            this.needDealActions = needDealActions;
        }
    }

    /**
     * Builds stages by name with the async flag, output size and grabber cache, then sets their
     * absolute times by timeline mode. Returns null without a timeline key or when an entry fails
     * to construct. In adaptive mode the first stage must use base timeline with plain start and
     * length, and later ones may refer to an earlier stage in this fragment.
     */
    public LinkedList<BaseStage> parseSpecialStage(JSONObject json) throws CodeMessageException {
        if(!JsonUtil.hasParameter(json, "timeline")) {
           return null;
        }
        JSONArray stagesJson;

        try {
            stagesJson = json.getJSONObject("timeline").getJSONArray("stages");
        } catch (Exception e1) {
            throw new CodeMessageException(196880, "解析舞台Stage出错");
        }

        if (stagesJson ==null) {
            throw new CodeMessageException(196873, "找不到stages");
        }
        LinkedList<BaseStage> result = new LinkedList<>();
        HashMap<String, BaseStage> table = new HashMap<>();
        int i = 0;
        while (i < stagesJson.length()) {
            BaseStage temp;
            String name;
            try {
                JSONObject stageJson = stagesJson.getJSONObject(i);
                name = JsonUtil.getParameterFromJson(stageJson, "name", "");
                temp = (BaseStage) EntityGeneratorProtocol.generateEntity(name, new Object[]{stageJson, this.mNeedAsyncGraber, this.mOutputWidth, this.mOutputHeight, this.mGrabberCache});
            } catch (Exception e) {
                return null;
            }

            if (TextUtils.isEmpty(name)) {
                throw new CodeMessageException(197132, "StageName为空，请检查Json。");
            } else if (temp != null) {
                temp.index = i;
                // A fixed output size is pushed into each stage; in adaptive mode stages keep
                // their own.
                if (!this.mIsAdaptiveOutputSize) {
                    temp.setOutputSize(this.mOutputWidth, this.mOutputHeight);
                }
                if ("momentary".equals(this.mType)) {
                    temp.setAbsoluteStartPoint(0);
                    temp.setAbsoluteLength(1);
                } else if ("circular".equals(this.mType)) {
                    calculateAbsoluteStage(0, this.mTimelineLength, temp);
                } else if ("adaptive".equals(this.mType)) {
                    if (i != 0 || "timeline".equals(temp.base)) {
                        if ("timeline".equals(temp.base)) {
                            if (temp.isStartPointPercentage) {
                                throw new CodeMessageException(196871, "在Adaptive类型的Timeline中，基于timeline为参考系的Stage的start_point不可以是百分比形式，因为此时Timeline的总长度还未形成。");
                            } else if (temp.fromEnd) {
                                throw new CodeMessageException(196871, "在Adaptive类型的Timeline中，基于timeline为参考系的Stage的from_end不可以为true，因为此时Timeline的总长度还未形成。");
                            } else {
                                temp.setAbsoluteStartPoint((long) temp.startPoint);
                                temp.setAbsoluteLength((long) temp.length);
                            }
                        } else if ("stage".equals(temp.base)) {
                            BaseStage refer = table.get(temp.baseInfo);
                            if (refer != null) {
                                calculateAbsoluteStage(refer.absoluteStartPoint, refer.absoluteLength, temp);
                            } else {
                                throw new CodeMessageException(196871, "找不到Stage" + temp.stageId + "的参考系（" + temp.base + ":" + temp.baseInfo + "）");
                            }
                        }
                    } else {
                        throw new CodeMessageException(196871, "Adaptive类型的Timeline的第一个Stage的参考系必须为timeline");
                    }
                }
                result.add(temp);
                table.put(temp.stageId, temp);
                i++;
            } else {
                throw new CodeMessageException(197134, "找不到" + name + "，请确认该Stage是否已经注册。");
            }
        }
        table.clear();
        return result;
    }

    @Override
    public void prepare() {
        LogUtils.i("Timeline", "prepare mState=" + this.mState);
        this.mVideoProcessControl.videoProcess(16);
    }

    /**
     * Rebuilds the action schedule, drops events at or before second, and sets the foreground
     * action set directly to the actions covering second, start inclusive and end exclusive.
     * Actions that were foreground and no longer cover it get onRemoved; new ones are added lazily
     * by renderCertainAction.
     */
    public synchronized void refreshActionOperationsAt(long second) {
        Exception e;
        resetActionOperationList();
        if (this.mActionOperationList.size() > 0) {
            try {
                OperationStruct operation = this.mActionOperationList.getFirst();
                while (operation != null && this.mActionOperationList.size() > 0 && second >= operation.timestamp) {
                    this.mActionOperationList.removeFirst();
                    try {
                        operation = this.mActionOperationList.getFirst();
                    } catch (NoSuchElementException e2) {
                        e = e2;
                    }
                }
            } catch (NoSuchElementException e3) {
                e = e3;
                OperationStruct operation = null;
                while (operation != null && this.mActionOperationList.size() > 0 && second >= operation.timestamp) {
                    this.mActionOperationList.removeFirst();
                    operation = this.mActionOperationList.getFirst();
                }
            }
        }
        LinkedList<String> shouldStayActions = new LinkedList<>();
        int i = 0;
        while (i < this.mActions.size()) {
            BaseAction action = this.mActions.get(i);
            String actionId = action.getActionId();
            long actionLength = action.getAbsoluteLength();
            long actionStartAt = action.getAbsoluteStartPoint();
            // Action 1000-3000 covers 1000 and 2999 but not 3000.
            boolean shouldStay = second >= actionStartAt && second < actionLength + actionStartAt;
            if (shouldStay) {
                shouldStayActions.add(actionId);
            } else {
                boolean isBelow = false;
                if (this.mForegroundActions.size() > 0) {
                    Iterator<String> iterator = this.mForegroundActions.iterator();
                    while (iterator.hasNext()) {
                        if (TextUtils.equals(iterator.next(), actionId)) {
                            isBelow = true;
                            break;
                        }
                    }
                }
                if (isBelow) {
                    FrameBufferActionBundle bundle = this.mActionsTable.get(actionId);
                    if (bundle != null) {
                        BaseAction temp = bundle.getAction(actionId);
                        if (temp != null && temp.getActionId().equals(actionId)) {
                            temp.onRemoved(this.mRenderContext);
                        }
                    }
                }
            }
            i++;
        }
        this.mForegroundActions.clear();
        this.mForegroundActions.addAll(shouldStayActions);
    }

    @Override
    public void refreshAdaptiveTimestamp() {
        if ("adaptive".equals(this.mType)) {
            this.mRenderContextHelper.setTimestamp(this.mRenderContext, this.mRenderContext.getNextTimestamp());
        }
    }

    @Override
    public void refreshCircularTimestamp(long timestamp) {
        if ("circular".equals(this.mType)) {
            this.mRenderContextHelper.setTimestamp(this.mRenderContext, timestamp - this.mCircularBaseStartTimestamp);
        }
    }

    public void refreshForegroundAction() {
        // Handles the events due at the current render time from mActionOperationList, then those
        // from mTempActionList.
        if (!this.mNotUpdateForeActions)    {

        // operation 3 adds an action to the foreground, 4 removes it
        for (OperationStruct operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mActionOperationList); operation != null; operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mActionOperationList)) {
            BaseAction target;
            switch (operation.operation) {
                case 3:
                    FrameBufferActionBundle bundle = this.mActionsTable.get(operation.id);
                    if (bundle != null) {
                        target = bundle.getAction(operation.id);
                        if (target != null) {
                            target.onAdded(this.mRenderContext);
                            this.mForegroundActions.add(operation.id);
                            break;
                        }
                        // An id without an action moves on to the next due event.
                        continue;
                    }
                    continue;
                case 4:
                    try {
                        FrameBufferActionBundle actionBundle = this.mActionsTable.get(operation.id);
                        if (actionBundle != null) {
                            target = actionBundle.getAction(operation.id);
                            if (target != null && target.getActionId().equals(operation.id)) {
                                this.mForegroundActions.remove(operation.id);
                                target.onRemoved(this.mRenderContext);
                                // Only the main schedule frees transit framebuffers when an action
                                // leaves.
                                recycleActionFBO(target);
                                break;
                            }
                        }
                        break;
                    } catch (ConcurrentModificationException e) {
                        LogUtils.e("TimelineRender", "at refreshForegroundAction norm: " + e.getMessage());
                        break;
                    }
                default:
                    break;
            }
        }

        for (OperationStruct operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mTempActionList); operation != null; operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mTempActionList)) {
            BaseAction target;
            switch (operation.operation) {
                case 3:
                    FrameBufferActionBundle bundle = this.mActionsTable.get(operation.id);
                    if (bundle != null) {
                        target = bundle.getAction(operation.id);
                        if (target != null) {
                            target.onAdded(this.mRenderContext);
                            this.mForegroundActions.add(operation.id);
                            break;
                        }
                    }
                    break;
                case 4:
                    try {
                        FrameBufferActionBundle actionBundle = this.mActionsTable.get(operation.id);
                        if (actionBundle != null) {
                            target = actionBundle.getAction(operation.id);
                            if (target != null && target.getActionId().equals(operation.id)) {
                                this.mForegroundActions.remove(operation.id);
                                target.onRemoved(this.mRenderContext);
                                Log.e("RFA", "temp REMOVE: " + operation.id + "  " + target.getActionName());
                                break;
                            }
                        }
                        break;
                    } catch (ConcurrentModificationException e) {
                        LogUtils.e("TimelineRender", "at refreshForegroundAction temp: " + e.getMessage());
                        break;
                    }
                default:
                    break;
            }
        }
    }}

    /**
     * Handles the music events due at the current render time; an id missing from
     * mMusicStagesTable ends this call.
     */
    public void refreshForegroundMusicStage() {
        OperationStruct operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mMusicStageOperationList);
        while (operation != null) {
            switch (operation.operation) {
                case 3:
                    MusicStage target = this.mMusicStagesTable.get(operation.id);
                    this.mForegroundMusicStages.add(target);
                    if (target != null) {
                        target.onAdded(this.mRenderContext);
                        target.attachSoundTouch(this.mSoundTouch);
                        break;
                    } else {
                        return;
                    }
                case 4:
                    // Removal is matched by id in the foreground list; an id not found there
                    // changes nothing.
                    int i = 0;
                    while (i < this.mForegroundMusicStages.size()) {
                        BaseStage stage = this.mForegroundMusicStages.get(i);
                        if (stage.stageId.equals(operation.id)) {
                            stage.onRemoved(this.mRenderContext);
                            this.mForegroundMusicStages.remove(stage);
                            break;
                        } else {
                            i++;
                        }
                    }
                default:
                    break;
            }
            operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mMusicStageOperationList);
        }
    }

    public void refreshForegroundStage() {
        // Handles the stage events due at the current render time. A missing stage, a pre-add for
        // a stage already pre-added, or an add for one already shown ends this call.
        OperationStruct operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mStageOperationList);
        while (operation != null) {
            BaseStage target;
            int i;
            // operation 2 pre-adds a stage, 3 adds it, 4 removes it
            switch (operation.operation) {
                case 2:
                    target = this.mStagesTable.get(operation.id);
                    if (target == null) {
                        return;
                    }
                    for (i = 0; i < this.mPreForegroundStages.size(); i++) {
                        if (this.mPreForegroundStages.get(i).stageId.equals(target.stageId)) {
                            return;
                        }
                    }
                    LogUtils.d("Timeline", target.stageId + " preAdd of refreshForegroundStage PREADD " + target + " tl.pts=" + this.mRenderContext.getRenderAbsoluteDur());
                    this.mPreForegroundStages.add(target);
                    target.onPreAdded(this.mRenderContext, false);
                    break;
                case 3:
                    target = this.mStagesTable.get(operation.id);
                    if (target == null) {
                        return;
                    }
                    for (i = 0; i < this.mForegroundStages.size(); i++) {
                        if (this.mForegroundStages.get(i).stageId.equals(target.stageId)) {
                            return;
                        }
                    }
                    boolean isPreAdded = false;
                    for (i = 0; i < this.mPreForegroundStages.size(); i++) {
                        if (this.mPreForegroundStages.get(i).stageId.equals(target.stageId)) {
                            isPreAdded = true;
                            break;
                        }
                    }
                    // A stage added without a pre-add gets one now, with true as the second
                    // argument.
                    if (!isPreAdded) {
                        LogUtils.d("Timeline", target.stageId + " preAdd of refreshForegroundStage ADD " + target + " tl.pts=" + this.mRenderContext.getRenderAbsoluteDur());
                        target.onPreAdded(this.mRenderContext, true);
                    }

                    this.mRemoveStages.remove(target);
                    target.onAdded(this.mRenderContext);
                    target.attachSoundTouch(this.mSoundTouch);
                    this.mForegroundStages.add(target);
                    break;
                case 4:
                    boolean isRemoved = false;
                    i = 0;
                    while (i < this.mForegroundStages.size()) {
                        target = this.mForegroundStages.get(i);
                        if (target.stageId.equals(operation.id)) {
                            this.mRemoveStages.add(target);
                            LogUtils.d("Timeline", target.stageId + " onRemoved from refreshForegroundStage " + target + " tl.pts=" + this.mRenderContext.getRenderAbsoluteDur());
                            target.onRemoved(this.mRenderContext);
                            this.mForegroundStages.remove(target);
                            this.mPreForegroundStages.remove(target);
                            isRemoved = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    // only pre-added stages are left to look at
                    if (!isRemoved) {
                        i = 0;
                        while (i < this.mPreForegroundStages.size()) {
                            target = this.mPreForegroundStages.get(i);
                            if (target.stageId.equals(operation.id)) {
                                this.mRemoveStages.add(target);
                                LogUtils.d("Timeline", target.stageId + " onRemoved from refreshForgroundstage preAdd " + target + " tl.pts=" + this.mRenderContext.getRenderAbsoluteDur());
                                target.onRemoved(this.mRenderContext);
                                this.mPreForegroundStages.remove(target);
                                break;
                            } else {
                                i++;
                            }
                        }
                    }
                default:
                    break;
            }
            operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mStageOperationList);
        }
        // Kept sorted so the first stage drives the default texture in renderStages.
        if (this.mForegroundStages.size() > 1) {
            Collections.sort(this.mForegroundStages, this.mStageComparator);
        }
    }

    public void refreshGrabberCacheInfo(String k, long t0, long t1, long pts, long currentTimestamp) {
        if (this.mGrabberCache != null) {
            this.mGrabberCache.refreshGrabberCacheInfo(k, t0, t1, pts, currentTimestamp);
        }
    }

    /**
     * Publishes the current default texture as the input slot and, in adaptive size mode, takes
     * the output size from it when its size is positive.
     */
    public void refreshInputTexture() {
        TextureBundle textureBundle = this.mRenderContext.getDefaultTexture();
        this.mRenderContextHelper.setTexture(this.mRenderContext, "input", "", textureBundle);
        if (this.mIsAdaptiveOutputSize && textureBundle.width > 0 && textureBundle.height > 0) {
            setOutputWidthHeight(textureBundle.width, textureBundle.height);

        }
    }

    /**
     * Shifts the timestamps by one frame and takes the frame rate from the first foreground stage:
     * 30 fps gives a delta of 33 ms.
     */
    public void refreshLastAndNextTime() {
        this.mRenderContextHelper.setLastTimestamp(this.mRenderContext, this.mLastTimestamp);
        this.mLastTimestamp = this.mRenderContext.getTimestamp();
        if (this.mForegroundStages.size() > 0) {
            BaseStage temp = this.mForegroundStages.get(0);
            if (temp != null) {
                this.mFrameRate = temp.getFrameRate();
                this.mRenderContextHelper.setDeltaTime(this.mRenderContext, (long) (1000.0d / this.mFrameRate));
                this.mRenderContextHelper.setNextTimestamp(this.mRenderContext, (long) (1000.0d / this.mFrameRate));
            }
        }
    }

    /**
     * Rebuilds the music schedule, drops events strictly before millisecond, and resets the
     * foreground music set to the stages playing or not yet started at that time; those newly
     * joining get onAdded and a SoundTouch, and those that ended while foreground get onRemoved. A
     * stage 2000-8000 at 1000 or 5000 stays, at 9000 it leaves.
     */
    public void refreshMusicStageOperationsAt(long millisecond) {
        Exception e;
        OperationStruct operation;
        Exception e3;
        resetMusicOperationList();


        // At time 0 or earlier the foreground is emptied and the events due now are applied first.
        if (millisecond <= 0) {
            mForegroundMusicStages.clear();
            refreshForegroundMusicStage();
        }
        if (this.mMusicStageOperationList.size() > 0) {
            try {
                operation = this.mMusicStageOperationList.getFirst();
                while (operation != null && this.mMusicStageOperationList.size() > 0 && millisecond > operation.timestamp) {
                    this.mMusicStageOperationList.removeFirst();
                    try {
                        operation = this.mMusicStageOperationList.getFirst();
                    } catch (NoSuchElementException e2) {
                        e3 = e2;
                    }
                }
            } catch (NoSuchElementException e4) {
                e3 = e4;
                operation = null;
                while (operation != null && this.mMusicStageOperationList.size() > 0 && millisecond > operation.timestamp) {
                    this.mMusicStageOperationList.removeFirst();
                    try {
                        operation = this.mMusicStageOperationList.getFirst();
                    } catch (NoSuchElementException ignored) {
                        e3 = ignored;
                    }
                }
            }
        }
        LinkedList<MusicStage> afterRefreshForegroundMusicStages = new LinkedList<>();
        Iterator<MusicStage> iterator = this.mMusicStages.iterator();
        while (iterator.hasNext()) {
            MusicStage tempMusicStage = iterator.next();
            long tempLength = tempMusicStage.getAbsoluteLength();
            long tempStartAt = tempMusicStage.getAbsoluteStartPoint();
            long tempEndWhen = tempStartAt + tempLength;
            boolean isPlaying = millisecond > tempStartAt && millisecond < tempEndWhen;
            boolean notStarted = millisecond <= tempStartAt;
            if (!isPlaying && !notStarted) {
                // already ended: notify it only if it was in the foreground, and drop it
                boolean wasForeground = false;
                Iterator<MusicStage> foregroundIterator = this.mForegroundMusicStages.iterator();
                while (foregroundIterator.hasNext()) {
                    if (TextUtils.equals(foregroundIterator.next().stageId, tempMusicStage.stageId)) {
                        wasForeground = true;
                        break;
                    }
                }
                if (wasForeground) {
                    tempMusicStage.onRemoved(this.mRenderContext);
                }
            } else {
                boolean isForeground = false;
                Iterator<MusicStage> foregroundIterator = this.mForegroundMusicStages.iterator();
                while (foregroundIterator.hasNext()) {
                    if (TextUtils.equals(foregroundIterator.next().stageId, tempMusicStage.stageId)) {
                        isForeground = true;
                        break;
                    }
                }
                if (!isForeground) {
                    tempMusicStage.onAdded(this.mRenderContext);
                    tempMusicStage.attachSoundTouch(this.mSoundTouch);
                }


                afterRefreshForegroundMusicStages.add(tempMusicStage);
            }
        }


        this.mForegroundMusicStages.clear();
        this.mForegroundMusicStages.addAll(afterRefreshForegroundMusicStages);
    }

    /**
     * With a fixed size the configured size is used; otherwise the first stage's texture size.
     */
    public void refreshOutputSize() {
        if (!this.mIsAdaptiveOutputSize) {
            setOutputWidthHeight(this.mOutputWidth, this.mOutputHeight);
        } else if (this.mStages.size() > 0) {
            BaseStage inTimelineBaseStage = this.mStages.getFirst();
            TextureBundle tb = this.mRenderContext.getTexture("stage", inTimelineBaseStage.stageId);
            setOutputWidthHeight(tb.width, tb.height);
        }
    }

    /**
     * Rebuilds the stage schedule and takes out the events due at timestamp, so only later ones
     * remain.
     */
    public synchronized void refreshStageOperationListAt(long timestamp) {
        resetStageOperationList();
        if (mStageOperationList.size() > 0) {
            OperationStruct operationStruct = OperationStruct.getOperationStruct(timestamp, mStageOperationList);
            while (operationStruct != null && mStageOperationList.size() > 0
                    && timestamp >= operationStruct.timestamp) {
                operationStruct = OperationStruct.getOperationStruct(timestamp, mStageOperationList);
            }
        }
    }

    //根据输入的时间判断指定的stage播放情况
    public synchronized void refreshStageOperationsAt(long timestamp, boolean... isNeedQuitStage) {
        refreshStageOperationListAt(timestamp);
        LinkedList<BaseStage> newForegroundStages = new LinkedList<>();
        LinkedList<BaseStage> newPreForegroundStages = new LinkedList<>();
        // When a stage covers the time, stages from two positions after it to the end are visited
        // first, then those before; otherwise the whole list in order.
        final int removeStartIndex = getRemoveStartIndex(timestamp);
        boolean isQuit = true;
        if (isNeedQuitStage != null && isNeedQuitStage.length != 0 && !isNeedQuitStage[0]) {
            isQuit = false;
        }
        if (removeStartIndex < mStages.size()) {
            refreshStageLifecycle(removeStartIndex, mStages.size(), timestamp, newForegroundStages, newPreForegroundStages, isQuit);
            refreshStageLifecycle(0, removeStartIndex, timestamp, newForegroundStages, newPreForegroundStages, isQuit);
        } else {
            refreshStageLifecycle(0, mStages.size(), timestamp, newForegroundStages, newPreForegroundStages, isQuit);
        }
        mForegroundStages.clear();
        mForegroundStages.addAll(newForegroundStages);
        // The pre-foreground set becomes the near stages plus the foreground ones.
        newPreForegroundStages.addAll(newForegroundStages);
        mPreForegroundStages.clear();
        mPreForegroundStages.addAll(newPreForegroundStages);
        return;
    }

    @Override
    public void release() {
        LogUtils.i("Timeline", "release mState=" + mState);
        // Release goes through the process control, and then every grabber in the cache is
        // released.
        mVideoProcessControl.videoProcess(23);
        if(mGrabberCache != null){
            mGrabberCache.releaseAllGrabber();
        }
    }

    /**
     * Frees the GL texture of an image resource and clears its "image" slot; ids starting with #
     * are resolved through ResourceManager.
     */
    public void releaseImageTexture(String imageHash, ImageLocalResource imageResource) {
        int[] textureIds = new int[1];
        String hash = imageHash;
        if(hash.startsWith("#")){
            imageResource = ResourceManager.getInstance().getImage(hash);
        }
        if(imageResource != null){
            TextureBundle textureBundle = mRenderContext.getTexture("image", imageResource.id);
            if (textureBundle != null && textureBundle.textureId > 0) {
                textureIds[0] = textureBundle.textureId;
                GLES20.glDeleteTextures(1, textureIds, 0);
                mRenderContextHelper.clearTexture(mRenderContext, "image", imageResource.id);
            }
        }
    }

    /**
     * Clears the bundle registered under a transit action id; unknown ids are ignored.
     */
    public void releaseTransitFbo(String actionId){
        FrameBufferActionBundle fbo = mActionsTable.get(actionId);
        if(fbo == null){
            return;
        }
        fbo.clear();
    }

    /**
     * Delegates to the transit control; a null answer becomes false.
     */
    public boolean removeTransitAction(int speed) throws CodeMessageException {
        if(mRenderContext == null){
            return false;
        }
        if(mVideoHandleTransitControl == null){
            mVideoHandleTransitControl = new VideoHandleTransitControl(this, mRenderContext);
        }
        Object ret = mVideoHandleTransitControl.handleVideo(276, 4417, speed);
        return ret != null ? (boolean)ret : false;
    }

    /**
     * Delegates to the delete control; a null answer becomes false.
     */
    @Override
    public boolean removeVideoStage(int videoStageIndex) throws CodeMessageException {
        LogUtils.d("Timeline", "removeVideoStage " + videoStageIndex);
        if (mRenderContext == null) {
            return false;
        }
        if (mVideoDeleteControl == null) {
            mVideoDeleteControl = new VideoDeleteControl(this, mRenderContext);
        }
        Object ret = mVideoDeleteControl.handleVideo(272, videoStageIndex);
        return ret != null ? (boolean)ret : false;
    }


    /**
     * The process control decides the frame status and only 1 renders: stages queued for release
     * are freed, then foreground actions, timing, output size and input texture are updated,
     * stages render and, if the first has a texture, actions; otherwise the code becomes 4. Music
     * renders when allowed.
     */
    @Override
    public RenderResult render() {
        int resultCode = (Integer) mVideoProcessControl.videoProcess(19, null, null);
        renderRemoveStage();
        if (resultCode == 1) {
            refreshForegroundAction();
            refreshLastAndNextTime();
            refreshOutputSize();
            refreshInputTexture();
            if(renderStages()){
                renderActions();
            }else{
                resultCode = 4;
            }
            if (needRenderMusic()) {
                renderMusicStages();
            }
            mRenderResult.frameSegments = mStageRenderFrameSegments;
            mRenderResult.musicSegments = mMusicRenderFrameSegments;
            mRenderResult.renderContext = mRenderContext;
        }
        mRenderResult.resultCode = resultCode;

        return mRenderResult;
    }

    public void renderActions() {
        // Works on a clone so a change to the foreground list during rendering does not break the
        // loop.
        List<String> foregroundActions = (LinkedList<String>) mForegroundActions.clone();
        List<String> transitActions = new ArrayList<>();
        List<String> watermarkActions = new ArrayList<>();
        List<String> coverActions = new ArrayList<>();
        List<String> textureActions = new ArrayList<>();
        mRenderResult.fbo = 0;
        mRenderContextHelper.setActionSize(mRenderContext, foregroundActions.size());
        try {
            String placeHolderAction = "benchmark";
            renderCertainAction(placeHolderAction);
            // Render order: cover effects, transit inserts, text layers and gif marks, then watermarks
            for (String foregroundAction : foregroundActions) {
                // Text layers render in list order unless needEntopTextsLayer moves them into the
                // pass after transit inserts.
                if (foregroundAction.contains("text_layer")) {
                    if (needEntopTextsLayer) {
                        transitActions.add(foregroundAction);
                    } else {
                        renderCertainAction(foregroundAction);
                    }
                } else if(foregroundAction.contains("watermark")){
                    watermarkActions.add(foregroundAction);
                } else if (foregroundAction.contains("gifmark")) {
                    transitActions.add(foregroundAction);
                } else if (foregroundAction.contains("transit_insert")) {
                    coverActions.add(foregroundAction);
                } else if(!TextUtils.equals(foregroundAction, placeHolderAction)) {
                    textureActions.add(foregroundAction);
                }
            }
            List<BaseAction> coverEffectActions = selectCoverEffectAction(textureActions);
            for (BaseAction action: coverEffectActions) {
                renderCertainAction(action.getActionId());
            }
            for (String coverAction: coverActions) {
                renderCertainAction(coverAction);
            }
            for (String textLayerAction : transitActions) {
                renderCertainAction(textLayerAction);
            }
            for (String watermarkAction : watermarkActions) {
                renderCertainAction(watermarkAction);
            }
        } catch (ConcurrentModificationException e) {
            LogUtils.e("TimelineRender", "at renderActions: " + e.getMessage());
        } finally {
            transitActions.clear();
            foregroundActions.clear();
        }
    }

    /**
     * Renders each foreground music stage and keeps its segment by stage id; null segments are
     * left out.
     */
    public void renderMusicStages() {
        mMusicRenderFrameSegments.clear();
        for (int i = 0; i < mForegroundMusicStages.size(); i++) {
            MusicStage stage = mForegroundMusicStages.get(i);
            FrameSegment frameSegment = stage.render(mRenderContext);
            if (frameSegment != null) {
                mMusicRenderFrameSegments.put(stage.stageId, frameSegment);
            }
        }
    }

    @Override
    public void renderPause() {
        LogUtils.i("Timeline", "renderPause mState=" + mState);
        mVideoProcessControl.videoProcess(18);
    }

    /**
     * Calls releaseConvertInGL on each stage queued by onRemoved paths, emptying the queue.
     */
    public void renderRemoveStage() {
        if (mRemoveStages.size() > 0) {
            BaseStage stage = mRemoveStages.poll();
            while (stage != null) {
                stage.releaseConvertInGL();
                stage = mRemoveStages.poll();
            }
        }
    }

    @Override
    public void renderResume() {
        LogUtils.i("Timeline", "renderResume mState=" + mState);
        mVideoProcessControl.videoProcess(20);
    }

    @Override
    public void renderSingleThenPause() throws Exception {
        // Only allowed in the listed states; it then sets the state directly.
        checkState("当前视频未播放", 17, 20, 24);
        mState = 21;
    }



    /**
     * Renders the foreground stages in sorted order; the first stage's texture becomes the
     * default. With a second stage, its texture, or the first's when its id is -1, goes under key
     * 100000 and the second-stage effects are pre-rendered for the transition; with one stage the
     * transit slots are cleared. Returns false when the first stage's texture id is -1.
     */
    public boolean renderStages() {
        mRenderContextHelper.setStageSize(mRenderContext, mForegroundStages.size());
        mStageRenderFrameSegments.clear();
        for (int i = 0; i < mForegroundStages.size(); i++) {
            BaseStage stage = mForegroundStages.get(i);
            mRenderContextHelper.setStageIndex(mRenderContext, i);
            FrameSegment frameSegment = stage.render(mRenderContext);
            if (frameSegment != null) {
                mStageRenderFrameSegments.put(stage.stageId, frameSegment);
            }
        }

        if (mForegroundStages.size() > 0) {
            String hash = mForegroundStages.getFirst().stageId;
            TextureBundle textureBundle = mRenderContext.getTexture("stage", hash);
            if (textureBundle.textureId != -1) {
                mRenderContextHelper.setDefaultTexture(mRenderContext, textureBundle);
                lastForeStageTextureBundle = textureBundle;
                if (mForegroundStages.size() > 1) {
                    hash = mForegroundStages.get(1).stageId;
                    TextureBundle transitTextureBundle = mRenderContext.getTexture("stage", hash);
                    if (transitTextureBundle.textureId == -1) {
                        LogUtils.d("Timeline", "第二个片段的texture id = - 1, 需要替换为前一个片段的纹理");
                        transitTextureBundle = textureBundle;
                    }
                    mRenderContextHelper.setDefaultTexture(mRenderContext, transitTextureBundle, "100000");
                    preTransitSecondStageRenderActions(hash, "100000");
                } else {
                    mRenderContextHelper.clearTexture(mRenderContext, "transit");
                    mRenderContextHelper.clearTexture(mRenderContext, "default", "100000");
                }
                return true;
            } else {
                LogUtils.d("Timeline", "textureId is -1, 不需要渲染");
                return false;
            }
        }
        return true;
    }

    @Override
    public void renderStart() {
        LogUtils.i("Timeline", "renderStart mState=" + mState);
        mVideoProcessControl.videoProcess(17);
    }

    @Override
    public void renderStop() {
        LogUtils.i("Timeline", "renderStop mState=" + mState);
        mVideoProcessControl.videoProcess(21);
    }

    /**
     * Delegates to the replace control; a null answer becomes false.
     */
    public boolean replaceVideoStage(JSONObject jsonObject, int stageIndex) throws CodeMessageException {
        LogUtils.d("Timeline", "replaceVideoStage " + stageIndex);
        if (mRenderContext == null) {
            return false;
        }
        if (mVideoReplaceControl == null) {
            mVideoReplaceControl = new VideoReplaceControl(this, mRenderContext);
        }
        Object ret = mVideoReplaceControl.handleVideo(291, jsonObject, stageIndex);
        return ret != null ? (boolean)ret : false;
    }

    @Override
    public void reprepare() {
        LogUtils.i("Timeline", "reprepare mState=" + mState);
        mVideoProcessControl.videoProcess(24);
    }

    /**
     * Only the first visual stage gets true; music stages get false.
     */
    public void repreparedRender() {
        for (int i = 0; i < mMusicStages.size(); i++) {
            mMusicStages.get(i).repreparedRender(false);
        }
        for (int i = 0; i < mStages.size(); i++) {
            mStages.get(i).repreparedRender(i == 0);
        }
    }

    /**
     * Rebuilt from the current mActions, so it reflects edits made since the last rebuild.
     */
    public void resetActionOperationList() {
        mActionOperationList.clear();
        for (int i = 0; i < mActions.size(); i++) {
            setActionOperation(mActions.get(i));
        }
    }

    /**
     * Left untouched while music rendering is off.
     */
    public void resetMusicOperationList() {
        if (mNeedRenderMusic) {
            mMusicStageOperationList.clear();
            for (int i = 0; i < mMusicStages.size(); i++) {
                MusicStage stage = mMusicStages.get(i);
                setMusicStageOperation(stage, stage.absoluteStartPoint);
            }
        }
    }

    /**
     * Stops the cursor and, in single-stage mode, seeks to the shown stage's start.
     */
    public void resetRenderCusorAt() {
        mRenderContextHelper.stop(mRenderContext);
        if (needShowCertainRange) {
            mRenderContextHelper.setSeekAbsoluteTime(mRenderContext, mShowCertainStartAt);
        }
    }

    /**
     * Each stage gets the stage before it and the one two before it, so the next load can be timed
     * from them.
     */
    public void resetStageOperationList() {
        mStageOperationList.clear();
        for (int i = 0; i < mStages.size(); i++) {
            BaseStage stage = mStages.get(i);
            if(i == 0){
                setStageOperation(stage, null, null);
            }else if(i ==1) {
                setStageOperation(stage, mStages.get(i - 1), null);
            }else{
                setStageOperation(stage, mStages.get(i - 1), mStages.get(i - 2));
            }
        }
    }

    /**
     * The argument is a count of records to move, despite its name.
     */
    @Override
    public boolean restoreRevertAction(final int actionId) {
        return doRestoreRevertAction(actionId);
    }

    /**
     * Delegates to the effect control with the count; a null answer becomes false.
     */
    @Override
    public boolean revertEditActionWithCount(final int count, boolean refresh) throws CodeMessageException {
        if(mVideoHandleEffectControl == null){
            mVideoHandleEffectControl = new VideoHandleEffectControl(this, mRenderContext);
        }
        Object ret = mVideoHandleEffectControl.handleVideo(281, 4498, null, refresh, count);
        return ret != null ? (boolean)ret : false;
    }

    /**
     * Only video stages take part.
     */
    public void seekGoInDark(boolean doDark, boolean goDark) {
        for (int i = 0; i < mStages.size(); i++) {
            BaseStage stage = mStages.get(i);
            if (stage instanceof VideoStage) {
                ((VideoStage) stage).seekGoInDark(doDark, goDark);
            }
        }
    }

    /**
     * Delegates to the seek control, which receives the callback and refresh flag.
     */
    @Override
    public void seekTo(final long absoluteTime, boolean refresh, Runnable callback) {
        if (mVideoSeekControl == null) {
            mVideoSeekControl = new VideoSeekControl(this, mRenderContext);
        }
        mVideoSeekControl.handleVideo(289, 4624, absoluteTime, callback, refresh);
    }

    public void sendCallback(int type) {
        sendCallback(type, "");
    }

    public void setActionMap(HashMap<String, List<String>> actionMap){
        this.actionMap = actionMap;
    }

    /**
     * Files the action under the stage covering curTime, moving it to the end of that stage's
     * list, and removes it from the stages before; stages after the match are not visited.
     */
    public HashMap<String, List<String>> setActionWithTime(long curTime, BaseAction action){
        List<StageInfo> stageInfos = getStages();
        if(stageInfos != null && stageInfos.size() > 0){
            int stageSize = stageInfos.size();
            for(int i = 0; i < stageSize;i++){
                StageInfo info = stageInfos.get(i);
                if(curTime >= info.getAbsoluteStartPoint() && curTime < (info.getAbsoluteStartPoint() + info.getAbsoluteLength())){
                    if(actionMap.get(info.getStageHash()) == null){
                        List<String> list = new ArrayList<>();
                        list.add(action.getActionId());
                        actionMap.put(info.getStageHash(), list);
                    }else{
                        actionMap.get(info.getStageHash()).remove(action.getActionId());
                        actionMap.get(info.getStageHash()).add(action.getActionId());
                    }
                    break;
                }else{
                    if(actionMap.get(info.getStageHash()) != null){
                        actionMap.get(info.getStageHash()).remove(action.getActionId());
                    }
                }
            }
        }
        return actionMap;
    }

    @Override
    public void setCameraRecordEndFlag(boolean mCameraRecordEndFlag) {
        this.mCameraRecordEndFlag = mCameraRecordEndFlag;
    }

    /**
     * Advances the circular origin by one cycle.
     */
    public void setCircularBaseStartTimestamp() {
        mCircularBaseStartTimestamp += mCycleLength;
    }

    /**
     * Only circular timelines take the real start time.
     */
    @Override
    public void setCircularStartRealTime(long circularRealStartTime) {
        if ("circular".equals(mType)) {
            mCircularBaseStartTimestamp = circularRealStartTime;
        }
    }

    /**
     * Negative degrees are ignored; otherwise the stages get the raw value and mCurDegree the
     * value mod 360, so 450 is stored as 90.
     */
    @Deprecated
    @Override
    public void setDegree(int degree) {
        LogUtils.d("Timeline", " setDegree: degree: " + degree);
        if (degree < 0) {
            // do nothing
        } else {
            updateDegreeState(degree);
            mCurDegree = (degree + 360) % 360;
        }
    }

    /**
     * Negative modes are ignored.
     */
    @Override
    public void setDisplayMode(int displayMode) {
        if (displayMode >= 0) {
            updateDisplayState(displayMode);
            mDisplayMode = displayMode;
        }
    }

    @Override
    public void setExport(boolean needAsync) {
        this.mNeedAsyncGraber = needAsync;
    }

    @Override
    public void setInputTextureBundle(String resourceType, String hash, TextureBundle textureBundle) {
        mRenderContextHelper.setTexture(mRenderContext, resourceType, hash, textureBundle);
    }

    @Override
    public void setLastRenderTime(long time) {
        mRenderContextHelper.setRenderAbsoluteTime(mRenderContext, time);
    }

    /**
     * Accepts an optional sign followed by digits; 12 raises the maximum when larger, while a3 is
     * ignored.
     */
    public void setLastStageIndex(String stageHash) {
        Matcher isNum = Pattern.compile("^[-\\+]?[\\d]*$").matcher(stageHash);
        if (isNum.matches()) {
            int stageIndex = Integer.valueOf(stageHash);
            if (stageIndex > mLastMaxStageIndex) {
                mLastMaxStageIndex = stageIndex;
            }
        }
    }

    @Override
    public void setListener(ITimelineListener listener) {
        mListener = listener;
    }

    /**
     * Negative volumes are ignored.
     */
    @Override
    public void setMusicVolume(float musicVolume) {
        if (musicVolume >= 0) {
            updateMusicVolume(musicVolume);
            mCurMusicVolume = musicVolume;
        }
    }

    @Override
    public void setNeedEntopTextsLayer(boolean needEntopTextsLayer) {
        this.needEntopTextsLayer = needEntopTextsLayer;
    }

    @Override
    public void setNeedGrabAudio(boolean isNeedAudio){
        if(this.isNeedGrabAudio != isNeedAudio){
            this.isNeedGrabAudio = isNeedAudio;
        }
    }

    /**
     * Non-positive sizes are ignored; a changed size marks resources for reload, and the size is
     * pinned so adaptive sizing stops.
     */
    @Override
    public void setOutputSize(int outputWidth, int outputHeight) {
        if (outputWidth <= 0 || outputHeight <= 0) {
            // do nothing
        } else {
            if (outputWidth != mOutputWidth || outputHeight != mOutputHeight) {
                mNeedLoadResource = true;
            }
            mOutputWidth = outputWidth;
            mOutputHeight = outputHeight;
            mIsAdaptiveOutputSize = false;
            mNeedSetOutputSize = true;
        }
    }

    @Override
    public void setRenderMusic(boolean needRenderMusic) {
        mNeedRenderMusic = needRenderMusic;
    }

    /**
     * Copies each id list, so later changes to actionMap do not alter the snapshot.
     */
    public HashMap<String, List<String>> setRevertActionMap(){
        if(revertActionMap != null){
            revertActionMap.clear();
            for(String key : actionMap.keySet()){
                revertActionMap.put(key, new ArrayList<String>(actionMap.get(key)));
            }
        }
        return revertActionMap;
    }

    /**
     * Non-positive speeds are ignored; stage lengths are rescaled and the stage schedule rebuilt
     * at the current render time.
     */
    @Deprecated
    @Override
    public void setSpeed(float speed) {
        LogUtils.d("Timeline", " setSpeed: speed: " + speed);
        if (speed <= 0) {
            // do nothing
        } else {
            updateSpeedState(speed);
            mCurSpeed = speed;
            refreshStageOperationsAt(mRenderContext.getRenderAbsoluteDur());
        }
    }

    @Override
    public boolean setTimelineRange(int operation, long absoluteRangeStart, long absoluteRangeEnd) throws CodeMessageException {
        return setTimelineRange(operation, absoluteRangeStart, absoluteRangeEnd, false);
    }

    @Override
    public void setVideoVolume(float videoVolume) {
        if (videoVolume >= 0) {
            updateVideoVolume(videoVolume);
            mCurVideoVolume = videoVolume;
        }
    }

    /**
     * Delegates to the show control; a null answer becomes false.
     */
    @Override
    public boolean showCertainStage(int firstStageIndex) {
        if (mVideoShowCertainStageControl == null) {
            mVideoShowCertainStageControl = new VideoShowCertainStageControl(this, mRenderContext);
        }
        Object ret = mVideoShowCertainStageControl.handleVideo(292, firstStageIndex);
        return ret != null ? (boolean)ret : false;
    }

    /**
     * Delegates to the effect control; -1 when there is no context or no answer.
     */
    @Override
    public long startDynamicActionAdd(JSONObject jsonObject, boolean needReplace) throws CodeMessageException {
        LogUtils.d("Timeline", "startDynamicActionAdd");
        if (mRenderContext == null) {
            return -1;
        }
        if (mVideoHandleEffectControl == null) {
            mVideoHandleEffectControl = new VideoHandleEffectControl(this, mRenderContext);
        }
        Object ret = mVideoHandleEffectControl.handleVideo(281, 4496, jsonObject, needReplace);
        return ret != null ? (long)ret : -1;
    }

    /**
     * Delegates to the music control; a null answer becomes false.
     */
    @Override
    public boolean startDynamicMusicAdd(JSONObject jsonObject) throws CodeMessageException {
        if (mRenderContext == null) {
            return false;
        }
        if (mVideoHandleMusicControl == null) {
            mVideoHandleMusicControl = new VideoHandleMusicControl(this, mRenderContext);
        }
        Object result = mVideoHandleMusicControl.handleVideo(288,
                4608, jsonObject, "");
        return result !=  null ? (Boolean) result : false;
    }

    /**
     * Removes all music at once: audio resources, music stages and their table and foreground
     * entries, after each stage got onRemoved.
     */
    @Override
    public boolean startDynamicMusicDel() throws CodeMessageException {
        dynamicOperateStateCheck();
        if (mRenderContext == null) {
            return false;
        }
        Log.e("dev_test", "mAudioResource.clear()");
        mAudioResource.clear();
        removeMusicStageImmediately();
        mMusicStages.clear();
        mMusicStagesTable.clear();
        mForegroundMusicStages.clear();
        return true;
    }

    /**
     * Clears playback state and then notifies the listener with the stopped callback.
     */
    @Override
    public void stopClear() {
        stopToClear();
        sendCallback(21);
    }

    /**
     * Stops the cursor, removes every stage and music stage, queues visual stages for GL release,
     * removes the foreground actions and empties all foreground sets. The next run re-applies the
     * output size and rebuilds operations.
     */
    public synchronized void stopToClear() {
        resetRenderCusorAt();
        for (int i = 0; i < mStages.size(); i++) {
            mRemoveStages.add(mStages.get(i));
            mStages.get(i).onRemoved(mRenderContext);
        }
        for (int i = 0; i < mMusicStages.size(); i++) {
            mMusicStages.get(i).onRemoved(mRenderContext);
        }
        mPreForegroundStages.clear();
        mForegroundStages.clear();
        mForegroundMusicStages.clear();
        for (String id : mForegroundActions) {
            FrameBufferActionBundle bundle = mActionsTable.get(id);
            if (bundle != null) {
                BaseAction action = bundle.getAction(id);
                if (action != null) {
                    action.onRemoved(mRenderContext);
                }
            }
        }
        mForegroundActions.clear();
        mNeedUpdateOperation = true;
        mNeedSetOutputSize = true;

    }

    /**
     * Video stages get the dark flag, and the seek flag from initSeek decides the second argument.
     */
    @Override
    public void suspendSeek(boolean goInDark) throws Exception {
        LogUtils.i("Timeline", "suspendSeek mState="+mState);
        checkState("视频Seek状态暂存必须在正在播放、暂停、准备的状态下才可以执行",
                16,
                17,
                18,
                19);
        if (currentSeekAvailble) {
            seekGoInDark(goInDark, true);
        } else {
            seekGoInDark(goInDark, false);
        }
    }


    /**
     * Delegates to the transit control; a null answer becomes false.
     */
    public boolean switchTransitAction(JSONObject transit, long newTransitLength, long oldTransitLength, int index) throws CodeMessageException {
        if (mRenderContext == null) {
            return false;
        }
        if (mVideoHandleTransitControl == null) {
            mVideoHandleTransitControl = new VideoHandleTransitControl(this, mRenderContext);
        }
        Object result = mVideoHandleTransitControl.handleVideo(276,
                4416, index, transit, newTransitLength, oldTransitLength);

        return result != null ? (Boolean) result : false;
    }

    /**
     * Delegates to the switch control; a null answer becomes false.
     */
    @Override
    public boolean switchVideoStage(int origin, int target) throws CodeMessageException {
        LogUtils.d("Timeline", "switchVideoStage " + origin + " " + target);
        if (mVideoSwitchStageControl == null) {
            mVideoSwitchStageControl = new VideoSwitchStageControl(this, mRenderContext);
        }
        Object result = mVideoSwitchStageControl.handleVideo(293, origin, target);
        return result != null ? (Boolean) result : false;
    }

    /**
     * Uses the highest sample rate among stage and music audio, or -1 when there is none; the
     * SoundTouch is built once and stays null when construction fails. Volumes and display mode
     * are re-applied to the stages afterwards.
     */
    public void tryInitSoundTouch() {
        int rate = -1;
        LinkedList<AudioInfo> audioInfos = getAudiosInfo();
        if (audioInfos != null && audioInfos.size() > 0) {
            for (AudioInfo info : audioInfos) {
                rate = Math.max(rate, info.sampleRate);
            }
        }
        if (mSoundTouch == null) {
            try {
                mSoundTouch = (ISoundTouch) EntityGeneratorProtocol.generateEntity(
                        "SoundTouch", new Object[]{rate, 2});
            } catch (Exception e) {
                mSoundTouch = null;
            }
        }
        updateVideoVolume(mCurVideoVolume);
        updateMusicVolume(mCurMusicVolume);
        updateDisplayState(mDisplayMode);
    }


    /**
     * Copies the action's current start and length into every snapshot that holds the same id.
     */
    public void updataAllRecordList(BaseAction baseAction) {
        updateRecords(baseAction, mActionRecords);
        updateRecords(baseAction, mRevertRecords);
        updateRecords(baseAction, mSelfDoRecords);
    }

    /**
     * Negative rotations are ignored; a new one marks resources for reload and is passed to every
     * action.
     */
    @Override
    public void updateDeviceOrient(int rotation) {
        if (rotation < 0) {
            return;
        }
        mDeviceOrient = rotation;
        mNeedLoadResource = true;
        for (BaseAction entry : mActions) {
            entry.updateDeviceOrient(mDeviceOrient);
        }
    }

    /**
     * Sends the key and value to the feature map for every action.
     */
    @Override
    public void updateFeatureParams(String key, String value) {
        for (int i = 0; i < mActions.size(); ++i) {
            BaseAction ba = mActions.get(i);
            if (mGLFeatureMapManager != null && ba != null) {
                mGLFeatureMapManager.updateCertainFeature(ba, key, value);
            }
        }
    }

    /**
     * Gif overlays are replaced from the fragment's video_actions, or removed with null, and the
     * action schedule is rebuilt at the current render time.
     */
    public boolean updateGifTexture(JSONObject jsonObject, boolean actionEdit) throws CodeMessageException {
        if (this.mRenderContext == null) {
            return false;
        }
        boolean result =  jsonObject != null ?
                doUpdateGifTexture(parseInsertInfo(jsonObject, false).needDealActions) : doUpdateGifTexture(null);
        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());
        return result;
    }

    /**
     * 修改文本或清除文本（jsonObject 为 null）；actionEdit 为 true 时记录 undo/redo
     */
    @Override
    public boolean updateTextTexture(JSONObject jsonObject, boolean actionEdit) throws CodeMessageException {
        if (this.mRenderContext == null) {
            return false;
        }
        if(actionEdit){
            doInsertActionEditRecord(true);
        }
        boolean result = jsonObject != null ?
                doUpdateTextTexture(parseInsertInfo(jsonObject, true).needDealActions.getFirst()) : doUpdateTextTexture(null);
        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());
        return result;
    }

    /**
     * Delegates to the transit control; a null answer becomes false.
     */
    public boolean updateTransitActionDuration(int index, long leftDuration, long rightDuration) throws CodeMessageException {
        if (mRenderContext == null) {
            return false;
        }
        if (mVideoHandleTransitControl == null) {
            mVideoHandleTransitControl = new VideoHandleTransitControl(this, mRenderContext);
        }
        Object result = mVideoHandleTransitControl.handleVideo(276,
                4418, index, null, leftDuration, rightDuration);
        return result != null ? (Boolean) result : false;
    }


    /**
     * Resources are remapped first so stages and actions read the new ids; stages are parsed
     * before actions because stage-based actions look their reference up among them.
     */
    private ParseResult parseInsertInfo(JSONObject jsonObject, boolean needLoadBitmap) throws CodeMessageException {
        jsonObject = parseSpecialResource(jsonObject, needLoadBitmap);
        LinkedList<BaseStage> stages = parseSpecialStage(jsonObject);
        LinkedList<MusicStage> musicStages = parseSpecialMusic(jsonObject);
        LinkedList<BaseAction> actions = parseSpecialAction(jsonObject, stages);
        return new ParseResult(stages, musicStages, actions);
    }

    /**
     * Sums left and right transit durations of the first stageSize stages, -1 meaning all. One 500
     * ms transition between two stages counts as 500 on each side, giving 1000.
     */
    public long caculateOverlapTransitNum(int stageSize) {
        if (stageSize == -1) {
            stageSize = getStages().size();
        }
        long totalOverlapTransitX2 = 0;
        for (int i = 0; i < stageSize; i++) {
            totalOverlapTransitX2 +=
                    (long) (getStages().get(i).getLeftTransitDuration() + getStages().get(i).getRightTransitDuration());
        }
        return totalOverlapTransitX2;
    }


    /**
     * Inserts stages at index and shifts the following stages;
     * insertState decides how the transitions next to the insert point are reset.
     */
    public boolean doInsertStage(LinkedList<BaseStage> stages, int index, int insertState) throws CodeMessageException {
        // The index may equal the list size, which appends.
        if (stages == null || index < 0 || index > mStages.size()) {
            return false;
        }
        // The final length is the old length plus the old overlap, minus the overlap after the
        // transitions are reset, plus the inserted stages' total time.
        long newLength = mTimelineLength+caculateOverlapTransitNum();

        HashMap<String, BaseStage> partialStageTable = new HashMap<>();

        int stageNum = stages.size();

        long lastStageRawTime = 0;
        long newStageTotalTime = 0;
        if (index - 1 >= 0 && index <= mStages.size()) {

            // head stage
            if (insertState == 291) {
                // With 291 the insert point is taken back by the previous stage's right transition
                // and forward by the overlap up to it.
                lastStageRawTime = mStages.get(index - 1).getAbsoluteStartPoint() + mStages.get(index - 1).getAbsoluteLength() + caculateOverlapTransitNum(index) - (long) mStages.get(index - 1).getStageInfo().getRightTransitDuration();
            } else {
                lastStageRawTime = mStages.get(index - 1).getAbsoluteStartPoint() + mStages.get(index - 1).getAbsoluteLength();
            }

            if (insertState == 291) {
                try {
                    mStages.get(index - 1).setAbsoluteStartPoint((long) (mStages.get(index - 1).getAbsoluteStartPoint() + mStages.get(index - 1).getStageInfo().getLeftTransitDuration() * 2));
                    mStages.get(index - 1).setTimeline(mStages.get(index - 1).absoluteStartPoint, mStages.get(index - 1).absoluteLength);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                mStages.get(index - 1).getStageInfo().leftTransitDuration = 0.0F;
                if (index - 2 >= 0) {
                    mStages.get(index - 2).getStageInfo().rightTransitDuration = 0.0F;
                }

            }
            // The transitions facing the insert point are zeroed; with 256 the next stage keeps
            // its left transition.
            mStages.get(index - 1).getStageInfo().rightTransitDuration = 0.0F;
            if (index < mStages.size()) {
                if(insertState != 256)
                {
                    mStages.get(index).getStageInfo().leftTransitDuration = 0.0F;
                }
            }
        }

        long admittedStartStamp = lastStageRawTime;
        long admittedEndStamp = lastStageRawTime;

        // New stages are laid end to end from the insert point, each getting id one past
        // mLastMaxStageIndex; a non-positive length does not move the running end back.
        for (int i = 0; i < stageNum; i++) {
            BaseStage stage = stages.get(i);
            admittedEndStamp += stage.absoluteLength;
            if (admittedEndStamp <= admittedStartStamp) {
                admittedEndStamp = admittedStartStamp;
            }

            newStageTotalTime = admittedEndStamp - lastStageRawTime;
            try {

                String newStageId = String.valueOf((++mLastMaxStageIndex));
                stage.setAbsoluteStartPoint(admittedStartStamp);
                stage.setTimeline(admittedStartStamp, stage.absoluteLength);

                stage.setStageIdJson(newStageId);
                stage.index = i + index;
                partialStageTable.put(stage.stageId, stage);
                admittedStartStamp = admittedEndStamp;

            } catch (Exception e) {
                throw new CodeMessageException(196880, "时间轴处理失败");
            }
        }


        for (int i = index; i < mStages.size(); i++) {
            BaseStage stage = mStages.get(i);

            // Each following stage starts at the running end minus twice its left transition,
            // overlapping its predecessor: running end 8000 and a 250 ms left transition give
            // start 7500.
            long curStageAbsoluteStartPoint = (long) (admittedEndStamp - mStages.get(i).getStageInfo().getLeftTransitDuration() * 2);
            long curStageEndTime = curStageAbsoluteStartPoint + mStages.get(i).getAbsoluteLength();
            if (curStageEndTime > admittedEndStamp) {
                admittedEndStamp = curStageEndTime;
            }
            try {
                mStagesTable.remove(stage.stageId);
                stage.setAbsoluteStartPoint(curStageAbsoluteStartPoint);
                stage.setTimeline(curStageAbsoluteStartPoint, stage.getAbsoluteLength());
                stage.index = i + stageNum;
                partialStageTable.put(stage.stageId, stage);

            } catch (Exception e) {
                throw new CodeMessageException(196880, "时间轴处理失败");
            }
        }
        newLength -= caculateOverlapTransitNum();
        newLength += newStageTotalTime;

        // Stages join mStages only after every time has been set, then the list is sorted.
        mStages.addAll(index, stages);
        mStagesTable.putAll(partialStageTable);

        mTimelineLength = newLength;
        if (mStages.size() > 1) {
            Collections.sort(mStages, mStageComparator);
        }
        return true;
    }

    /**
     * Maps state codes to listener callbacks; obj is used for 0 as a String and for 19 as a Long.
     * Without a listener nothing happens.
     */
    public void sendCallback(int state, Object obj) {
        if (mListener == null) {
            return;
        }
        switch (state) {
            case 16:
                mListener.onPrepared(mRenderContext);
                break;
            case 17:
                mListener.onStarted(mRenderContext);
                break;
            case 18:
                mListener.onPaused(mRenderContext);
                break;
            case 21:
                mListener.onStopped(mRenderContext);
                break;
            case 20:
                mListener.onResumed(mRenderContext);
                break;
            case 22:
                mListener.onFinished(mRenderContext);
                break;
            case 23:
                mListener.onReleased(mRenderContext);
                break;
            case 0:
                mListener.onJsonParsed((String) obj);
                break;
            case 19:
                mListener.onRendering(mRenderContext, (Long) obj);
                break;
            default:
                break;
        }
    }

    /**
     * 剪切视频
     *
     * @throws CodeMessageException
     */
    public boolean setTimelineRange(int type, long startAt, long length, boolean isClipChange) throws CodeMessageException {
        // Delegates to the clip control; a null answer becomes false.
        LogUtils.d("Timeline", "setTimelineRange " + type + " start:" + length + " end:" + length);

        if (mVideoHandleClipControl == null) {
            mVideoHandleClipControl = new VideoHandleClipControl(this, mRenderContext);
        }

        Object result = mVideoHandleClipControl.handleVideo(290, type, startAt, length, isClipChange);
        return result != null ? (boolean) result : false;
    }

    /**
     * Negative degrees are ignored; rotation of one stage goes through the rotate control.
     */
    public void setDegree(int degree, int index) {
        LogUtils.d("Timeline", " setDegree: degree: " + degree + " index: " + index);
        if (degree < 0) {
            return;
        }

        if (mVideoHandleRotateControl == null) {
            mVideoHandleRotateControl = new VideoHandleRotateControl(this);
        }
        mVideoHandleRotateControl.handleVideo(275, degree, index);
    }

    /**
     * Non-positive speeds are ignored; speed of one stage goes through the speed control.
     */
    public void setSpeed(float speed, int currentStageIndex) {
        LogUtils.d("Timeline", " setSpeed: speed: " + speed + " index: " + currentStageIndex);
        if (speed <= 0) {
            return;
        }
        if (mVideoHandleSpeedControl == null) {
            mVideoHandleSpeedControl = new VideoHandleSpeedControl(this, mRenderContext);
        }
        mVideoHandleSpeedControl.handleVideo(274, speed, currentStageIndex);
    }

    @Override
    public void setTimelineRange(long startAt, long length) throws CodeMessageException {
        LogUtils.d("Timeline", "setTimelineRange " + " start:" + length + " end:" + length);
        // Here length is an end point: 2000 and 10000 give a window of 8000 ms from 2000, and
        // every video stage gets the same source window.
        if (!"adaptive".equals(mType)) {
            throw new CodeMessageException(196868,
                    "只有自适应时间轴可进行设置");
        }
        if (startAt < 0) {
            throw new CodeMessageException(197126,
                    "设置长度超过当前原始视频总时长");
        }
        for (BaseStage stage : mStages) {
            if (stage instanceof VideoStage) {
                ((VideoStage) stage).setAbsoluteVideoStartPoint(startAt);
                ((VideoStage) stage).setAbsoluteVideoLength(length - startAt);
            }
        }

        mTimelineStartAt = startAt;
        mTimelineLength = length - startAt;
    }

    /**
     * Delegates to the music control for one resource id; a null answer becomes false.
     */
    public boolean startDynamicMusicDel(String resId) throws CodeMessageException {
        if (mRenderContext == null) {
            return false;
        }
        if (mVideoHandleMusicControl == null) {
            mVideoHandleMusicControl = new VideoHandleMusicControl(this, mRenderContext);
        }
        Object result = mVideoHandleMusicControl.handleVideo(
                288,
                4609,
                null, resId);
        return result != null ? (Boolean) result : false;
    }


    /**
     * Schedules load (2), show (3) and hide (4). The first stage loads at its start, the second 50
     * ms after prevStage's start, and later ones 50 ms after the later of prevStage's start and
     * nextStage's end; resetStageOperationList passes the stage two positions earlier as
     * nextStage. A[0,4000) B[4000,9000) C[9000,12000) load B at 50 and C at 4050.
     */
    private void setStageOperation(BaseStage stage, BaseStage prevStage,
                                   BaseStage nextStage) {
        long startAt = stage.getAbsoluteStartPoint();
        long endAt = startAt + stage.getAbsoluteLength();
        if (needShowCertainRange) {
            long fixStartAt = (long) (mShowCertainStartAt / stage.getStageInfo().getSpeed());
            long fixEndAt = (long) ((mShowCertainStartAt + mShowCertainLength) / stage.getStageInfo().getSpeed());
            if (endAt <= fixStartAt || startAt >= fixEndAt) {
                return;
            }
            if (startAt <= fixStartAt) {
                startAt = fixStartAt;
            }
            if (endAt >= fixEndAt) {
                endAt = fixEndAt;
            }
        }
        // Stages clipped away entirely, or with a negative start, get no events.
        if (startAt < 0 || endAt <= 0) {
            return;
        }

        final int OFFSET = 50;
        // load operation
        OperationStruct loadAt = new OperationStruct();
        loadAt.id = stage.stageId;
        if (prevStage == null) {
            loadAt.timestamp = startAt;
        } else if (nextStage == null) {
            loadAt.timestamp = prevStage.getAbsoluteStartPoint() + OFFSET;
        } else {
            long prevStageEnd = nextStage.getAbsoluteStartPoint()
                    + nextStage.getAbsoluteLength();
            loadAt.timestamp = Math.max(prevStage.getAbsoluteStartPoint(),
                    prevStageEnd) + OFFSET;
        }
        loadAt.operation = 2;
        OperationStruct.setOperationStruct(loadAt, mStageOperationList);

        // show operation
        OperationStruct showAt = new OperationStruct();
        showAt.id = stage.stageId;
        showAt.timestamp = startAt;
        showAt.operation = 3;
        OperationStruct.setOperationStruct(showAt, mStageOperationList);

        // hide operation
        OperationStruct hideAt = new OperationStruct();
        hideAt.id = stage.stageId;
        hideAt.timestamp = endAt;
        hideAt.operation = 4;
        OperationStruct.setOperationStruct(hideAt, mStageOperationList);
    }

    /**
     * Lets EntityGeneratorProtocol build a Timeline by name; the init arguments are not used and
     * invokeStaticMethod returns null.
     */
    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @Override
        public <ENTITY> ENTITY generateEntity(Object[] initArgs) throws Exception {
            return (ENTITY) (new Timeline());
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            return null;
        }
    }

}
