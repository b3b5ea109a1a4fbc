package com.zenvelor.timeline;

import com.zenvelor.action.BaseAction;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Effects added while playing: 4496 starts one at the render position (its actions show while
 * the finger is down), 4497 ends it there and records the edit, 4498 takes back the last
 * count edits.
 */
public class VideoHandleEffectControl extends VideoHandleControl {

    public VideoHandleEffectControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, final int subType, final JSONObject json, final boolean flag, final int... count) {
        if (msgType != 281) {
            return null;
        }
        return enqueue(new VideoProcessAction("Effect") {
            @Override
            public Object process() {
                try {
                    switch (subType) {
                        case 4496:
                            return start();
                        case 4497:
                            return finish();
                        case 4498:
                            boolean done = mTimeline.restoreRevertAction(count.length > 0 ? count[0] : 1);
                            if (flag) {
                                refreshOperations();
                            }
                            return done;
                        default:
                            return null;
                    }
                } catch (Exception e) {
                    LogUtils.e("VideoHandleEffectControl", e.getMessage());
                    return subType == 4496 ? (Object) (-1L) : (Object) false;
                }
            }

            private long start() throws Exception {
                mTimeline.dynamicOperateStateCheck();
                Timeline.ParseResult result = mTimeline.parseInsertInfo(json);
                long startAt = mRenderContext.getRenderAbsoluteDur();
                mTimeline.changeTouchAddActions(result.needDealActions);
                mTimeline.changeTouchAddActionStartAt(startAt);
                return startAt;
            }

            private boolean finish() throws Exception {
                LinkedList<BaseAction> actions = mTimeline.getTouchAddActions();
                long startAt = mTimeline.getTouchAddActionStartAt();
                if (actions == null || startAt < 0) {
                    return false;
                }
                boolean done = mTimeline.doInsertAction(actions, startAt, mRenderContext.getRenderAbsoluteDur());
                if (done) {
                    mTimeline.doInsertActionEditRecord(true);
                }
                mTimeline.changeTouchAddActions(null);
                mTimeline.changeTouchAddActionStartAt(-1);
                refreshOperations();
                return done;
            }
        });
    }
}
