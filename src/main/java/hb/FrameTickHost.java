package hb;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks its listener on the main thread once per interval while started, so that the frame
 * monitors report what they sampled since the last tick.
 */
public class FrameTickHost {

    public interface FrameTickListener {
        void dispatchTick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameTickListener listener;
    private final long intervalMs;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.dispatchTick();
            handler.postDelayed(this, intervalMs);
        }
    };

    public FrameTickHost(FrameTickListener listener, long intervalMs) {
        this.listener = listener;
        this.intervalMs = intervalMs;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, intervalMs);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
