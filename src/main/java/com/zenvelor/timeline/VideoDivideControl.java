package com.zenvelor.timeline;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * Cuts a video stage in two at a time within it (ms from the stage's start): the first part
 * keeps its place, the second follows it as a stage of its own.
 */
public class VideoDivideControl extends VideoHandleControl {

    public VideoDivideControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, final int index, final long divideTime) {
        if (msgType != 256) {
            return null;
        }
        return enqueue(new VideoProcessAction("DivideStage") {
            @Override
            public Object process() {
                try {
                    mTimeline.dynamicOperateStateCheck();
                    if (index < 0 || index >= mTimeline.getBaseStages().size()
                            || !(mTimeline.getBaseStages().get(index) instanceof VideoStage)) {
                        return false;
                    }
                    VideoStage first = (VideoStage) mTimeline.getBaseStages().get(index);
                    long length = first.getAbsoluteLength();
                    if (divideTime <= 0 || divideTime >= length) {
                        return false;
                    }
                    double rate = first.getVideoSpeed() * first.getCurSpeed();
                    long firstClip = (long) (divideTime * rate);
                    VideoStage second = EntityGeneratorProtocol.generateEntity(VideoStage.NAME,
                            new Object[]{new JSONObject(first.getInputJson().toString()), mTimeline.mNeedAsyncGraber,
                                    first.mOutputWidth, first.mOutputHeight, mTimeline.getGrabberCache()});
                    second.setCurrentSpeed(first.getCurSpeed());
                    second.setCurrentDegree(first.getCurrentDegree());
                    second.setAbsoluteVideoStartPoint(first.getAbsoluteVideoStartPoint() + firstClip);
                    second.setAbsoluteVideoLength(first.getAbsoluteVideoLength() - firstClip);
                    second.setAbsoluteLength(length - divideTime);
                    first.setAbsoluteVideoLength(firstClip);
                    first.setTimeline(first.getAbsoluteStartPoint(), divideTime);
                    mTimeline.changeTimeLineLength(mTimeline.getLength() - (length - divideTime));
                    LinkedList<BaseStage> inserted = new LinkedList<>();
                    inserted.add(second);
                    boolean done = mTimeline.doInsertStage(inserted, index + 1, 256);
                    refreshOperations();
                    return done;
                } catch (Exception e) {
                    LogUtils.e("VideoDivideControl", e.getMessage());
                    return false;
                }
            }
        });
    }
}
