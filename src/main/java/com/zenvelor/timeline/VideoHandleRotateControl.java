package com.zenvelor.timeline;

/**
 * Turns the stage at index (every stage when index is not a stage's) by degree.
 */
public class VideoHandleRotateControl extends VideoHandleControl {

    public VideoHandleRotateControl(Timeline timeline) {
        super(timeline);
    }

    public Object handleVideo(int msgType, final int degree, final int index) {
        if (msgType != 275) {
            return null;
        }
        return enqueue(new VideoProcessAction("RotateStage") {
            @Override
            public Object process() {
                java.util.LinkedList<BaseStage> stages = mTimeline.getBaseStages();
                for (int i = 0; i < stages.size(); i++) {
                    if (index < 0 || index >= stages.size() || i == index) {
                        stages.get(i).setCurrentDegree(degree % 360);
                    }
                }
                return true;
            }
        });
    }
}
