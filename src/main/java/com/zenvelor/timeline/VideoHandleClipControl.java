package com.zenvelor.timeline;

import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;

/**
 * Clips the video: the stage at index type (every video stage when type is not a stage's
 * index) plays its file from startAt to end (ms); with isClipChange the stages take the clip's
 * length on the timeline, otherwise the timeline shows that range.
 */
public class VideoHandleClipControl extends VideoHandleControl {

    public VideoHandleClipControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, final int type, final long startAt, final long end, final boolean isClipChange) {
        if (msgType != 290) {
            return null;
        }
        return enqueue(new VideoProcessAction("ClipStage") {
            @Override
            public Object process() {
                try {
                    mTimeline.dynamicOperateStateCheck();
                    if (startAt < 0 || end <= startAt) {
                        return false;
                    }
                    java.util.LinkedList<BaseStage> stages = mTimeline.getBaseStages();
                    for (int i = 0; i < stages.size(); i++) {
                        if ((type >= 0 && type < stages.size() && i != type) || !(stages.get(i) instanceof VideoStage)) {
                            continue;
                        }
                        VideoStage stage = (VideoStage) stages.get(i);
                        stage.setAbsoluteVideoStartPoint(startAt);
                        stage.setAbsoluteVideoLength(end - startAt);
                        if (isClipChange) {
                            stage.setAbsoluteLength((long) ((end - startAt) / (stage.getVideoSpeed() * stage.getCurSpeed())));
                        }
                    }
                    if (isClipChange) {
                        relayoutFrom(0);
                    } else {
                        mTimeline.changeTimelineStartAt(startAt);
                        mTimeline.changeTimeLineLength(end - startAt);
                    }
                    refreshOperations();
                    return true;
                } catch (Exception e) {
                    LogUtils.e("VideoHandleClipControl", e.getMessage());
                    return false;
                }
            }
        });
    }
}
