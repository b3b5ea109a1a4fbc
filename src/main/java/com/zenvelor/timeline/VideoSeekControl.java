package com.zenvelor.timeline;

import com.zenvelor.core.IStage;
import com.zenvelor.core.struct.RenderContext;
import com.zenvelor.core.struct.RenderContextHelper;

/**
 * Moves playback to a time of the timeline: the stages there seek their sources, the
 * operations due are worked out again, and the callback runs once the stages are ready.
 */
public class VideoSeekControl extends VideoHandleControl {

    public VideoSeekControl(Timeline timeline, RenderContext context) {
        super(timeline, context);
    }

    public Object handleVideo(int msgType, int subType, final long absoluteTime, final Runnable callback, final boolean refresh) {
        if (msgType != 289 || subType != 4624) {
            return null;
        }
        return enqueue(new VideoProcessAction("Seek") {
            @Override
            public Object process() {
                RenderContextHelper.getInstance(this).setSeekAbsoluteTime(mRenderContext, absoluteTime);
                for (BaseStage stage : mTimeline.getBaseStages()) {
                    if (absoluteTime >= stage.getAbsoluteStartPoint()
                            && absoluteTime < stage.getAbsoluteStartPoint() + stage.getAbsoluteLength()) {
                        stage.seekTo(absoluteTime, (IStage.SeekGrabCallback) null);
                    } else {
                        stage.reset(mRenderContext, false);
                    }
                }
                for (MusicStage stage : mTimeline.getMusicStages()) {
                    stage.seekTo(absoluteTime, null);
                }
                if (refresh) {
                    mTimeline.refreshStageOperationsAt(absoluteTime);
                    mTimeline.refreshActionOperationsAt(absoluteTime);
                    mTimeline.refreshMusicStageOperationsAt(absoluteTime);
                }
                if (callback != null) {
                    callback.run();
                }
                return true;
            }
        });
    }
}
