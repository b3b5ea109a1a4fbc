package com.dortefen.wbpush.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the closed push SDK's background executor. */
public final class ExecutorUtils {
    private static final ExecutorUtils INSTANCE = new ExecutorUtils();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ExecutorUtils getInstance() {
        return INSTANCE;
    }

    public void runOnBackgroundThread(Runnable task) {
        executor.execute(task);
    }
}
