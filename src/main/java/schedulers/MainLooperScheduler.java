package schedulers;

import ad.t0_2;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import yc.a_2;

/**
 * Static helpers only; instances are refused.
 */
public final class MainLooperScheduler {
    public static final t0_2 MAIN_SCHEDULER = a_2.f(() -> getMainScheduler());

    public MainLooperScheduler() {
        throw new AssertionError("No instances.");
    }

    public static t0_2 fromLooper(Looper looper) {
        return fromLooperAsync(looper, true);
    }


    @SuppressLint("NewApi")
    public static t0_2 fromLooperAsync(Looper looper,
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

    public static t0_2 getMainScheduler() throws Exception {
        return MainHolder.scheduler;
    }

    public static t0_2 getMainSchedulerSafe() {
        return a_2.g(MAIN_SCHEDULER);
    }

    /**
     * Holder class, so the main-looper scheduler is only built when first read.
     */
    public static final class MainHolder {
        public static final t0_2 scheduler =
                new HandlerScheduler(new Handler(Looper.getMainLooper()), true);
    }
}
