package com.zenvelor.timeline;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.zenvelor.action.BaseAction;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.ITimelineListener;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.FrameSegment;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderContextHelper;
import com.zenvelor.core.struct.RenderResult;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.LogUtils;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

public class Timeline implements ITimeline {

    protected TextureBundle lastForeStageTextureBundle;
    private boolean mCameraRecordEndFlag;
    private ITimelineListener mListener;
    private VideoDeleteControl mVideoDeleteControl;
    private VideoHandleEffectControl mVideoHandleEffectControl;
    private VideoHandleTransitControl mVideoHandleTransitControl;
    private VideoReplaceControl mVideoReplaceControl;
    private VideoSeekControl mVideoSeekControl;
    private VideoShowCertainStageControl mVideoShowCertainStageControl;
    private final LinkedList<BaseStage> mStages = new LinkedList<BaseStage>();
    private final LinkedList<MusicStage> mMusicStages = new LinkedList<MusicStage>();

    private final LinkedList<BaseAction> mActions = new LinkedList<BaseAction>();

    private final HashMap<String, FrameBufferActionBundle> mActionsTable = new HashMap<String, FrameBufferActionBundle>();


    private HashMap<String, List<String>> actionMap = new HashMap<>();
    private HashMap<String, List<String>> revertActionMap = new HashMap<>();

    private final LinkedList<BaseStage> mPreForegroundStages = new LinkedList<BaseStage>();
    private final LinkedList<BaseStage> mForegroundStages = new LinkedList<BaseStage>();
    private final LinkedList<BaseStage> mRemoveStages = new LinkedList<BaseStage>();
    private final LinkedList<MusicStage> mForegroundMusicStages = new LinkedList<MusicStage>();
    private final LinkedList<String> mForegroundActions = new LinkedList<String>();

    private final LinkedList<OperationStruct> mStageOperationList = new LinkedList<OperationStruct>();
    private final LinkedList<OperationStruct> mMusicStageOperationList = new LinkedList<OperationStruct>();
    private final LinkedList<OperationStruct> mActionOperationList = new LinkedList<OperationStruct>();


    /**
     * LinkedHashMap keeps segments in foreground render order, keyed by stage id.
     */
    private final LinkedHashMap<String, FrameSegment> mStageRenderFrameSegments = new LinkedHashMap<String, FrameSegment>();
    private final LinkedHashMap<String, FrameSegment> mMusicRenderFrameSegments = new LinkedHashMap<String, FrameSegment>();

    private RenderResult mRenderResult = new RenderResult();


    protected String mType = "adaptive";
    private long mCircularBaseStartTimestamp = 0;


    protected volatile long mCycleLength = 0;
    protected volatile long mShowCertainStartAt = -1;
    protected int mOutputWidth = 0;
    protected int mOutputHeight = 0;
    private int mCurDegree = 0;
    private int mDisplayMode = 1;
    private int mLastMaxStageIndex = 0;
    private float mCurSpeed = 1.0F;
    private float mCurVideoVolume = 0.5F;
    private float mCurMusicVolume = 0.5F;
    private boolean needShowCertainRange = false;
    protected boolean needEntopTextsLayer = false;
    protected boolean mIsAdaptiveOutputSize = true;
    private boolean mNeedSetOutputSize = true;
    protected boolean mNeedRenderMusic = true;
    protected boolean mNeedAsyncGraber = false;

    private boolean mNeedLoadResource = false; // 标志是否需要重新加载所有的资源，目前在输出分辨率调整的时候需要用到

    protected boolean isNeedGrabAudio = true; //判断是否需要抓取音频数据

    protected volatile int mState;
    private final RenderContext mRenderContext;
    protected final RenderContextHelper mRenderContextHelper;
    private final IGrabberCache mGrabberCache;
    private VideoProcessControl mVideoProcessControl;

    public synchronized void refreshStageOperationListAt(long timestamp) {
        // The list is rebuilt from all stages before it is walked, so a timestamp earlier than the
        // last one starts from the beginning. The loop stops when no entry comes back, when the
        // list is empty, or at the first entry later than timestamp.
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
        final int removeStartIndex = getRemoveStartIndex(timestamp);
        boolean isQuit = true;
        // A missing or empty vararg means quit. Only an explicit false as the first value keeps
        // stages from quitting.
        if (isNeedQuitStage != null && isNeedQuitStage.length != 0 && !isNeedQuitStage[0]) {
            isQuit = false;
        }
        // Stages from removeStartIndex to the end are refreshed before those below it. For
        // example, with 5 stages and removeStartIndex 3, stages 3 and 4 go first, then 0 to 2. An
        // index at or past the end gives one plain pass.
        if (removeStartIndex < mStages.size()) {
            refreshStageLifecycle(removeStartIndex, mStages.size(), timestamp, newForegroundStages, newPreForegroundStages, isQuit);
            refreshStageLifecycle(0, removeStartIndex, timestamp, newForegroundStages, newPreForegroundStages, isQuit);
        } else {
            refreshStageLifecycle(0, mStages.size(), timestamp, newForegroundStages, newPreForegroundStages, isQuit);
        }
        mForegroundStages.clear();
        mForegroundStages.addAll(newForegroundStages);
        // The pre-foreground list ends up holding the new pre-foreground stages followed by every
        // foreground stage, so it is always a superset of mForegroundStages. Both member lists are
        // replaced only after both lifecycle passes finish.
        newPreForegroundStages.addAll(newForegroundStages);
        mPreForegroundStages.clear();
        mPreForegroundStages.addAll(newPreForegroundStages);
        return;
    }

