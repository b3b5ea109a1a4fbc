package com.zenvelor.timeline;

import com.zenvelor.action.BaseAction;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.JsonUtil;
import com.zenvelor.core.util.LogUtils;

import org.json.JSONObject;

/**
 * Sets the filter over the whole timeline to the action a JSON describes, or takes it away.
 */
public class VideoHandleFilterControl extends VideoHandleControl {

    public VideoHandleFilterControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, int subType, final JSONObject filter, final boolean isDelete) {
        if (msgType != 280 || subType != 4480) {
            return null;
        }
        return enqueue(new VideoProcessAction("GlobalFilter") {
            @Override
            public Object process() {
                try {
                    mTimeline.dynamicOperateStateCheck();
                    BaseAction action = null;
                    if (!isDelete && filter != null) {
                        action = EntityGeneratorProtocol.generateEntity(
                                JsonUtil.getParameterFromJson(filter, "name", ""), new Object[]{filter});
                        if (action == null) {
                            return false;
                        }
                    }
                    boolean done = mTimeline.doChangeStaticFilter(action);
                    refreshOperations();
                    return done;
                } catch (Exception e) {
                    LogUtils.e("VideoHandleFilterControl", e.getMessage());
                    return false;
                }
            }
        });
    }
}
