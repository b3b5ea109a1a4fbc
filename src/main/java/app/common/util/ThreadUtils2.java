/*
 * Provides a shared background thread pool and a main-thread executor, both created lazily under
 * the class lock, plus a helper that runs an action on the main thread.
 */
package app.common.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {

    public static Executor workExecutor;
    public static Handler mainHandler;
    public static Executor mainExecutor;

    /**
     * Returns null until getMainExecutor has run, because the main handler is created there.
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static synchronized Executor getWorkExecutor() {
        if (workExecutor == null) {
            // Three fixed threads and an unbounded queue, so extra tasks wait instead of being
            // rejected; idle threads end after five seconds because core threads may time out.
            workExecutor = new ThreadPoolExecutor(3, 3,
                    5L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            ((ThreadPoolExecutor) workExecutor).allowCoreThreadTimeOut(true);
        }
        return workExecutor;
    }

    public static synchronized Executor getMainExecutor() {
        if (mainExecutor == null) {
            mainHandler = new Handler(Looper.getMainLooper());
            mainExecutor = new Executor() {
                @Override
                public void execute(@NonNull Runnable command) {
                    getMainHandler().post(command);
                }
            };
        }
        return mainExecutor;
    }

    public static void runOnMainThread(Runnable action){
        if(action == null) return;
        // On the main thread the action runs at once and in line; from any other thread it is
        // posted to the main looper's queue.
        if(Looper.myLooper() != Looper.getMainLooper()) {
            getMainExecutor().execute(action);
        } else {
            action.run();
        }
    }
}
