package com.zenvelor.timeline;

import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;

/**
 * Takes a video stage out of the timeline; the stages after it move up.
 */
public class VideoDeleteControl extends VideoHandleControl {

    public VideoDeleteControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, final int index) {
        if (msgType != 272) {
            return null;
        }
        return enqueue(new VideoProcessAction("DeleteStage") {
            @Override
            public Object process() {
                try {
                    mTimeline.dynamicOperateStateCheck();
                    if (index < 0 || index >= mTimeline.getBaseStages().size() || mTimeline.getBaseStages().size() < 2) {
                        return false;
                    }
                    BaseStage stage = mTimeline.getBaseStages().remove(index);
                    mTimeline.getStagesTable().remove(stage.stageId);
                    mTimeline.getStagesReleaseQueue().add(stage);
                    long oldLength = mTimeline.getLength();
                    relayoutFrom(index);
                    mTimeline.dealMusicStage(mTimeline.getLength() - oldLength);
                    refreshOperations();
                    return true;
                } catch (Exception e) {
                    LogUtils.e("VideoDeleteControl", e.getMessage());
                    return false;
                }
            }
        });
    }
}
