package com.zenvelor.timeline;

import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;

import org.json.JSONObject;

/**
 * Puts the video stage a JSON describes in the place of a stage.
 */
public class VideoReplaceControl extends VideoHandleControl {

    public VideoReplaceControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(final int msgType, final JSONObject json, final int index) {
        if (msgType != 291) {
            return null;
        }
        return enqueue(new VideoProcessAction("ReplaceStage") {
            @Override
            public Object process() {
                try {
                    mTimeline.dynamicOperateStateCheck();
                    if (index < 0 || index >= mTimeline.getBaseStages().size()) {
                        return false;
                    }
                    Timeline.ParseResult result = mTimeline.parseInsertInfo(json);
                    BaseStage old = mTimeline.getBaseStages().remove(index);
                    mTimeline.getStagesTable().remove(old.stageId);
                    mTimeline.getStagesReleaseQueue().add(old);
                    mTimeline.changeTimeLineLength(mTimeline.getLength() - old.getAbsoluteLength());
                    boolean done = mTimeline.insertStage(result.needDealStages, index, msgType);
                    refreshOperations();
                    return done;
                } catch (Exception e) {
                    LogUtils.e("VideoReplaceControl", e.getMessage());
                    return false;
                }
            }
        });
    }
}
