package com.zenvelor.timeline;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.zenvelor.action.BaseAction;
import com.zenvelor.action.manager.GLCachePoolsManager;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.ISoundTouch;
import com.zenvelor.core.ITimeline;
import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderContextHelper;
import com.zenvelor.core.struct.RenderResult;
import com.zenvelor.core.struct.TextureBundle;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.LogUtils;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Timeline implements ITimeline {


  private final LinkedList<BaseStage> mStages = new LinkedList<>();
  private String actionId;
  private final LinkedList<MusicStage> mMusicStages = new LinkedList<>();
  private final LinkedList<BaseAction> mActions = new LinkedList<>();

  private final HashMap<String, BaseStage> mStagesTable = new HashMap<>();
  private final HashMap<String, FrameBufferActionBundle> mActionsTable = new HashMap<>();

  private final LinkedList<BaseStage> mPreForegroundStages = new LinkedList<>();
  private final LinkedList<BaseStage> mForegroundStages = new LinkedList<>();
  private final LinkedList<BaseStage> mRemoveStages = new LinkedList<>();
  private final LinkedList<String> mForegroundActions = new LinkedList<>();

  private final LinkedList<OperationStruct> mStageOperationList = new LinkedList<>();
  private final LinkedList<OperationStruct> mMusicStageOperationList = new LinkedList<>();
  private final LinkedList<OperationStruct> mActionOperationList = new LinkedList<>();

  private RenderResult mRenderResult = new RenderResult();

  protected String mType = "adaptive";
  private volatile long mTimelineStartAt = -1;
  private volatile long mTimelineLength = -1;
  protected volatile long mShowCertainStartAt = -1;
  protected volatile long mShowCertainLength = -1;

  private boolean needShowCertainRange = false;


  private boolean mNeedSetOutputSize = true;

  private final RenderContext mRenderContext;
  protected final RenderContextHelper mRenderContextHelper;
  protected final GLCachePoolsManager mGLCachePoolsManager;

  private int mInsertActionNum = 0;
  private List<BaseAction> mPreActions;

  private static final String[] BEAUTY_ACTION =
      new String[] {"BeautyAction", "FaceDistortionAction", "FaceDetectorAction",
          "FaceLandmarkerAction"};

  protected ISoundTouch mSoundTouch;
  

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

      // Beauty-type actions get their id from their position in the array, written into the JSON
      // before the entity is generated from it.
      for (String name : BEAUTY_ACTION) {
        if (actionName.equals(name)) {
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

      if (actionId.startsWith("transit_insert")) {
        int finalJoinnum = JsonUtil.getParameterFromJson(actionJSON,
            "extra",
            0).intValue();
        action.setExtra(finalJoinnum);
      }

      // An OpenGLAction or a "benchmark" action in first position goes to doChangeStaticFilter and
      // is never added to mActions or the table, so it does not count toward the non-empty check
      // below.
      boolean needRemove = i == 0 && "OpenGLAction".equals(actionName);
      boolean benchmark = i == 0 && "benchmark".equals(actionId);

      if (needRemove || benchmark) {
        doChangeStaticFilter(action);
        continue;
      }

      // Action ids must be unique across the array.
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
      String end = "";
      if (actionId.contains("insert")) {
        // "insert" is 6 characters and "clone" is 5, so an id like insert12 yields "12" and sets
        // mInsertActionNum to 13. Ids that only contain the word later, such as transit_insert3,
        // yield non-digits and are skipped. The value comes from the last matching id, not the
        // largest.
        end = actionId.substring(6);
      } else if (actionId.contains("clone")) {
        end = actionId.substring(5);
      }
      if (!TextUtils.isEmpty(end) && TextUtils.isDigitsOnly(end)) {
        int num = Integer.parseInt(end);
        mInsertActionNum = num + 1;
      }
      mActions.add(action);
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
    // mPreActions must be assigned before this runs, because it is not null-checked here. Each
    // action is kept once and is cleared in recycleActionFBO.
    if (!mPreActions.contains(action)) mPreActions.add(action);
  }

  private void preTransitSecondStageRenderActions(String first, String second) {
    // The loop works on a copy, so changes to the foreground list made during pre-rendering do not
    // affect it. A ConcurrentModificationException is only logged, and the rest of the pre-render
    // is skipped.
    @SuppressWarnings("unchecked")
    LinkedList<String> copy = (LinkedList<String>) mForegroundActions.clone();
    List<String> actionsForSelect = new ArrayList<>();
    try {
      // The benchmark is drawn first into the second bundle, and the selected effects are drawn on
      // top of it. The resulting default texture is then stored as the transit texture for the
      // first id.
      preRenderTransitAction("benchmark", second);
      for (String k : copy) {
        // Overlays, transit inserts and the benchmark itself are excluded from the cover-effect
        // selection.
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



  private void recycleActionFBO(BaseAction action) {
    // Only transit insert actions release the pre-rendered FBOs and the transit FBO.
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

  private void refreshStageLifecycle(int startIndex, int endIndex, long absoluteTime,
      LinkedList<BaseStage> inRangeStages,
      LinkedList<BaseStage> nearRangeStages, boolean isPlaying2) {
    long preAbsoluteEndTime;
    // These start past the last index, so no stage is treated as near until an in-range stage has
    // been found.
    int lastRangeIndex = mStages.size() + 1;
    int lastStageIndex = mStages.size();
    for (int i = startIndex; i < endIndex; i++) {
      BaseStage stage = mStages.get(i);
      long stageStart = stage.getAbsoluteStartPoint();
      long stageEnd = stageStart + stage.getAbsoluteLength();
      // A stage counts as in range for times in (start, end]. The first stage of the timeline also
      // takes any time at or before its start, and the last stage takes any time at or after its
      // end, so a time outside the timeline still maps to a stage.
      boolean isInRange =
          (absoluteTime > stageStart && absoluteTime <= stageEnd) || (mTimelineStartAt == stageStart
              && absoluteTime <= stageStart) || (mTimelineStartAt + mTimelineLength == stageEnd
              && absoluteTime >= stageEnd);
      boolean isNearRange = false;
      if (isInRange && i < lastRangeIndex) {
        lastRangeIndex = i;
      }
      if (lastRangeIndex + 1 == i) {
        isNearRange = true;
        if (mStages.get(lastRangeIndex).getAbsoluteLength() > 3 * 1000) {
          if (absoluteTime > mStages.get(lastRangeIndex).getAbsoluteStartPoint() - 3 * 1000) {
            isNearRange = true;
          } else {
            isNearRange = false;
          }
        }
        // This only runs for the stage right after the first in-range stage, so i - 1 is always a
        // valid index. If the current time lies inside this stage and before the previous stage
        // ends, both stages count as in range. For example, with a previous stage of 0–5000, this
        // stage at 4000–9000 and a time of 4500, both are foreground.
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
        boolean needPreAdd = true;
        // A stage that was already pre-added is not pre-added again. If nothing is pre-added but
        // something is already in the foreground, only the cache grabber is checked.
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
          stage.onPreAdded(mRenderContext, isPlaying2 && lastRangeIndex >= lastStageIndex);
        } else {
          stage.checkCacheGrabber(lastRangeIndex >= lastStageIndex);
        }
        if (needAdd) {
          // A stage that comes back into range is taken off the pending-removal list before it is
          // added again.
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
          // A near stage that is still in the foreground is reset rather than removed.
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
        // Only stages that were in the foreground or pre-added get onRemoved. Stages that were
        // never shown are left alone.
        if (isInForegroundStages || removeForegrountStageNeedPreRemove) {
          // remove lifecycle task
          LogUtils.d("Timeline", "refreshStageOperationsAt needRemove " + stage);
          mRemoveStages.add(stage);
          stage.onRemoved(mRenderContext);
        }
      }
    }
  }


  private void releaseTextTexture(String path) {
    int[] id = new int[1];
    TextResource resource = ResourceManager.getInstance().getText(path);
    if (resource != null) {
      TextureBundle bundle = mRenderContext.getTexture("text", resource.id);
      // 0 is never a valid GL texture name. The cached entry is cleared after deletion, so the
      // deleted id is not handed out again.
      if (bundle != null && bundle.textureId > 0) {
        id[0] = bundle.textureId;
        GLES20.glDeleteTextures(1, id, 0);
        mRenderContextHelper.clearTexture(mRenderContext, "text", resource.id);
      }
    }
  }

  private synchronized void removeMusicStageImmediately() {
    for (int j = 0; j < mMusicStages.size(); j++) {
      MusicStage stage = mMusicStages.get(j);
      if (stage != null)
        stage.onRemoved(mRenderContext);
    }
    mMusicStageOperationList.clear();
  }



  private void renderCertainAction(String actionId) {
    this.actionId = actionId;
    FrameBufferActionBundle actionBundle = mActionsTable.get(actionId);
    if (actionBundle == null) return;
    BaseAction action = actionBundle.getAction(actionId);
    if (action == null) return;
    if (!action.isAlreadyAdded()) {
      action.onAdded(mRenderContext);
    }
    action.beforeRender(mRenderContext);
    // Actions with their own FBO render into it directly, so the bundle's FBO is neither bound nor
    // unbound.
    if (!action.isFrameBufferSelf()) {
      actionBundle.bindFbo(mRenderContext.getOutputWidth(), mRenderContext.getOutputHeight());
      action.onRender(mRenderContext);
      TextureBundle bundle = actionBundle.getTextureBundle();
      mRenderContextHelper.setDefaultTexture(mRenderContext, bundle);
      mRenderContextHelper.setTexture(mRenderContext, "action", action.getActionId(), bundle);
      // The FBO of the last rendered action is recorded as the render result.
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
   * Keys are walked in order. Once a key starting with "temp_" appears, earlier picks are dropped
   * and later keys without that prefix are ignored. Actions that share a start point accumulate.
   * When the start point differs, the one with the larger number after "insert" wins, and an id
   * without that suffix makes the newer action replace the old one. For example, insert3 at 100
   * followed by insert5 at 200 gives [insert5]. The suffix is parsed with Integer.parseInt, which
   * throws if it is not digits.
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


  private void setActionOperation(BaseAction action) {
    long loopCycle = action.getLoopCycle();
    long startAt = action.getAbsoluteStartPoint();
    long length = action.getAbsoluteLength();
    long endAt = startAt + length;
    // Actions with a negative start or a non-positive length get no operations.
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
        // The number of loops is length / loopCycle, rounded. A length of 10000 with a cycle of
        // 4000 gives 2.5, which rounds to 3 loops, and the last loop's end is clamped to the
        // action's end. A loopCycle of -1 means the action is not looped.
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

  private void setMusicStageOperation(BaseStage stage, long operationEndTime) {
    long startAt = stage.absoluteStartPoint;
    long length = stage.absoluteLength;
    if (startAt >= 0 && length > 0) {
      addMusicStageOperation(stage, operationEndTime);
      // The removal is scheduled relative to operationEndTime, not to the stage's own start point.
      delMusicStageOperation(stage, operationEndTime + length);
    }
  }

  private void setOutputWidthHeight(int width, int height) {
    // The output size is applied once, and later calls have no effect while the flag stays false.
    if (mNeedSetOutputSize) {
      mRenderContextHelper.setOutputWidth(mRenderContext, width);
      mRenderContextHelper.setOutputHeight(mRenderContext, height);
      mNeedSetOutputSize = false;
    }
  }

  private void setStageOperation(BaseStage stage) {
    long startAt = stage.getAbsoluteStartPoint();
    long endAt = startAt + stage.getAbsoluteLength();
    long start;
    long end;
    if (!needShowCertainRange) {
      start = startAt;
      end = endAt;
    } else {
      // The certain range is divided by the stage speed. A range start of 4000 at speed 2 becomes
      // 2000. A stage that lies entirely outside the scaled range gets no operations at all.
      long showCertainStartAt = (long) ((float) mShowCertainStartAt / stage.getStageInfo().getSpeed());
      long showCertainEndAt = (long) ((float) (mShowCertainStartAt + mShowCertainLength) / stage.getStageInfo().getSpeed());
      if (endAt <= showCertainStartAt || startAt >= showCertainEndAt) {
        return;
      }
      start = startAt <= showCertainStartAt ? showCertainStartAt : startAt;
      end = endAt >= showCertainEndAt ? showCertainEndAt : endAt;
    }
    // Stages whose trimmed start is negative or whose end is not positive are not scheduled.
    if (start >= 0 && end > 0) {
      OperationStruct operation = new OperationStruct();
      operation.id = stage.stageId;
      // The stage gets an extra operation 2000 before its start, which is clamped so it is never
      // negative. A start of 5000 queues it at 3000, while a start of 1500 queues it at 1500.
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

  private void updateDegreeState(int degree) {
    if (mStages.size() > 0) {
      Iterator<BaseStage> it = mStages.iterator();
      while (it.hasNext()) {
        BaseStage stage = it.next();
        stage.setCurrentDegree(degree);
      }
    }
  }

  private void updateDisplayState(int index) {
    if (mStages.size() > 0) {
      Iterator<BaseStage> it = mStages.iterator();
      while (it.hasNext()) {
        BaseStage stage = it.next();
        stage.setDisplayMode(index);
      }
    }
  }

}
