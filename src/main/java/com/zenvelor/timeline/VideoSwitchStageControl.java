/*
 * Moves a stage from one index to another on the timeline. It loads both indices into one reused
 * runnable and hands that runnable to the shared video process queue. The runnable's process
 * method does the switch, then refreshes stage and action operations at the current render time,
 * so the queue decides when the timeline changes.
 */
package com.zenvelor.timeline;

import com.zenvelor.core.other.CodeMessageException;
import com.zenvelor.core.struct.RenderContext;

public class VideoSwitchStageControl extends VideoHandleControl{

    /**
     * There is one runnable per control, and each handleVideo call overwrites its indices, so
     * process uses whatever values are set when it runs.
     */
    private final VideoSwitchStageRunnable VIDEO_SWITCH_STAGE = new VideoSwitchStageRunnable();


    public class VideoSwitchStageRunnable extends VideoProcessAction {

        private int srcIndex;
        private int dstIndex;

        /**
         * Returns false if the state check throws or there is no render context, and otherwise
         * returns the switch result; the refreshes run even when the switch returns false.
         */
        @Override
        public Object process() {
            try {
                mTimeline.dynamicOperateStateCheck();

                if (mRenderContext == null) {
                    return false;
                }
                boolean bRet = mTimeline.doSwitchStage(srcIndex, dstIndex);
                // Stages are refreshed before actions, both at the same render position.
                mTimeline.refreshStageOperationsAt(mRenderContext.getRenderAbsoluteDur());
                //刷新一下动作
                mTimeline.refreshActionOperationsAt(mRenderContext.getRenderAbsoluteDur());
                return bRet;
            } catch (CodeMessageException e) {
                e.printStackTrace();
            }
            return false;
        }

        public void setStageDstIndex(int dstIndex) {
            this.dstIndex = dstIndex;
        }

        public void setStageSrcIndex(int srcIndex) {
            this.srcIndex = srcIndex;
        }

        private VideoSwitchStageRunnable() {
            super(VideoSwitchStageRunnable.class.getName());
        }
    }


    public VideoSwitchStageControl(Timeline time, RenderContext context) {
        super(time,context);
    }

    public Object handleVideo(int msgType,int srcIndex,int dstIndex) {
        Object result = null;
        // Any other message type returns null without queueing anything.
        if (msgType == 293) {
            VIDEO_SWITCH_STAGE.setStageSrcIndex(srcIndex);
            VIDEO_SWITCH_STAGE.setStageDstIndex(dstIndex);
            result = VideoProcessQueue.getInstance().enqueue(VIDEO_SWITCH_STAGE);
        }
        return result;
    }
}
