/*
 * Runs decode tasks on a single process-wide thread pool. The pool has 25 threads and a bounded
 * queue that holds 20 waiting tasks. getInstance creates the singleton lazily with double-checked
 * locking, and the private constructor calls init to build the executor. execute hands each task
 * to whichever executor is current. shutdown stops that executor and clears the singleton, so the
 * next getInstance call builds a new object with a new pool.
 */
package com.zenvelor.core.preview.gl.utils;

import androidx.annotation.NonNull;

import com.zenvelor.core.util.LogUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DecodeThreadPool {

    /**
     * Volatile, and replaced by every init call. execute and shutdown act on whichever executor is
     * current when they run.
     */
    private volatile ThreadPoolExecutor mThreadPool;

    /**
     * Used as both the core and the maximum pool size, so the pool never grows past 25 threads.
     * Once 25 tasks are running and 20 are queued, any further task goes to the rejection handler.
     */
    private final int CORE_POOL_SIZE = 25;
    private final int KEEP_ALIVE_TIME = 10;

    private final int WORK_QUEUE = 20;

    private static volatile DecodeThreadPool mInstance;

    private String TAG = DecodeThreadPool.class.getSimpleName();
    private int thread_size;

    public static DecodeThreadPool getInstance() {
        if (mInstance == null) {
            synchronized (DecodeThreadPool.class) {
                if (mInstance == null) {
                    mInstance = new DecodeThreadPool();
                }
            }
        }

        return mInstance;
    }

    private DecodeThreadPool() {
        init();
    }

    /**
     * Synchronized on this instance, so it cannot overlap with init replacing the executor or with
     * shutdown. If shutdown has already stopped the executor, the executor passes the task to its
     * rejection handler.
     */
    public synchronized void execute(Runnable runnable) {

        if (mThreadPool != null) {
            mThreadPool.execute(runnable);
            int activeCount = mThreadPool.getActiveCount();
            String log1 = "activeCount: " + activeCount;
            int poolSize = mThreadPool.getPoolSize();

            String log = "poolSize: " + poolSize;
        }
    }

    /**
     * Each call installs a new executor and resets thread_size to zero. The previous executor is
     * not touched here.
     */
    public synchronized void init() {
        thread_size = 0;
        mThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(WORK_QUEUE), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {

                // Counts threads created by this executor's factory, and feeds only the log line
                // below.
                thread_size++;

                LogUtils.d(TAG, "newThread() called with: thread_size = [" + thread_size + "]");
                return new Thread(r);
            }
        }, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // rejected tasks are silently dropped
            }
        });
    }

    /**
     * Clearing mInstance means a later getInstance returns a new object with a fresh pool. Callers
     * still holding the old reference reach the stopped executor.
     */
    public synchronized void shutdown() {
        if (mThreadPool != null) {
            mThreadPool.shutdown();
        }

        mInstance = null;
    }
}
