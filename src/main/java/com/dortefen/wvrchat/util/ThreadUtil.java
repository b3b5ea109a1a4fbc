package com.dortefen.wvrchat.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    /** Runs on the main thread, later. */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Runs on the main thread: at once when called there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Runs on the VR chat's worker thread. */
    public static void execute(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
