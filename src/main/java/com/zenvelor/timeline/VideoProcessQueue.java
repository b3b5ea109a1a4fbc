package com.zenvelor.timeline;

import com.zenvelor.core.util.LogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the timeline's edit steps one at a time, in order, on one thread of its own; the caller
 * waits for a step's result.
 */
public class VideoProcessQueue {
    private static final String TAG = "VideoProcessQueue";
    private static final VideoProcessQueue sInstance = new VideoProcessQueue();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static VideoProcessQueue getInstance() {
        return sInstance;
    }

    /**
     * The step's result; null when it failed or the wait was interrupted.
     */
    public Object enqueue(final VideoProcessAction action) {
        try {
            return mExecutor.submit(new Callable<Object>() {
                @Override
                public Object call() {
                    return action.process();
                }
            }).get();
        } catch (Exception e) {
            LogUtils.e(TAG, action.getName() + ": " + e.getMessage());
            return null;
        }
    }
}
