package com.zenvelor.timeline;

import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;

/**
 * Plays the stage at index at another speed: its length on the timeline changes with it and
 * the stages after it move.
 */
public class VideoHandleSpeedControl extends VideoHandleControl {

    public VideoHandleSpeedControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, final float speed, final int index) {
        if (msgType != 274) {
            return null;
        }
        return enqueue(new VideoProcessAction("SpeedStage") {
            @Override
            public Object process() {
                try {
                    java.util.LinkedList<BaseStage> stages = mTimeline.getBaseStages();
                    if (speed <= 0 || index < 0 || index >= stages.size()) {
                        return false;
                    }
                    BaseStage stage = stages.get(index);
                    long oldLength = mTimeline.getLength();
                    long playing = (long) (stage.getAbsoluteLength() * stage.getCurSpeed());
                    stage.setCurrentSpeed(speed);
                    stage.setAbsoluteLength((long) (playing / speed));
                    relayoutFrom(index);
                    mTimeline.dealMusicStage(mTimeline.getLength() - oldLength);
                    refreshOperations();
                    return true;
                } catch (Exception e) {
                    LogUtils.e("VideoHandleSpeedControl", e.getMessage());
                    return false;
                }
            }
        });
    }
}
