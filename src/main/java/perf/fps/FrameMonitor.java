package perf.fps;

/** One frame measurement that reports its current value when asked. */
public interface FrameMonitor {
    void reportFps();
}
