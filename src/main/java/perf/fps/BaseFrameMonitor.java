/*
 * Abstract base for frame monitors; its constructor accepts a sink but stores nothing.
 */
package perf.fps;

import jb.ReportSink;

public abstract class BaseFrameMonitor implements FrameMonitor {

    public BaseFrameMonitor(ReportSink callback){
    }
}
