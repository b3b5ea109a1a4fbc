package com.zenvelor.core.struct;

import com.zenvelor.core.recorder.BaseFrame;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The frames one stage (or one music track) gave in a render pass, with its place on the
 * timeline.
 */
public class FrameSegment {
    public String stageName;
    public String stageId;
    public long stageAbsoluteStartPoint;
    public long stageAbsoluteLength;
    public long frameAbsoluteTimestamp;
    public long lastAudioTimeStamp;
    public BaseFrame videoFrame;
    public final ConcurrentLinkedQueue<BaseFrame> audioQueue = new ConcurrentLinkedQueue<>();

    public void reset() {
        frameAbsoluteTimestamp = 0;
        lastAudioTimeStamp = 0;
        videoFrame = null;
        audioQueue.clear();
    }

    /**
     * Drops this pass's frames; the stage's place stays.
     */
    public void clear() {
        videoFrame = null;
        audioQueue.clear();
    }
}
