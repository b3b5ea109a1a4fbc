package com.zenvelor.timeline;
import android.text.TextUtils;
import android.util.Log;

import com.zenvelor.action.BaseAction;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.ISoundTouch;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderContextHelper;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.LogUtils;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the stages, music stages and actions of one timeline, along with the operation lists that
 * move them in and out of the foreground as render time advances.
 */
public class Timeline implements ITimeline {

    private final LinkedList<BaseStage> mStages = new LinkedList();
    private final LinkedList<MusicStage> mMusicStages = new LinkedList();
    private final LinkedList<BaseAction> mActions = new LinkedList();
    private final HashMap<String, BaseStage> mStagesTable = new HashMap();
    private final HashMap<String, MusicStage> mMusicStagesTable = new HashMap();
    private final HashMap<String, FrameBufferActionBundle> mActionsTable = new HashMap();

    private final StageComparator mStageComparator = new StageComparator();
    private final LinkedList<BaseStage> mPreForegroundStages = new LinkedList();
    private final LinkedList<BaseStage> mForegroundStages = new LinkedList();
    private final LinkedList<BaseStage> mRemoveStages = new LinkedList();
    private final LinkedList<MusicStage> mForegroundMusicStages = new LinkedList();
    private final LinkedList<String> mForegroundActions = new LinkedList();
    private final LinkedList<OperationStruct> mStageOperationList = new LinkedList();
    private final LinkedList<OperationStruct> mMusicStageOperationList = new LinkedList();
    private final LinkedList<OperationStruct> mActionOperationList = new LinkedList();
    protected ISoundTouch mSoundTouch;
    private double mFrameRate = 25.0d;
    /**
     * Compared with adaptive, circular and momentary. Any other value leaves stage timing unset
     * during parsing.
     */
    protected String mType = "adaptive";
    private long mCircularBaseStartTimestamp = 0;
    /**
     * Both stay -1 until assigned.
     */
    private volatile long mTimelineStartAt = -1;
    private volatile long mTimelineLength = -1;
    protected int mOutputWidth = 0;
    protected int mOutputHeight = 0;
    protected boolean mIsAdaptiveOutputSize = true;
    protected boolean mNeedAsyncGraber = false;
    protected boolean mNotUpdateForeActions = false;

    private final RenderContext mRenderContext;
    protected final RenderContextHelper mRenderContextHelper;
    private volatile long mLastTimestamp;
    private final IGrabberCache mGrabberCache;
    protected volatile int mState;

    private LinkedList<OperationStruct> mTempActionList = new LinkedList();
    private String actionId;

    private VideoProcessControl mVideoProcessControl;

