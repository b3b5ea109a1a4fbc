package com.zenvelor.timeline;

/**
 * Keeps the stages' grabbers open while their stages are near the render position and closes
 * them after.
 */
public interface IGrabberCache {
    /**
     * Tells the cache that the grabber under key serves the span t0..t1 of the timeline, was
     * last read at pts, and that rendering is at currentTimestamp.
     */
    void refreshGrabberCacheInfo(String key, long t0, long t1, long pts, long currentTimestamp);

    void releaseAllGrabber();
}
