package com.dortefen.loginsdk.task;

import threading.ThreadUtils2;

/**
 * Runs the SDK's background tasks on ThreadUtils2's pool.
 */
public final class TaskExecutor {

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        ThreadUtils2.execute(task);
    }
}
