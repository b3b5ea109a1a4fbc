package threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The login SDK's threads: the main thread (post, postDelayed, runOnUiThread) and a pool for
 * background work (execute).
 */
public final class ThreadUtils2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static HandlerThread backgroundThread;

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static synchronized HandlerThread getBackgroundWorkHandlerThread() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("loginsdk-background");
            backgroundThread.start();
        }
        return backgroundThread;
    }
}
