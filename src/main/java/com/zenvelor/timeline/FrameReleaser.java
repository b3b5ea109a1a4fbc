/*
 * Releases frames on one background thread. release() queues a frame, and a single runnable posted
 * at construction takes frames off the queue in arrival order and calls release() on each. The
 * instance is created when the class loads, and that starts the thread.
 */
package com.zenvelor.timeline;

import android.os.Handler;
import android.os.HandlerThread;

import com.zenvelor.core.recorder.BaseFrame;

import java.util.concurrent.LinkedBlockingQueue;

public class FrameReleaser {

    private static final FrameReleaser sInstance = new FrameReleaser();

    private final LinkedBlockingQueue<BaseFrame> mReleasingQueue = new LinkedBlockingQueue<>();
    private HandlerThread mReleaseThread;

    private Handler mReleaseHandler;

    private FrameReleaser() {
        mReleaseThread = new HandlerThread("FrameReleaseThread");
        mReleaseThread.start();
        mReleaseHandler = new Handler(mReleaseThread.getLooper());
        mReleaseHandler.post(new ReleaseRunnable());
    }

    public static FrameReleaser getInstance() {
        return sInstance;
    }

    /**
     * A null frame is ignored. The queue has no capacity limit, so put never waits for space.
     */
    public synchronized void release(BaseFrame frame) {
        if (frame != null) {
            try {
                mReleasingQueue.put(frame);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public class ReleaseRunnable implements Runnable {
        private ReleaseRunnable() {
        }

        @Override
        public void run() {
            // The loop never returns, so it holds the handler thread for good. Because the try
            // wraps the whole loop, the first exception ends all further releasing.
            try {
                while (true) {
                    mReleasingQueue.take().release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
