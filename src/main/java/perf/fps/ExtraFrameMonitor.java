package perf.fps;

import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

import jb.ReportSink;

/**
 * The monitor beside FpsMonitor: counts the frames that took longer than two 60 Hz frames
 * (janks) and reports how many there were since the last report; none meets the target.
 */
public class ExtraFrameMonitor extends BaseFrameMonitor implements Choreographer.FrameCallback {
    public static final long JANK_MS = 33;
    public static final String JANK_KEY = "JANK";

    public ReportSink reportCallback;
    public long lastFrameTimeMs;
    public int jankCount;

    public ExtraFrameMonitor(ReportSink callback) {
        super(callback);
        this.reportCallback = callback;
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void reportFps() {
        if (reportCallback != null) {
            reportCallback.report(JANK_KEY, String.valueOf(jankCount), jankCount == 0);
        }
        jankCount = 0;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        long currentTimeMs = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);
        if (lastFrameTimeMs > 0 && currentTimeMs - lastFrameTimeMs > JANK_MS) {
            jankCount++;
        }
        lastFrameTimeMs = currentTimeMs;
        Choreographer.getInstance().postFrameCallback(this);
    }
}
