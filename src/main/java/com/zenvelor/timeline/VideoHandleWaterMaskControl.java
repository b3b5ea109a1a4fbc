package com.zenvelor.timeline;

import com.zenvelor.action.BaseAction;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;

import org.json.JSONObject;

/**
 * Puts the watermark a JSON describes over the whole timeline, in place of the one before, or
 * takes it away.
 */
public class VideoHandleWaterMaskControl extends VideoHandleControl {

    public VideoHandleWaterMaskControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, final JSONObject watermark, final boolean isAdd) {
        if (msgType != 277) {
            return null;
        }
        return enqueue(new VideoProcessAction("GlobalWatermark") {
            @Override
            public Object process() {
                try {
                    mTimeline.dynamicOperateStateCheck();
                    BaseAction old = mTimeline.getActionWithActionId(Timeline.DEFAULT_WATERMARK_ACTION_ID);
                    if (old != null) {
                        mTimeline.deleteAction(old);
                    }
                    boolean done = true;
                    if (isAdd && watermark != null) {
                        JSONObject json = new JSONObject(watermark.toString());
                        json.put("id", Timeline.DEFAULT_WATERMARK_ACTION_ID);
                        done = mTimeline.insertAction(json, 0, mTimeline.getLength(), false);
                    }
                    refreshOperations();
                    return done;
                } catch (Exception e) {
                    LogUtils.e("VideoHandleWaterMaskControl", e.getMessage());
                    return false;
                }
            }
        });
    }
}
