package com.zenvelor.timeline;

import com.zenvelor.action.BaseAction;
import com.zenvelor.action.BaseTransitionTimeAction;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Transitions between a stage and the next: 4416 puts the transition a JSON describes there
 * (lasting newLength ms, over the stages' meeting point), 4417 takes every transition out, and
 * 4418 changes how long one lasts on each side.
 */
public class VideoHandleTransitControl extends VideoHandleControl {

    public VideoHandleTransitControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, int subType, int speed) {
        if (msgType != 276 || subType != 4417) {
            return null;
        }
        return enqueue(new VideoProcessAction("RemoveTransit") {
            @Override
            public Object process() {
                ArrayList<BaseAction> transits = new ArrayList<>();
                for (Map.Entry<String, FrameBufferActionBundle> entry : mTimeline.getActionsTable().entrySet()) {
                    BaseAction action = entry.getValue().getAction(entry.getKey());
                    if (action instanceof BaseTransitionTimeAction) {
                        transits.add(action);
                    }
                }
                for (BaseAction action : transits) {
                    mTimeline.deleteAction(action);
                }
                for (BaseStage stage : mTimeline.getBaseStages()) {
                    stage.getStageInfo().leftTransitDuration = 0;
                    stage.getStageInfo().rightTransitDuration = 0;
                }
                refreshOperations();
                return true;
            }
        });
    }

    public Object handleVideo(int msgType, final int subType, final int index, final JSONObject transit,
                              final long newLength, final long oldLength) {
        if (msgType != 276) {
            return null;
        }
        return enqueue(new VideoProcessAction("Transit") {
            @Override
            public Object process() {
                try {
                    mTimeline.dynamicOperateStateCheck();
                    LinkedList<BaseStage> stages = mTimeline.getBaseStages();
                    if (index < 0 || index + 1 >= stages.size()) {
                        return false;
                    }
                    BaseStage stage = stages.get(index);
                    BaseStage next = stages.get(index + 1);
                    if (subType == 4418) {
                        stage.getStageInfo().rightTransitDuration = newLength;
                        next.getStageInfo().leftTransitDuration = oldLength;
                        refreshOperations();
                        return true;
                    }
                    if (subType != 4416 || transit == null || newLength <= 0) {
                        return false;
                    }
                    long meet = stage.getAbsoluteStartPoint() + stage.getAbsoluteLength();
                    long start = Math.max(0, meet - newLength / 2);
                    Timeline.ParseResult result = mTimeline.parseInsertInfo(transit);
                    boolean done = mTimeline.doInsertAction(result.needDealActions, start, start + newLength);
                    stage.getStageInfo().rightTransitDuration = newLength / 2f;
                    next.getStageInfo().leftTransitDuration = newLength / 2f;
                    refreshOperations();
                    return done;
                } catch (Exception e) {
                    LogUtils.e("VideoHandleTransitControl", e.getMessage());
                    return false;
                }
            }
        });
    }
}