    @Override
    public void release() {
        LogUtils.i("Timeline", "release mState=" + mState);
        mVideoProcessControl.videoProcess(23);
        if(mGrabberCache != null){
            mGrabberCache.releaseAllGrabber();
        }
    }

    public void releaseImageTexture(String imageHash, ImageLocalResource imageResource) {
        int[] textureIds = new int[1];
        String hash = imageHash;
        // Hashes starting with "#" are looked up again in ResourceManager, and the passed
        // imageResource is ignored.
        if(hash.startsWith("#")){
            imageResource = ResourceManager.getInstance().getImage(hash);
        }
        if(imageResource != null){
            TextureBundle textureBundle = mRenderContext.getTexture("image", imageResource.id);
            // Only ids above 0 are deleted. The context entry is then cleared so the deleted id is
            // not handed out again.
            if (textureBundle != null && textureBundle.textureId > 0) {
                textureIds[0] = textureBundle.textureId;
                GLES20.glDeleteTextures(1, textureIds, 0);
                mRenderContextHelper.clearTexture(mRenderContext, "image", imageResource.id);
            }
        }
    }

    public void releaseTransitFbo(String actionId){
        FrameBufferActionBundle fbo = mActionsTable.get(actionId);
        // An unknown action id is ignored.
        if(fbo == null){
            return;
        }
        fbo.clear();
    }

    public boolean removeTransitAction(int speed) throws CodeMessageException {
        if(mRenderContext == null){
            return false;
        }
        if(mVideoHandleTransitControl == null){
            mVideoHandleTransitControl = new VideoHandleTransitControl(this, mRenderContext);
        }
        // Each control is created on first use. A null result counts as failure.
        Object ret = mVideoHandleTransitControl.handleVideo(276, 4417, speed);
        return ret != null ? (boolean)ret : false;
    }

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


    @Override
    public RenderResult render() {
        int resultCode = (Integer) mVideoProcessControl.videoProcess(19, null, null);
        // Queued stage removals are released on every call, even when the process step reports a
        // result other than 1 and nothing is drawn.
        renderRemoveStage();
        if (resultCode == 1) {
            refreshForegroundAction();
            refreshLastAndNextTime();
            refreshOutputSize();
            refreshInputTexture();
            if(renderStages()){
                renderActions();
            }else{
                // If the first foreground stage has no texture, actions are skipped and the caller
                // gets 4 instead of 1.
                resultCode = 4;
            }
            if (needRenderMusic()) {
                renderMusicStages();
            }
            // mRenderResult is one object reused on every call, and these are the live maps that
            // the next render clears, so callers see their contents change.
            mRenderResult.frameSegments = mStageRenderFrameSegments;
            mRenderResult.musicSegments = mMusicRenderFrameSegments;
            mRenderResult.renderContext = mRenderContext;
        }
        mRenderResult.resultCode = resultCode;

        return mRenderResult;
    }