    /**
     * Returns null when the json has no timeline key or when any stage entry fails to read or
     * generate. It throws for a missing stages array, an empty stage name, an unregistered stage
     * or a broken adaptive reference.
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
        LinkedList<BaseStage> result = new LinkedList();
        HashMap<String, BaseStage> table = new HashMap();
        int i = 0;
        while (i < stagesJson.length()) {
            BaseStage temp;
            String name;
            try {
                JSONObject stageJson = stagesJson.getJSONObject(i);
                name = JsonUtil.getParameterFromJson(stageJson, "name", "");
                // Output size, async grabber flag and grabber cache are read here, so they must be
                // set before parsing to reach the stages.
                temp = (BaseStage) EntityGeneratorProtocol.generateEntity(name, new Object[]{stageJson, this.mNeedAsyncGraber, this.mOutputWidth, this.mOutputHeight, this.mGrabberCache});
            } catch (Exception e) {
                return null;
            }

            // This check runs before the null check, so an empty name is reported as empty rather
            // than as unregistered.
            if (TextUtils.isEmpty(name)) {
                throw new CodeMessageException(197132, "StageName为空，请检查Json。");
            } else if (temp != null) {
                // index records the stage's position in the json array.
                temp.index = i;
                // With adaptive sizing, stages are not given the fixed output size here.
                if (!this.mIsAdaptiveOutputSize) {
                    temp.setOutputSize(this.mOutputWidth, this.mOutputHeight);
                }
                if ("momentary".equals(this.mType)) {
                    temp.setAbsoluteStartPoint(0);
                    temp.setAbsoluteLength(1);
                } else if ("circular".equals(this.mType)) {
                    // Circular stages are placed against the whole timeline, using mTimelineLength
                    // as it stands. That value is -1 until assigned.
                    calculateAbsoluteStage(0, this.mTimelineLength, temp);
                } else if ("adaptive".equals(this.mType)) {
                    // The first stage must use timeline as its base. Later stages may use timeline
                    // or another stage.
                    if (i != 0 || "timeline".equals(temp.base)) {
                        if ("timeline".equals(temp.base)) {
                            if (temp.isStartPointPercentage) {
                                throw new CodeMessageException(196871, "在Adaptive类型的Timeline中，基于timeline为参考系的Stage的start_point不可以是百分比形式，因为此时Timeline的总长度还未形成。");
                            } else if (temp.fromEnd) {
                                throw new CodeMessageException(196871, "在Adaptive类型的Timeline中，基于timeline为参考系的Stage的from_end不可以为true，因为此时Timeline的总长度还未形成。");
                            } else {
                                // Start point and length are cast to long, so fractional values
                                // are truncated.
                                temp.setAbsoluteStartPoint((long) temp.startPoint);
                                temp.setAbsoluteLength((long) temp.length);
                            }
                        } else if ("stage".equals(temp.base)) {
                            // The table holds only stages earlier in the array, so a reference to
                            // a later stage throws. With a duplicate stageId, the later stage
                            // replaces the earlier one.
                            BaseStage refer = (BaseStage) table.get(temp.baseInfo);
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
     * Rebuilds the action operations and drops every one stamped at or before second, so only
     * later ones are left for refreshForegroundAction. It then recomputes the foreground actions
     * for that time.
     */
    public synchronized void refreshActionOperationsAt(long second) {
        Exception e;
        resetActionOperationList();
        if (this.mActionOperationList.size() > 0) {
            try {
                OperationStruct operation = (OperationStruct) this.mActionOperationList.getFirst();
                // When the last entry is removed, getFirst throws. The catch leaves operation on
                // the removed entry, and the size check then ends the loop.
                while (operation != null && this.mActionOperationList.size() > 0 && second >= operation.timestamp) {
                    this.mActionOperationList.removeFirst();
                    try {
                        operation = (OperationStruct) this.mActionOperationList.getFirst();
                    } catch (NoSuchElementException e2) {
                        e = e2;
                    }
                }
            } catch (NoSuchElementException e3) {
                e = e3;
                OperationStruct operation = null;
                while (operation != null && this.mActionOperationList.size() > 0 && second >= operation.timestamp) {
                    this.mActionOperationList.removeFirst();
                    operation = (OperationStruct) this.mActionOperationList.getFirst();
                }
            }
        }
        LinkedList<String> shouldStayActions = new LinkedList();
        int i = 0;
        while (i < this.mActions.size()) {
            BaseAction action = (BaseAction) this.mActions.get(i);
            String actionId = action.getActionId();
            long actionLength = action.getAbsoluteLength();
            long actionStartAt = action.getAbsoluteStartPoint();
            // The window is half-open: start 1000 and length 500 keep the action for 1000 through
            // 1499.
            boolean shouldStay = second >= actionStartAt && second < actionLength + actionStartAt;
            // An action inside its window is kept but not given onAdded here. Only foreground
            // actions outside their window get onRemoved.
            if (shouldStay) {
                shouldStayActions.add(actionId);
            } else {
                boolean isBelow = false;
                if (this.mForegroundActions.size() > 0) {
                    Iterator iterator = this.mForegroundActions.iterator();
                    while (iterator.hasNext()) {
                        if (TextUtils.equals((String) iterator.next(), actionId)) {
                            isBelow = true;
                            break;
                        }
                    }
                }
                if (isBelow) {
                    FrameBufferActionBundle bundle = (FrameBufferActionBundle) this.mActionsTable.get(actionId);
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
            // Only adaptive timelines advance the timestamp this way.
            this.mRenderContextHelper.setTimestamp(this.mRenderContext, this.mRenderContext.getNextTimestamp());
        }
    }

    @Override
    public void refreshCircularTimestamp(long timestamp) {
        if ("circular".equals(this.mType)) {
            // Example: 5000 with a base of 2000 gives 3000. The base is 0 unless changed.
            this.mRenderContextHelper.setTimestamp(this.mRenderContext, timestamp - this.mCircularBaseStartTimestamp);
        }
    }

    public void refreshForegroundAction() {
        // Nothing is drained from either operation list while foreground action updates are turned
        // off.
        if (!this.mNotUpdateForeActions)    {

        // operation 3 adds an action to the foreground, 4 removes it
        for (OperationStruct operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mActionOperationList); operation != null; operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mActionOperationList)) {
            BaseAction target;
            switch (operation.operation) {
                case 3:
                    FrameBufferActionBundle bundle = (FrameBufferActionBundle) this.mActionsTable.get(operation.id);
                    if (bundle != null) {
                        target = bundle.getAction(operation.id);
                        if (target != null) {
                            target.onAdded(this.mRenderContext);
                            this.mForegroundActions.add(operation.id);
                            break;
                        }
                        continue;
                    }
                    continue;
                case 4:
                    try {
                        FrameBufferActionBundle actionBundle = (FrameBufferActionBundle) this.mActionsTable.get(operation.id);
                        if (actionBundle != null) {
                            target = actionBundle.getAction(operation.id);
                            if (target != null && target.getActionId().equals(operation.id)) {
                                this.mForegroundActions.remove(operation.id);
                                target.onRemoved(this.mRenderContext);
                                // Only removals from the main list recycle the action's frame
                                // buffer. Removals from mTempActionList do not.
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

        // Operations from mTempActionList are handled after the main list on every call.
        for (OperationStruct operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mTempActionList); operation != null; operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mTempActionList)) {
            BaseAction target;
            switch (operation.operation) {
                case 3:
                    FrameBufferActionBundle bundle = (FrameBufferActionBundle) this.mActionsTable.get(operation.id);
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
                        FrameBufferActionBundle actionBundle = (FrameBufferActionBundle) this.mActionsTable.get(operation.id);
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

    public void refreshForegroundMusicStage() {
        OperationStruct operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mMusicStageOperationList);
        while (operation != null) {
            switch (operation.operation) {
                case 3:
                    MusicStage target = (MusicStage) this.mMusicStagesTable.get(operation.id);
                    this.mForegroundMusicStages.add(target);
                    if (target != null) {
                        target.onAdded(this.mRenderContext);
                        target.attachSoundTouch(this.mSoundTouch);
                        break;
                    } else {
                        // An unknown id on add stops processing for this call.
                        return;
                    }
                case 4:
                    int i = 0;
                    while (i < this.mForegroundMusicStages.size()) {
                        BaseStage stage = (BaseStage) this.mForegroundMusicStages.get(i);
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
        OperationStruct operation = OperationStruct.getOperationStruct(this.mRenderContext.getRenderAbsoluteDur(), this.mStageOperationList);
        while (operation != null) {
            BaseStage target;
            int i;
            // operation 2 pre-adds a stage, 3 adds it, 4 removes it
            switch (operation.operation) {
                case 2:
                    target = (BaseStage) this.mStagesTable.get(operation.id);
                    if (target == null) {
                        // An id missing from mStagesTable also returns at once, skipping the
                        // remaining operations and the sort.
                        return;
                    }
                    for (i = 0; i < this.mPreForegroundStages.size(); i++) {
                        if (this.mPreForegroundStages.get(i).stageId.equals(target.stageId)) {
                            // A duplicate or unknown id returns from the whole method, so later
                            // due operations and the final sort are skipped for this call.
                            return;
                        }
                    }
                    LogUtils.d("Timeline", target.stageId + " preAdd of refreshForegroundStage PREADD " + target + " tl.pts=" + this.mRenderContext.getRenderAbsoluteDur());
                    this.mPreForegroundStages.add(target);
                    target.onPreAdded(this.mRenderContext, false);
                    break;
                case 3:
                    target = (BaseStage) this.mStagesTable.get(operation.id);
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
                    if (!isPreAdded) {
                        LogUtils.d("Timeline", target.stageId + " preAdd of refreshForegroundStage ADD " + target + " tl.pts=" + this.mRenderContext.getRenderAbsoluteDur());
                        // A stage added without a prior pre-add still gets onPreAdded first,
                        // flagged true, so every added stage passes through onPreAdded before
                        // onAdded.
                        target.onPreAdded(this.mRenderContext, true);
                    }

                    // A stage re-added before its removal finishes is taken off the
                    // pending-removal list.
                    this.mRemoveStages.remove(target);
                    target.onAdded(this.mRenderContext);
                    target.attachSoundTouch(this.mSoundTouch);
                    this.mForegroundStages.add(target);
                    break;
                case 4:
                    boolean isRemoved = false;
                    i = 0;
                    while (i < this.mForegroundStages.size()) {
                        target = (BaseStage) this.mForegroundStages.get(i);
                        if (target.stageId.equals(operation.id)) {
                            this.mRemoveStages.add(target);
                            LogUtils.d("Timeline", target.stageId + " onRemoved from refreshForegroundStage " + target + " tl.pts=" + this.mRenderContext.getRenderAbsoluteDur());
                            target.onRemoved(this.mRenderContext);
                            this.mForegroundStages.remove(target);
                            // A removed stage leaves both the foreground and pre-foreground lists
                            // and is queued in mRemoveStages.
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
                            target = (BaseStage) this.mPreForegroundStages.get(i);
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
        if (this.mForegroundStages.size() > 1) {
            // Sorting after all changes keeps mForegroundStages in comparator order, which
            // refreshLastAndNextTime relies on when it reads the first entry.
            Collections.sort(this.mForegroundStages, this.mStageComparator);
        }
    }

    public void refreshGrabberCacheInfo(String k, long t0, long t1, long pts, long currentTimestamp) {
        // Does nothing when there is no grabber cache.
        if (this.mGrabberCache != null) {
            this.mGrabberCache.refreshGrabberCacheInfo(k, t0, t1, pts, currentTimestamp);
        }
    }

    public void refreshInputTexture() {
        TextureBundle textureBundle = this.mRenderContext.getDefaultTexture();
        this.mRenderContextHelper.setTexture(this.mRenderContext, "input", "", textureBundle);
        // A texture with zero width or height leaves the output size unchanged.
        if (this.mIsAdaptiveOutputSize && textureBundle.width > 0 && textureBundle.height > 0) {
            setOutputWidthHeight(textureBundle.width, textureBundle.height);

        }
    }

    public void refreshLastAndNextTime() {
        // Order matters: the context receives the previous frame's timestamp before mLastTimestamp
        // is overwritten with the current one.
        this.mRenderContextHelper.setLastTimestamp(this.mRenderContext, this.mLastTimestamp);
        this.mLastTimestamp = this.mRenderContext.getTimestamp();
        if (this.mForegroundStages.size() > 0) {
            // The frame rate comes from the first foreground stage in sorted order. With no
            // foreground stage, delta and next time keep their old values.
            BaseStage temp = (BaseStage) this.mForegroundStages.get(0);
            if (temp != null) {
                this.mFrameRate = temp.getFrameRate();
                // Delta is 1000 divided by the frame rate, truncated: 25 fps gives 40 and 30 fps
                // gives 33.
                this.mRenderContextHelper.setDeltaTime(this.mRenderContext, (long) (1000.0d / this.mFrameRate));
                this.mRenderContextHelper.setNextTimestamp(this.mRenderContext, (long) (1000.0d / this.mFrameRate));
            }
        }
    }

    public void refreshMusicStageOperationsAt(long millisecond) {
        Exception e;
        OperationStruct operation;
        Exception e3;
        resetMusicOperationList();


        // At or before zero the foreground is emptied, and operations due at the current render
        // time are replayed.
        if (millisecond <= 0) {
            mForegroundMusicStages.clear();
            refreshForegroundMusicStage();
        }
        if (this.mMusicStageOperationList.size() > 0) {
            try {
                operation = (OperationStruct) this.mMusicStageOperationList.getFirst();
                // The comparison is strict here, unlike refreshActionOperationsAt, so an operation
                // stamped exactly at millisecond is kept.
                while (operation != null && this.mMusicStageOperationList.size() > 0 && millisecond > operation.timestamp) {
                    this.mMusicStageOperationList.removeFirst();
                    try {
                        operation = (OperationStruct) this.mMusicStageOperationList.getFirst();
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
                        operation = (OperationStruct) this.mMusicStageOperationList.getFirst();
                    } catch (NoSuchElementException ignored) {
                        e3 = ignored;
                    }
                }
            }
        }
        LinkedList<MusicStage> afterRefreshForegroundMusicStages = new LinkedList();
        Iterator iterator = this.mMusicStages.iterator();
        while (iterator.hasNext()) {
            MusicStage tempMusicStage = (MusicStage) iterator.next();
            long tempLength = tempMusicStage.getAbsoluteLength();
            long tempStartAt = tempMusicStage.getAbsoluteStartPoint();
            long tempEndWhen = tempStartAt + tempLength;
            StringBuilder append = new StringBuilder().append("tempLength: ").append(tempLength);
            append = new StringBuilder().append("tempStartAt: ").append(tempStartAt);
            append = new StringBuilder().append("tempEndWhen: ").append(tempEndWhen);
            append = new StringBuilder().append("aimRefreshTime: ").append(millisecond);
            append = new StringBuilder().append("mTimelineStartAt: ").append(this.mTimelineStartAt);
            append = new StringBuilder().append("mTimelineLength: ").append(this.mTimelineLength);
            // Example: start 2000 and length 3000 end at 5000. At 5000 the stage counts as ended,
            // and at 2000 it counts as not started.
            boolean isPlaying = millisecond > tempStartAt && millisecond < tempEndWhen;
            boolean notStarted = millisecond <= tempStartAt;
            // Stages that have not started are also kept and get onAdded. Only ended stages are
            // dropped.
            if (!isPlaying && !notStarted) {
                // already ended: notify it only if it was in the foreground, and drop it
                boolean wasForeground = false;
                Iterator foregroundIterator = this.mForegroundMusicStages.iterator();
                while (foregroundIterator.hasNext()) {
                    if (TextUtils.equals(((BaseStage) foregroundIterator.next()).stageId, tempMusicStage.stageId)) {
                        wasForeground = true;
                        break;
                    }
                }
                if (wasForeground) {
                    tempMusicStage.onRemoved(this.mRenderContext);
                }
            } else {
                boolean isForeground = false;
                Iterator foregroundIterator = this.mForegroundMusicStages.iterator();
                while (foregroundIterator.hasNext()) {
                    if (TextUtils.equals(((BaseStage) foregroundIterator.next()).stageId, tempMusicStage.stageId)) {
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

    public void refreshOutputSize() {
        if (!this.mIsAdaptiveOutputSize) {
            setOutputWidthHeight(this.mOutputWidth, this.mOutputHeight);
        } else if (this.mStages.size() > 0) {
            BaseStage inTimelineBaseStage = (BaseStage) this.mStages.getFirst();
            // In adaptive mode, the size follows the first stage's texture stored under "stage"
            // and its stageId. With no stages, the size is left as it was.
            TextureBundle tb = this.mRenderContext.getTexture("stage", inTimelineBaseStage.stageId);
            setOutputWidthHeight(tb.width, tb.height);
        }
    }



}
