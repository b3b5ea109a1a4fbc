package com.zenvelor.timeline;

import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;

import org.json.JSONObject;

/**
 * Inserts the video stages a JSON describes at a place among the stages.
 */
public class VideoInsertControl extends VideoHandleControl {

    public VideoInsertControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(final int msgType, final JSONObject json, final int index) {
        if (msgType != 273) {
            return null;
        }
        return enqueue(new VideoProcessAction("InsertStage") {
            @Override
            public Object process() {
                try {
                    mTimeline.dynamicOperateStateCheck();
                    Timeline.ParseResult result = mTimeline.parseInsertInfo(json);
                    boolean done = mTimeline.insertStage(result.needDealStages, index, msgType);
                    refreshOperations();
                    return done;
                } catch (Exception e) {
                    LogUtils.e("VideoInsertControl", e.getMessage());
                    return false;
                }
            }
        });
    }
}
