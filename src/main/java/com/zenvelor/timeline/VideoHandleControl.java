package com.zenvelor.timeline;

import com.zenvelor.core.struct.RenderContext;

/**
 * Base of the timeline's edit controls: each turns an edit request into a step that
 * VideoProcessQueue runs, one at a time, on the timeline.
 */
public class VideoHandleControl {
    protected final Timeline mTimeline;
    protected final RenderContext mRenderContext;

    public VideoHandleControl(Timeline timeline) {
        this(timeline, timeline.getRenderContext());
    }

    public VideoHandleControl(Timeline timeline, RenderContext renderContext) {
        mTimeline = timeline;
        mRenderContext = renderContext;
    }

    protected Object enqueue(VideoProcessAction action) {
        return VideoProcessQueue.getInstance().enqueue(action);
    }

    /**
     * After a change of the stages or actions, the operations due at the render position are
     * worked out again.
     */
    protected void refreshOperations() {
        long now = mRenderContext == null ? 0 : mRenderContext.getRenderAbsoluteDur();
        mTimeline.resetStageOperationList();
        mTimeline.resetActionOperationList();
        mTimeline.resetMusicOperationList();
        mTimeline.refreshStageOperationsAt(now);
        mTimeline.refreshActionOperationsAt(now);
    }

    /**
     * Lays the stages from index on one after the other from the end of the stage before, and
     * gives the timeline its new length.
     */
    protected void relayoutFrom(int index) throws Exception {
        java.util.LinkedList<BaseStage> stages = mTimeline.getBaseStages();
        long at = index > 0 ? stages.get(index - 1).getAbsoluteStartPoint() + stages.get(index - 1).getAbsoluteLength() : 0;
        for (int i = index; i < stages.size(); i++) {
            BaseStage stage = stages.get(i);
            stage.setTimeline(at, stage.getAbsoluteLength());
            stage.index = i;
            at += stage.getAbsoluteLength();
        }
        long end = stages.isEmpty() ? 0 : stages.getLast().getAbsoluteStartPoint() + stages.getLast().getAbsoluteLength();
        mTimeline.changeTimeLineLength(end);
    }
}
