/*
 * Provides a lazily built shared background pool and a way to run work on the main thread, either
 * at once or by posting it to the main looper.
 */
package com.dortefen.android.wrtckit.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

    private static Executor backgroundExecutor;

    public static synchronized Executor getBackgroundExecutor() {
        if (null == backgroundExecutor) {
            // Three fixed threads with an unbounded queue, so extra tasks wait instead of being
            // rejected; with core timeout on, all threads end after 5 seconds idle.
            backgroundExecutor = new ThreadPoolExecutor(3,
                    3,
                    5L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            ((ThreadPoolExecutor) backgroundExecutor).allowCoreThreadTimeOut(true);
        }
        return backgroundExecutor;
    }

    private static Executor mainExecutor;
    private static Handler mainHandler;

    private static synchronized Executor getMainExecutor() {
        if (null == mainExecutor) {
            mainHandler = new Handler(Looper.getMainLooper());
            mainExecutor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    mainHandler.post(command);
                }
            };
        }
        return mainExecutor;
    }

    public static void runOnUiThread(Runnable r) {
        if (null == r) {
            return;
        }
        // On the main thread the runnable runs synchronously, before this call returns; otherwise
        // it is posted and runs later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getMainExecutor().execute(r);
        } else {
            r.run();
        }
    }

}