    public void renderActions() {
        // Iterates over a copy of the foreground ids. A ConcurrentModificationException is only
        // logged, and the remaining actions of that frame are not drawn.
        List<String> foregroundActions = (LinkedList<String>) mForegroundActions.clone();
        List<String> transitActions = new ArrayList<>();
        List<String> watermarkActions = new ArrayList<>();
        List<String> coverActions = new ArrayList<>();
        List<String> textureActions = new ArrayList<>();
        mRenderResult.fbo = 0;
        mRenderContextHelper.setActionSize(mRenderContext, foregroundActions.size());
        try {
            String placeHolderAction = "benchmark";
            // The "benchmark" action is always drawn first and is left out of every later group.
            renderCertainAction(placeHolderAction);
            // Render order: cover effects, transit inserts, text layers and gif marks, then watermarks
            for (String foregroundAction : foregroundActions) {
                // Ids are sorted by substring, and the first match wins. An id containing both
                // "text_layer" and "watermark" counts as a text layer.
                if (foregroundAction.contains("text_layer")) {
                    if (needEntopTextsLayer) {
                        transitActions.add(foregroundAction);
                    } else {
                        // Without the on-top flag, text layers are drawn right here, before any
                        // cover effect, and not in the later group.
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

    public void renderRemoveStage() {
        if (mRemoveStages.size() > 0) {
            // Drains the whole queue, releasing each stage's GL resources within this render call.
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
        checkState("当前视频未播放", 17, 20, 24);
        mState = 21;
    }



    public boolean renderStages() {
        mRenderContextHelper.setStageSize(mRenderContext, mForegroundStages.size());
        mStageRenderFrameSegments.clear();
        for (int i = 0; i < mForegroundStages.size(); i++) {
            BaseStage stage = mForegroundStages.get(i);
            // The index is set before each render so every stage sees its own position in the
            // foreground list.
            mRenderContextHelper.setStageIndex(mRenderContext, i);
            FrameSegment frameSegment = stage.render(mRenderContext);
            if (frameSegment != null) {
                mStageRenderFrameSegments.put(stage.stageId, frameSegment);
            }
        }

        if (mForegroundStages.size() > 0) {
            String hash = mForegroundStages.getFirst().stageId;
            TextureBundle textureBundle = mRenderContext.getTexture("stage", hash);
            // The first foreground stage's texture becomes the default input. With id -1 the frame
            // is treated as not ready.
            if (textureBundle.textureId != -1) {
                mRenderContextHelper.setDefaultTexture(mRenderContext, textureBundle);
                lastForeStageTextureBundle = textureBundle;
                if (mForegroundStages.size() > 1) {
                    hash = mForegroundStages.get(1).stageId;
                    TextureBundle transitTextureBundle = mRenderContext.getTexture("stage", hash);
                    // A second stage whose texture is not ready falls back to the first stage's
                    // texture, so the "100000" slot is never left at -1.
                    if (transitTextureBundle.textureId == -1) {
                        LogUtils.d("Timeline", "第二个片段的texture id = - 1, 需要替换为前一个片段的纹理");
                        transitTextureBundle = textureBundle;
                    }
                    mRenderContextHelper.setDefaultTexture(mRenderContext, transitTextureBundle, "100000");
                    preTransitSecondStageRenderActions(hash, "100000");
                } else {
                    // With one stage, the transit and "100000" textures are cleared so a texture
                    // from an earlier two-stage frame is not used again.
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

    public void repreparedRender() {
        for (int i = 0; i < mMusicStages.size(); i++) {
            mMusicStages.get(i).repreparedRender(false);
        }
        for (int i = 0; i < mStages.size(); i++) {
            // Only the first video stage is passed true. Music stages always get false.
            mStages.get(i).repreparedRender(i == 0);
        }
    }

    public void resetActionOperationList() {
        mActionOperationList.clear();
        for (int i = 0; i < mActions.size(); i++) {
            setActionOperation(mActions.get(i));
        }
    }

    public void resetMusicOperationList() {
        // When music rendering is off, the old operation list is kept as it is and not cleared.
        if (mNeedRenderMusic) {
            mMusicStageOperationList.clear();
            for (int i = 0; i < mMusicStages.size(); i++) {
                MusicStage stage = mMusicStages.get(i);
                setMusicStageOperation(stage, stage.absoluteStartPoint);
            }
        }
    }

    public void resetRenderCusorAt() {
        mRenderContextHelper.stop(mRenderContext);
        if (needShowCertainRange) {
            // Seeks back to the shown range's start only while a certain range is being shown.
            mRenderContextHelper.setSeekAbsoluteTime(mRenderContext, mShowCertainStartAt);
        }
    }

    public void resetStageOperationList() {
        mStageOperationList.clear();
        for (int i = 0; i < mStages.size(); i++) {
            BaseStage stage = mStages.get(i);
            // Each stage is paired with the previous stage and the one before that. For example,
            // stage 3 gets stages 2 and 1, the first stage gets neither, and the second gets only
            // stage 0.
            if(i == 0){
                setStageOperation(stage, null, null);
            }else if(i ==1) {
                setStageOperation(stage, mStages.get(i - 1), null);
            }else{
                setStageOperation(stage, mStages.get(i - 1), mStages.get(i - 2));
            }
        }
    }

    @Override
    public boolean restoreRevertAction(final int actionId) {
        return doRestoreRevertAction(actionId);
    }

    @Override
    public boolean revertEditActionWithCount(final int count, boolean refresh) throws CodeMessageException {
        if(mVideoHandleEffectControl == null){
            mVideoHandleEffectControl = new VideoHandleEffectControl(this, mRenderContext);
        }
        Object ret = mVideoHandleEffectControl.handleVideo(281, 4498, null, refresh, count);
        return ret != null ? (boolean)ret : false;
    }

    public void seekGoInDark(boolean doDark, boolean goDark) {
        for (int i = 0; i < mStages.size(); i++) {
            BaseStage stage = mStages.get(i);
            if (stage instanceof VideoStage) {
                ((VideoStage) stage).seekGoInDark(doDark, goDark);
            }
        }
    }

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

    public HashMap<String, List<String>> setActionWithTime(long curTime, BaseAction action){
        List<StageInfo> stageInfos = getStages();
        if(stageInfos != null && stageInfos.size() > 0){
            int stageSize = stageInfos.size();
            for(int i = 0; i < stageSize;i++){
                StageInfo info = stageInfos.get(i);
                // A stage covers [start, start + length). For example, with stages at [0,1000) and
                // [1000,2500), a curTime of 1000 falls in the second stage.
                if(curTime >= info.getAbsoluteStartPoint() && curTime < (info.getAbsoluteStartPoint() + info.getAbsoluteLength())){
                    if(actionMap.get(info.getStageHash()) == null){
                        List<String> list = new ArrayList<>();
                        list.add(action.getActionId());
                        actionMap.put(info.getStageHash(), list);
                    }else{
                        // Removing and then adding keeps the id once and moves it to the end of
                        // the list.
                        actionMap.get(info.getStageHash()).remove(action.getActionId());
                        actionMap.get(info.getStageHash()).add(action.getActionId());
                    }
                    break;
                }else{
                    // Stages before the match lose the id, and the loop stops at the match, so
                    // later stages keep it. If nothing matches, the id is removed from every
                    // stage.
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

    public void setCircularBaseStartTimestamp() {
        // Moves the circular base forward by one cycle. For example, a base of 0 with a cycle of
        // 5000 becomes 5000.
        mCircularBaseStartTimestamp += mCycleLength;
    }

    @Override
    public void setCircularStartRealTime(long circularRealStartTime) {
        // The real start time is taken only in "circular" mode and ignored otherwise.
        if ("circular".equals(mType)) {
            mCircularBaseStartTimestamp = circularRealStartTime;
        }
    }

    @Deprecated
    @Override
    public void setDegree(int degree) {
        LogUtils.d("Timeline", " setDegree: degree: " + degree);
        if (degree < 0) {
            // do nothing
        } else {
            // The state update gets the raw degree, and the stored value is normalized. For
            // example, 450 is stored as 90 and 360 as 0. Negative values are ignored.
            updateDegreeState(degree);
            mCurDegree = (degree + 360) % 360;
        }
    }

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

    public void setLastStageIndex(String stageHash) {
        // Only hashes made of an optional sign and digits count. The largest index seen is kept.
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

    @Override
    public void setOutputSize(int outputWidth, int outputHeight) {
        if (outputWidth <= 0 || outputHeight <= 0) {
            // do nothing
        } else {
            // Resources are reloaded only when the size actually changes. Any valid call still
            // turns off adaptive sizing and requests that the size be set again.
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

    public HashMap<String, List<String>> setRevertActionMap(){
        if(revertActionMap != null){
            revertActionMap.clear();
            for(String key : actionMap.keySet()){
                // Each list is copied so that later edits to actionMap leave this snapshot
                // unchanged.
                revertActionMap.put(key, new ArrayList<String>(actionMap.get(key)));
            }
        }
        return revertActionMap;
    }

    @Deprecated
    @Override
    public void setSpeed(float speed) {
        LogUtils.d("Timeline", " setSpeed: speed: " + speed);
        if (speed <= 0) {
            // do nothing
        } else {
            updateSpeedState(speed);
            mCurSpeed = speed;
            // Foreground stages are worked out again at the current render position so the new
            // speed takes effect at once.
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

    @Override
    public boolean showCertainStage(int firstStageIndex) {
        if (mVideoShowCertainStageControl == null) {
            mVideoShowCertainStageControl = new VideoShowCertainStageControl(this, mRenderContext);
        }
        Object ret = mVideoShowCertainStageControl.handleVideo(292, firstStageIndex);
        return ret != null ? (boolean)ret : false;
    }

    @Override
    public long startDynamicActionAdd(JSONObject jsonObject, boolean needReplace) throws CodeMessageException {
        LogUtils.d("Timeline", "startDynamicActionAdd");
        if (mRenderContext == null) {
            // Returns -1 both when there is no render context and when the control returns
            // nothing.
            return -1;
        }
        if (mVideoHandleEffectControl == null) {
            mVideoHandleEffectControl = new VideoHandleEffectControl(this, mRenderContext);
        }
        Object ret = mVideoHandleEffectControl.handleVideo(281, 4496, jsonObject, needReplace);
        return ret != null ? (long)ret : -1;
    }
}
