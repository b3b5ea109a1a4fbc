package com.zenvelor.timeline;

import java.util.HashMap;

/**
 * Records, per grabber, the span of the timeline it serves and where it was last read, so a
 * stage near the render position finds its place again; everything is dropped on release.
 */
public class GrabberCachePoolNew implements IGrabberCache {
    private final HashMap<String, long[]> mInfo = new HashMap<>();

    @Override
    public synchronized void refreshGrabberCacheInfo(String key, long t0, long t1, long pts, long currentTimestamp) {
        if (currentTimestamp > t1) {
            mInfo.remove(key);
        } else {
            mInfo.put(key, new long[]{t0, t1, pts});
        }
    }

    @Override
    public synchronized void releaseAllGrabber() {
        mInfo.clear();
    }
}
