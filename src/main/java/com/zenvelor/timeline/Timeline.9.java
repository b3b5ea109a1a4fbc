package com.zenvelor.timeline;

import android.util.Log;

import com.zenvelor.action.BaseAction;
import com.zenvelor.action.manager.GLFeatureMapManager;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.ISoundTouch;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.ITimelineListener;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.AudioInfo;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import org.json.JSONObject;

public class Timeline implements ITimeline {

    /**
     * Read in suspendSeek to choose the second argument of seekGoInDark.
     */
    private boolean currentSeekAvailble = false;
    private final LinkedHashMap<String, LocalResource> mAudioResource = new LinkedHashMap<>();
    private final RenderContext mRenderContext;
    protected volatile int mState;
    private ITimelineListener mListener;
    /*时间轴中的视频片段 */
    private final LinkedList<BaseStage> mStages = new LinkedList<>();
    private final LinkedList<MusicStage> mMusicStages = new LinkedList<>();
    //时间轴中的动画
    private final LinkedList<BaseAction> mActions = new LinkedList<>();
    /**
     * Keyed by stageId; doInsertStage keeps it in step with mStages.
     */
    private final HashMap<String, BaseStage> mStagesTable = new HashMap<>();
    private final HashMap<String, MusicStage> mMusicStagesTable = new HashMap<>();
    /**
     * Keyed by action id; stopToClear looks up each id in mForegroundActions here.
     */
    private final HashMap<String, FrameBufferActionBundle> mActionsTable = new HashMap<>();
    private final StageComparator mStageComparator = new StageComparator();
    private final LinkedList<BaseStage> mPreForegroundStages = new LinkedList<>();
    //前台视频片段，因为在一个时间点有可能存在多个视频片段，所以这里用链表来存储
    private final LinkedList<BaseStage> mForegroundStages = new LinkedList<>();
    private final LinkedList<BaseStage> mRemoveStages = new LinkedList<>();
    //前台音频片段
    private final LinkedList<MusicStage> mForegroundMusicStages = new LinkedList<>();
    private final LinkedList<String> mForegroundActions = new LinkedList<>();
    private final LinkedList<OperationStruct> mStageOperationList = new LinkedList<>();
    protected String mType = "adaptive";

    /**
     * -1 until setTimelineRange or doInsertStage gives a start or a length.
     */
    private volatile long mTimelineStartAt = -1L;
    private volatile long mTimelineLength = -1L;

    protected final GLFeatureMapManager mGLFeatureMapManager;

    protected volatile long mShowCertainStartAt = -1L;
    protected volatile long mShowCertainLength = -1L;

    protected ISoundTouch mSoundTouch;
    private int mDisplayMode = 1;
    private VideoHandleMusicControl mVideoHandleMusicControl;
    private VideoHandleTransitControl mVideoHandleTransitControl;
    private VideoHandleClipControl mVideoHandleClipControl;
    private VideoHandleRotateControl mVideoHandleRotateControl;
    private VideoHandleSpeedControl mVideoHandleSpeedControl;
    private VideoSwitchStageControl mVideoSwitchStageControl;

    /**
     * Last issued stage id; doInsertStage pre-increments it, so each new stage gets a higher
     * number than any issued before.
     */
    private int mLastMaxStageIndex = 0;


    private float mCurVideoVolume = 0.5f;
    private float mCurMusicVolume = 0.5f;

    private boolean needShowCertainRange = false;
    private int mDeviceOrient = 0;
    private volatile boolean mNeedUpdateOperation = true;
    private boolean mNeedSetOutputSize = true;

    private boolean mNeedLoadResource = false;

    /*
     * Undo/redo records
     */
    private LinkedList<ActionRevertInfo> mActionRecords = new LinkedList<ActionRevertInfo>();
    private LinkedList<ActionRevertInfo> mRevertRecords = new LinkedList<ActionRevertInfo>();
    private LinkedList<ActionRevertInfo> mSelfDoRecords = new LinkedList<ActionRevertInfo>();

    @Override
    public boolean startDynamicMusicAdd(JSONObject jsonObject) throws CodeMessageException {
        if (mRenderContext == null) {
            return false;
        }
        if (mVideoHandleMusicControl == null) {
            mVideoHandleMusicControl = new VideoHandleMusicControl(this, mRenderContext);
        }
        // The control is built on first use and reused. A null result is reported as false.
        Object result = mVideoHandleMusicControl.handleVideo(288,
                4608, jsonObject, "");
        return result !=  null ? (Boolean) result : false;
    }

