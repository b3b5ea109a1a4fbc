package com.zenvelor.timeline;

/**
 * An edit or render step that VideoProcessQueue runs on its own thread.
 */
public abstract class VideoProcessAction {
    private final String mName;

    public VideoProcessAction(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Does the step; the result goes back to the caller of enqueue.
     */
    public abstract Object process();
}
