package com.zenvelor.timeline;
import android.text.TextUtils;

import com.zenvelor.action.BaseAction;
import com.zenvelor.action.manager.GLCachePoolsManager;
import com.zenvelor.action.manager.GLFeatureMapManager;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.recorder.BaseFrame;
import com.zenvelor.core.struct.FrameSegment;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderContextHelper;
import com.zenvelor.core.util.LogUtils;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file Timeline
 * @brief 时间轴主要类
 */
public class Timeline implements ITimeline {

    /**************** basic members begin ****************/
    /** records what state is current timeline */
    protected volatile int mState;
    /**
     * This starts as true, so operations are updated until it is turned off.
     */
    private volatile boolean mNeedUpdateOperation = true;
    private boolean needShowCertainRange = false;
    /**************** basic members end ****************/

    private volatile long mTimelineLength = -1L; // 总时长
    private volatile long mTimelineStartAt = -1L; // 时间轴偏移时长
    protected volatile long mShowCertainLength = -1L;
    protected volatile long mShowCertainStartAt = -1L;
    private volatile long mShowingStageIndex = -1L;

    private String actionId;

    /**************** resource members begin ****************/
    private final LinkedHashMap<String, TextResource> mTextResource = new LinkedHashMap<>();
    private final LinkedHashMap<String, LocalResource> mGifResource = new LinkedHashMap<>();
    /**************** resource members end ****************/

    /**************** stage members begin ****************/
    private final LinkedList<BaseStage> mStages = new LinkedList<>();
    /** 音频轨道 */
    private final LinkedList<MusicStage> mMusicStages = new LinkedList<>();
    /**************** stage members end ****************/

    /**************** action members begin ****************/
    private final LinkedList<BaseAction> mActions = new LinkedList<>();
    /**
     * Keyed by action id. Every removal from mActions above also removes the entry here.
     */
    private final HashMap<String, FrameBufferActionBundle> mActionsTable = new HashMap<>();
    private LinkedList<BaseAction> mTouchAddActions;

    private final LinkedList<BaseStage> mForegroundStages = new LinkedList<>();
    /**
     * Both queues are drained in beforeRender.
     */
    private final LinkedList<BaseStage> mStagesReleaseQueue = new LinkedList<>();
    private final LinkedList<BaseAction> mActionsRemoveQueue = new LinkedList<>();

    private LinkedList<OperationStruct> mTempActionList = new LinkedList<>();

    private final LinkedHashMap<String, FrameSegment> mStageRenderFrameSegments = new LinkedHashMap<>();
    private final LinkedHashMap<String, FrameSegment> mMusicRenderFrameSegments = new LinkedHashMap<>();
    /**************** action members end ****************/

    /**************** recorder members begin ****************/
    private final RenderContext mRenderContext;
    private final FrameReleaser mFrameReleaser = FrameReleaser.getInstance();
    /**************** recorder members end ****************/

    private long mTouchAddActionStartAt = -1L;
    /**
     * Grows with each inserted or cloned action and is never reset here.
     */
    private int mInsertActionNum = 0;
    private boolean currentsInRendering = false;

    // helper objects
    private VideoDivideControl mVideoDivideControl;
    private VideoHandleFilterControl mVideoHandleFilterControl;
    private VideoHandleWaterMaskControl mVideoHandleWaterMaskControl;
    protected final RenderContextHelper mRenderContextHelper;
    // 缓存管理控制类
    protected final GLCachePoolsManager mGLCachePoolsManager;
    protected final GLFeatureMapManager mGLFeatureMapManager;

