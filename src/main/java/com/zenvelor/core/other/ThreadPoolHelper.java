package com.zenvelor.core.other;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared pool for small background jobs (file clean-up).
 */
public class ThreadPoolHelper {
    private static final ExecutorService sThreadPool = new ThreadPoolExecutor(0, 4, 30,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static ExecutorService getThreadPool() {
        return sThreadPool;
    }
}
