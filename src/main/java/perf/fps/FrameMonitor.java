package perf.fps;

/**
 * A monitor that samples frames and, on each tick of {@link MonitorDispatcher}, reports what it
 * measured to its {@link jb.ReportSink}.
 */
public interface FrameMonitor {
    void reportFps();
}
