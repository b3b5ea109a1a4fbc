/*
 * Process-wide singleton around one shared thread pool that must be created with init2 before
 * execute is called. The pool is static and built at most once, so later init2 calls keep the
 * first settings.
 */
package com.android.gmacs.downloader.resumable;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor implements TaskExecutor2{

    private static ThreadPoolExecutor executor;


    public synchronized void init2 (int corePoolSize, int maxPoolSize, long keepAlive, TimeUnit unit) {
        if (executor == null) {
            // The deque has no capacity bound, so extra tasks wait in the queue instead of
            // starting threads beyond corePoolSize.
            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAlive, unit, new LinkedBlockingDeque<Runnable>());
            // Core threads also stop after keepAlive idle time, so an idle pool can shrink to zero
            // threads.
            executor.allowCoreThreadTimeOut(true);
        }
    }

    @Override
    public void execute(Runnable runnable) {
        if (executor == null) {
            throw new RuntimeException("please init Executor by calling init()");
        }
        // Null runnables are ignored rather than passed to the pool.
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    private TaskExecutor(){}

    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static TaskExecutor INSTANCE = new TaskExecutor();
    }
}