    @Override
    public boolean startDynamicMusicDel() throws CodeMessageException {
        // Runs before the mRenderContext check, so its checks apply even when this returns false.
        dynamicOperateStateCheck();
        if (mRenderContext == null) {
            return false;
        }
        Log.e("dev_test", "mAudioResource.clear()");
        mAudioResource.clear();
        // Runs after mAudioResource is cleared but before the music lists are emptied, so it still
        // sees the current music stages.
        removeMusicStageImmediately();
        mMusicStages.clear();
        mMusicStagesTable.clear();
        mForegroundMusicStages.clear();
        return true;
    }

    @Override
    public void stopClear() {
        stopToClear();
        sendCallback(21);
    }

    /**
     * Stages go to mRemoveStages and get onRemoved, but mStages itself is not emptied. Music
     * stages get onRemoved and stay in mMusicStages.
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
        // Foreground entries are ids; an id with no bundle or no action is skipped.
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
        // Both flags force the next render to rebuild operations and reapply the output size.
        mNeedUpdateOperation = true;
        mNeedSetOutputSize = true;

    }

    @Override
    public void suspendSeek(boolean goInDark) throws Exception {
        LogUtils.i("Timeline", "suspendSeek mState="+mState);
        // mState must be 16, 17, 18 or 19, or checkState rejects the call.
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

    @Override
    public boolean switchVideoStage(int origin, int target) throws CodeMessageException {
        LogUtils.d("Timeline", "switchVideoStage " + origin + " " + target);
        if (mVideoSwitchStageControl == null) {
            mVideoSwitchStageControl = new VideoSwitchStageControl(this, mRenderContext);
        }
        Object result = mVideoSwitchStageControl.handleVideo(293, origin, target);
        return result != null ? (Boolean) result : false;
    }

    public void tryInitSoundTouch() {
        // Stays -1 when there is no audio info; the highest sample rate among all audios is used
        // otherwise.
        int rate = -1;
        LinkedList<AudioInfo> audioInfos = getAudiosInfo();
        if (audioInfos != null && audioInfos.size() > 0) {
            for (AudioInfo info : audioInfos) {
                rate = Math.max(rate, info.sampleRate);
            }
        }
        // SoundTouch is created once. If creation fails, mSoundTouch stays null and the volume and
        // display updates below still run.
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


    public void updataAllRecordList(BaseAction baseAction) {
        updateRecords(baseAction, mActionRecords);
        updateRecords(baseAction, mRevertRecords);
        updateRecords(baseAction, mSelfDoRecords);
    }

    @Override
    public void updateDeviceOrient(int rotation) {
        // Negative rotations are ignored; a valid one also sets mNeedLoadResource.
        if (rotation < 0) {
            return;
        }
        mDeviceOrient = rotation;
        mNeedLoadResource = true;
        for (BaseAction entry : mActions) {
            entry.updateDeviceOrient(mDeviceOrient);
        }
    }

    @Override
    public void updateFeatureParams(String key, String value) {
        for (int i = 0; i < mActions.size(); ++i) {
            BaseAction ba = mActions.get(i);
            if (mGLFeatureMapManager != null && ba != null) {
                mGLFeatureMapManager.updateCertainFeature(ba, key, value);
            }
        }
    }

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
            // Recorded before the change so the undo record holds the old text.
            doInsertActionEditRecord(true);
        }
        boolean result = jsonObject != null ?
                doUpdateTextTexture(parseInsertInfo(jsonObject, true).needDealActions.getFirst()) : doUpdateTextTexture(null);
        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());
        return result;
    }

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


    private ParseResult parseInsertInfo(JSONObject jsonObject, boolean needLoadBitmap) throws CodeMessageException {
        // Order matters: resources are resolved first and may replace jsonObject, and actions are
        // parsed against the stages parsed just before.
        jsonObject = parseSpecialResource(jsonObject, needLoadBitmap);
        LinkedList<BaseStage> stages = parseSpecialStage(jsonObject);
        LinkedList<MusicStage> musicStages = parseSpecialMusic(jsonObject);
        LinkedList<BaseAction> actions = parseSpecialAction(jsonObject, stages);
        return new ParseResult(stages, musicStages, actions);
    }

    public long caculateOverlapTransitNum(int stageSize) {
        // -1 means all stages; a larger value than the stage count throws
        // IndexOutOfBoundsException.
        if (stageSize == -1) {
            stageSize = getStages().size();
        }
        long totalOverlapTransitX2 = 0;
        for (int i = 0; i < stageSize; i++) {
            // Each transition is counted from both stages it joins, hence "X2". Example: right 500
            // on stage 0 and left 500 on stage 1 give 1000. The float sum is truncated to long.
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
        // index may equal mStages.size(), which appends.
        if (stages == null || index < 0 || index > mStages.size()) {
            return false;
        }
        // Overlap is added here and the overlap left after clearing transitions is subtracted
        // later. The net change is the overlap removed at the insert point plus the new stages'
        // length.
        long newLength = mTimelineLength+caculateOverlapTransitNum();

        HashMap<String, BaseStage> partialStageTable = new HashMap<>();

        int stageNum = stages.size();

        long lastStageRawTime = 0;
        long newStageTotalTime = 0;
        // Only when a stage precedes the insert point. At index 0 the new stages start at 0.
        if (index - 1 >= 0 && index <= mStages.size()) {

            // head stage
            if (insertState == 291) {
                // The start point for the new stages is the previous stage's end, corrected by the
                // overlap of the first index stages minus that stage's own right transition.
                lastStageRawTime = mStages.get(index - 1).getAbsoluteStartPoint() + mStages.get(index - 1).getAbsoluteLength() + caculateOverlapTransitNum(index) - (long) mStages.get(index - 1).getStageInfo().getRightTransitDuration();
            } else {
                lastStageRawTime = mStages.get(index - 1).getAbsoluteStartPoint() + mStages.get(index - 1).getAbsoluteLength();
            }

            if (insertState == 291) {
                // Failures here are only printed, unlike the loops below, which throw
                // CodeMessageException.
                try {
                    // Pushes the previous stage forward by twice its left transition, because that
                    // transition is cleared on both sides just after.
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
            // The transition joining index-1 and the insert point is always cleared on this side.
            // Line 339 clears the other side unless insertState is 256.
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

        // New stages are laid end to end from lastStageRawTime. Example: start 10000 and lengths
        // 3000, 2000 give [10000,13000) and [13000,15000), with newStageTotalTime 5000.
        for (int i = 0; i < stageNum; i++) {
            BaseStage stage = stages.get(i);
            admittedEndStamp += stage.absoluteLength;
            // A zero or negative length gets an empty slot instead of moving the end backwards.
            if (admittedEndStamp <= admittedStartStamp) {
                admittedEndStamp = admittedStartStamp;
            }

            newStageTotalTime = admittedEndStamp - lastStageRawTime;
            try {

                // The id is consumed even if a setter below throws.
                String newStageId = String.valueOf((++mLastMaxStageIndex));
                stage.setAbsoluteStartPoint(admittedStartStamp);
                stage.setTimeline(admittedStartStamp, stage.absoluteLength);

                stage.setStageIdJson(newStageId);
                // This is the position the stage will have in mStages once inserted.
                stage.index = i + index;
                partialStageTable.put(stage.stageId, stage);
                admittedStartStamp = admittedEndStamp;

            } catch (Exception e) {
                throw new CodeMessageException(196880, "时间轴处理失败");
            }
        }


        // Each following stage starts at the end reached so far minus twice its left transition,
        // so it overlaps by that amount. admittedEndStamp only grows.
        for (int i = index; i < mStages.size(); i++) {
            BaseStage stage = mStages.get(i);

            long curStageAbsoluteStartPoint = (long) (admittedEndStamp - mStages.get(i).getStageInfo().getLeftTransitDuration() * 2);
            long curStageEndTime = curStageAbsoluteStartPoint + mStages.get(i).getAbsoluteLength();
            if (curStageEndTime > admittedEndStamp) {
                admittedEndStamp = curStageEndTime;
            }
            try {
                // The entry is re-added with the same id through partialStageTable.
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

        // Reached only if no stage threw above.
        mStages.addAll(index, stages);
        mStagesTable.putAll(partialStageTable);

        mTimelineLength = newLength;
        if (mStages.size() > 1) {
            // The comparator decides the final order of mStages after the insert.
            Collections.sort(mStages, mStageComparator);
        }
        return true;
    }

    /**
     * With no listener, callbacks are dropped. State 0 expects a String and 19 a Long in obj;
     * unknown states do nothing.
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
        LogUtils.d("Timeline", "setTimelineRange " + type + " start:" + length + " end:" + length);

        if (mVideoHandleClipControl == null) {
            mVideoHandleClipControl = new VideoHandleClipControl(this, mRenderContext);
        }

        // A null result is reported as false.
        Object result = mVideoHandleClipControl.handleVideo(290, type, startAt, length, isClipChange);
        return result != null ? (boolean) result : false;
    }

    public void setDegree(int degree, int index) {
        LogUtils.d("Timeline", " setDegree: degree: " + degree + " index: " + index);
        // Negative degrees are ignored.
        if (degree < 0) {
            return;
        }

        if (mVideoHandleRotateControl == null) {
            mVideoHandleRotateControl = new VideoHandleRotateControl(this);
        }
        mVideoHandleRotateControl.handleVideo(275, degree, index);
    }

    public void setSpeed(float speed, int currentStageIndex) {
        LogUtils.d("Timeline", " setSpeed: speed: " + speed + " index: " + currentStageIndex);
        // Zero or negative speeds are ignored.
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
        // Only an "adaptive" timeline accepts this call.
        if (!"adaptive".equals(mType)) {
            throw new CodeMessageException(196868,
                    "只有自适应时间轴可进行设置");
        }
        for (BaseStage stage : mStages) {
            if (stage instanceof VideoStage) {
                ((VideoStage) stage).setAbsoluteVideoStartPoint(startAt);
                ((VideoStage) stage).setAbsoluteVideoLength(length - startAt);
            }
        }

        // mTimelineLength becomes length - startAt. Example: startAt 2000 and length 8000 give
        // 6000.
        if (startAt < 0) {
            throw new CodeMessageException(197126,
                    "设置长度超过当前原始视频总时长");
        }
        mTimelineStartAt = startAt;
        mTimelineLength = length - startAt;
    }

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


    private void setStageOperation(BaseStage stage, BaseStage prevStage,
                                   BaseStage nextStage) {
        long startAt = stage.getAbsoluteStartPoint();
        long endAt = startAt + stage.getAbsoluteLength();
        if (needShowCertainRange) {
            // The shown range is divided by the stage speed. Example: start 2000 at speed 2.0
            // gives 1000.
            long fixStartAt = (long) (mShowCertainStartAt / stage.getStageInfo().getSpeed());
            long fixEndAt = (long) ((mShowCertainStartAt + mShowCertainLength) / stage.getStageInfo().getSpeed());
            // A stage wholly outside the range gets no operations; otherwise it is clipped to the
            // range.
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
        // Stages at negative times get no operations.
        if (startAt < 0 || endAt <= 0) {
            return;
        }

        final int OFFSET = 50;
        // load operation
        OperationStruct loadAt = new OperationStruct();
        loadAt.id = stage.stageId;
        if (prevStage == null) {
            // A stage with no previous stage loads exactly when it shows.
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

    public static class EntityGenerator implements EntityGeneratorProtocol.EntityGenerator {
        @Override
        public <ENTITY> ENTITY generateEntity(Object[] initArgs) throws Exception {
            return (ENTITY) (new Timeline());
        }

        @Override
        public <RESULT> RESULT invokeStaticMethod(String methodName, Object[] params) throws Exception {
            // No static methods are served; every name returns null.
            return null;
        }
    }


    /**
     * Holds one parse: the stages, music stages and actions to apply. Inner class, so each
     * instance is tied to a Timeline.
     */
    public class ParseResult {
        LinkedList<BaseStage> needDealStages;
        LinkedList<MusicStage> needDealMusics;
        LinkedList<BaseAction> needDealActions;

        public ParseResult(LinkedList<BaseStage> stages, LinkedList<MusicStage> musicStages,
                           LinkedList<BaseAction> actions) {
            this.needDealStages = stages;
            this.needDealMusics = musicStages;
            this.needDealActions = actions;
        }
    }

}
