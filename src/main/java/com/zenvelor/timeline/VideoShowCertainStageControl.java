package com.zenvelor.timeline;

import com.zenvelor.core.struct.RenderContext;

/**
 * Shows one stage alone (a negative index shows them all again).
 */
public class VideoShowCertainStageControl extends VideoHandleControl {

    public VideoShowCertainStageControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, final int index) {
        if (msgType != 292) {
            return null;
        }
        return enqueue(new VideoProcessAction("ShowCertainStage") {
            @Override
            public Object process() {
                return mTimeline.doShowCertainStage(index);
            }
        });
    }
}
