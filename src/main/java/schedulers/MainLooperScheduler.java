package schedulers;

import io.reactivex.rxjava3.core.Scheduler;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;

/**
 * Static helpers only; instances are refused.
 */
public final class MainLooperScheduler {
    public static final Scheduler MAIN_SCHEDULER = RxAndroidPlugins.initMainThreadScheduler(() -> getMainScheduler());

    public MainLooperScheduler() {
        throw new AssertionError("No instances.");
    }

    public static Scheduler fromLooper(Looper looper) {
        return fromLooperAsync(looper, true);
    }


    @SuppressLint("NewApi")
    public static Scheduler fromLooperAsync(Looper looper,
                                       boolean async) {
        if (looper == null) {
            throw new NullPointerException("looper == null");
        }

        int version = Build.VERSION.SDK_INT;
        //旧系统上先探测setAsynchronous是否可用
        if (async && version < 22) {
            Message message = Message.obtain();
            try {
                message.setAsynchronous(true);
            } catch (NoSuchMethodError e) {
                async = false;
            }
            // Recycled whether or not the probe succeeded.
            message.recycle();
        }
        return new HandlerScheduler(new Handler(looper), async);
    }

    public static Scheduler getMainScheduler() throws Exception {
        return MainHolder.scheduler;
    }

    public static Scheduler getMainSchedulerSafe() {
        return RxAndroidPlugins.onMainThreadScheduler(MAIN_SCHEDULER);
    }

    /**
     * Holder class, so the main-looper scheduler is only built when first read.
     */
    public static final class MainHolder {
        public static final Scheduler scheduler =
                new HandlerScheduler(new Handler(Looper.getMainLooper()), true);
    }
}
