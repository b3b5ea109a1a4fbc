package com.zenvelor.timeline;

import android.text.TextUtils;

import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.util.LogUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Adds the music a JSON describes (4608), or takes out the music of a resource, or all music
 * for an empty one (4609).
 */
public class VideoHandleMusicControl extends VideoHandleControl {

    public VideoHandleMusicControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, final int subType, final JSONObject json, final String resourceId) {
        if (msgType != 288) {
            return null;
        }
        return enqueue(new VideoProcessAction("Music") {
            @Override
            public Object process() {
                try {
                    mTimeline.dynamicOperateStateCheck();
                    if (subType == 4608) {
                        Timeline.ParseResult result = mTimeline.parseInsertInfo(json);
                        for (MusicStage stage : result.needDealMusics) {
                            stage.setTimeline(0, mTimeline.getLength());
                            mTimeline.getMusicStages().add(stage);
                            mTimeline.getMusicStagesTable().put(stage.stageId, stage);
                        }
                    } else if (subType == 4609) {
                        Iterator<MusicStage> iterator = mTimeline.getMusicStages().iterator();
                        while (iterator.hasNext()) {
                            MusicStage stage = iterator.next();
                            if (TextUtils.isEmpty(resourceId) || TextUtils.equals(resourceId, stage.resourceId)) {
                                iterator.remove();
                                mTimeline.getMusicStagesTable().remove(stage.stageId);
                                mTimeline.getForegroundMusicStages().remove(stage);
                                stage.release();
                            }
                        }
                    } else {
                        return false;
                    }
                    mTimeline.resetMusicOperationList();
                    mTimeline.forceSetMusicStageOperation();
                    return true;
                } catch (Exception e) {
                    LogUtils.e("VideoHandleMusicControl", e.getMessage());
                    return false;
                }
            }
        });
    }
}