    // 更新音频音量
    private void updateMusicVolume(float volume) {
        if (mMusicStages.size() > 0) {
            for (BaseStage stage : mMusicStages) {
                // Only music stages whose stageId is "music" get the new volume.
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
                // Actions are matched by id across every record, and only the start and length are
                // copied.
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
                // The new length is computed before setCurrentSpeed because it reads the old
                // speed. For example, 6000 ms at speed 1.0 changed to beat 2.0 becomes 3000 ms.
                // The cast truncates toward zero.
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
        if (mStages.size() > 0) {
            for (BaseStage stage : mStages) {
                stage.setCurrentVolume(volume);
            }
        }
    }

    @Override
    public boolean abuseRecord(int currentsNum, boolean isAdd) {
        return doAbuseRecord(currentsNum, isAdd);
    }

    @Override
    public void afterRender() {
        // Audio frames are handed back to the releaser before each segment is cleared, otherwise
        // they would be lost with the segment.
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

        // This ends the flag set in beforeRender. It is only reset after every stage and music
        // stage has run afterRender.
        currentsInRendering = false;

    }

    @Override
    public void beforeRender() {
        // Stage releases and action removals queued during edits are carried out here, at the
        // start of a render pass.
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
        if (stage.absoluteLength == 0L) {
            if (stage.isLengthPercentage) {
                // A length is only derived when absoluteLength is still 0, so a length that is
                // already set is kept. As a percentage, totalTime 60000 and length 25 give 15000.
                stage.setAbsoluteLength((long) (totalTime * stage.length / 100.0));
            } else {
                stage.setAbsoluteLength((long) stage.length);
            }
        }

        if (stage.isStartPointPercentage) {
            // With beginAt 1000, totalTime 60000 and startPoint 20, this gives 13000. When counted
            // from the end, it gives 1000 + 48000 = 49000.
            stage.setAbsoluteStartPoint(beginAt +
                    (long) (totalTime * (stage.fromEnd ? 1.0 - stage.startPoint / 100.0 : stage.startPoint / 100.0)));
        } else {
            // When counted from the end, the start is beginAt + totalTime - startPoint. For
            // example, 1000 + 60000 - 5000 = 56000.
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
        // Nothing follows the last stage. newStartTime is added as a delta to each start point,
        // not set as a value.
        if (index != mStages.size() - 1 && actionsMap != null && actionsMap.size() > 0) {
            for (int i = index + 1; i < mStages.size(); i++) {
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

    @Override
    public boolean changeBeautyFilter(JSONObject beautyFilter, boolean isOnly) throws CodeMessageException {
        dynamicOperateStateCheck();
        boolean result;
        if (mRenderContext == null) {
            return false;
        }

        if (isOnly) {
            // The edit record is written before the filter changes, and only when isOnly is set.
            doInsertActionEditRecord(true);
        }

        if (beautyFilter != null) {
            ParseResult resultInfo = parseInsertInfo(beautyFilter);
            result = doChangeBeautyFilter(resultInfo.needDealActions);
        } else {
            result = doChangeBeautyFilter(null);
        }
        // The operations are recomputed at the current render position so the change is shown
        // right away.
        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());

        return result;
    }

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
            // A null result from the control is treated as false.
            result = (boolean) object;
        }

        return result;
    }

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
            // A null result from the control is treated as false.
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
        // In a shown range, the position is measured from mShowCertainStartAt. For example, start
        // 2000, length 5000 and render 6500 give 4500 < 5000, which is true. Reaching the length
        // exactly returns false.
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
        // One match in target is enough. An empty target always throws.
        int targetCount = 0;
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

    @Override
    public void clearResource() {
        mTextResource.clear();
        // The loop walks backwards so that removing items does not skip the next entry. The match
        // is by substring, so every id containing "text_layer" is removed.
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
            // Only music stages whose stageId is "music" have their length shifted by
            // changeLength.
            if (stage != null && TextUtils.equals("music", stage.stageId)) {
                stage.setAbsoluteLength(stage.getAbsoluteLength() + changeLength);
                stage.setAbsoluteVideoLength(stage.getAbsoluteMusicLength() + changeLength);
                try {
                    // A JSONException is only printed. The lengths set above stay changed.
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

        // Only OpenGLAction actions, the global filter and the watermark are stretched. Other
        // actions keep their length.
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
                // The length feature is kept in step with the action's new absolute length.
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
        // The match is by identity, and only the first match is removed. The records are still
        // cleared by id even if the action is not in mActions.
        for (int index = mActions.size() - 1;index >= 0;index--) {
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
        dynamicOperateStateCheck();
        boolean result;
        if (mRenderContext == null) {
            return false;
        }

        // The edit record is written before any action is cut.
        doInsertActionEditRecord(true);

        result = doDeleteActionsIn(startAt, endAt);
        refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());

        return result;
    }

    @Override
    public boolean divideVideoStage(int index, long divideTime) throws Exception {
        LogUtils.d("Timeline", "divideVideoStage " + index + " " + divideTime);
        RenderContext context = mRenderContext;
        if (mVideoDivideControl == null) {
            mVideoDivideControl = new VideoDivideControl(this, context);
        }

        Object object = mVideoDivideControl.handleVideo(256, index, divideTime);
        // A null result from the control is treated as false.
        return object != null && (boolean) object;
    }

    /**
     * 处理静态滤镜的改变： 若不为空,则创建，否则直接删除
     *
     * @param staticFilter 静态滤镜
     * @return 是否处理成功
     */
    public synchronized boolean doChangeStaticFilter(BaseAction staticFilter) throws CodeMessageException {
        // Any existing benchmark action is taken out first, so at most one exists at a time. It
        // goes to the remove queue so that onRemoved runs in the next beforeRender.
        for (int current = 0; current < mActions.size();current++) {
            BaseAction action = mActions.get(current);
            if (TextUtils.equals(action.getActionId(), "benchmark")) {
                // 移除之前的action
                mActions.remove(current);
                mActionsRemoveQueue.add(action);
                break;
            }
        }

        // A null filter means delete only, and that counts as success.
        if (staticFilter == null) {
            return true;
        }

        try {
            JSONObject inputJson = new JSONObject(staticFilter.getInputJson().toString());
            BaseAction action = (BaseAction) EntityGeneratorProtocol.generateEntity(staticFilter.getActionName(), new Object[]{inputJson});
            if (action == null) {
                return false;
            }

            // The new global filter always covers 0..mTimelineLength and is put at the head of
            // mActions.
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
            // Any failure, including a null return from generation, ends up as code 196872 here,
            // except the null case handled above, which returns false.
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

                // Global filter, watermark, gif marks, the text layer and inserted transitions are
                // never trimmed by a range delete.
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

                // Actions that end at or before beginpoint are left untouched. Each branch below
                // assigns actionDealed, so the value returned reflects the last action that was
                // visited.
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
                    // The action starts inside the range and runs past it, so only the tail after
                    // endpoint is kept. For example, 4000–9000 deleted over 3000–6000 becomes
                    // 6000–9000.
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
                                // The clone is built from a fresh JSONObject parsed from the input
                                // JSON text, so it does not share that object with the source
                                // action.
                                JSONObject actionJSON = new JSONObject(action.getInputJson().toString());
                                BaseAction cloneAction = (BaseAction) EntityGeneratorProtocol.generateEntity(actionName, new Object[]{actionJSON});
                                if (cloneAction != null) {
                                    String addId = "clone" + mInsertActionNum;
                                    mInsertActionNum++;
                                    cloneAction.setAbsoluteStartPoint(endpoint);
                                    cloneAction.setAbsoluteLength(cloneDur);
                                    cloneAction.setTimeline(endpoint, cloneDur);
                                    cloneAction.setActionIdJson(addId);
                                    // The first map turns the source id into the clone id, for
                                    // setCloneInputIdJson below. The second map goes from the
                                    // clone id back to the source id, to look up the source's
                                    // bundle.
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

            // Clones are only added after the loop, so they are never visited or cut by this same
            // pass. If any clone fails, neither mActions nor mActionsTable receives any of the
            // clones.
            HashMap<String, FrameBufferActionBundle> prepareToAddActionMaps = new HashMap<>();
            for (BaseAction action : newAddActions) {
                try {
                    action.setCloneInputIdJson(needRemapIds);

                    String addId = action.getActionId();
                    FrameBufferActionBundle actionBundle = getFrameBufferActionBundle(action, needRevertRemapIds.get(addId));
                    actionBundle.bindAction(addId, action);
                    prepareToAddActionMaps.put(addId, actionBundle);

                    action.onInitialized();
                    action.attachCacheManager(mGLCachePoolsManager);
                } catch (Exception e) {
                    throw new CodeMessageException(196872, e.getMessage());
                }
            }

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

        // A null list or a range shorter than 100 is rejected. An empty list returns true and adds
        // nothing.
        if (newActions == null || endpoint - beginpoint < 100) {
            return false;
        }

        LinkedHashMap<String, String> rmmapping = new LinkedHashMap<>();
        LinkedHashMap<String, String> wannaRevertMap = new LinkedHashMap<>();
        LinkedList<BaseAction> prepareToAdd = new LinkedList<>();
        for (int index = 0; index < newActions.size();index++) {
            BaseAction action = newActions.get(index);
            String actionId = action.getActionId();
            // Insert ids and clone ids share mInsertActionNum, so the numbers never repeat within
            // one timeline.
            String newId = "insert" + mInsertActionNum;
            mInsertActionNum++;
            try {
                // Every new action is stretched to exactly cover beginpoint..endpoint, whatever
                // its own timing was before.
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

        // The list and the table are only changed after every bundle has been bound and
        // initialized. A failure part way leaves both untouched.
        mActions.addAll(prepareToAdd);

        mActionsTable.putAll(prepareToAddActionMaps);

        return true;

    }

}
