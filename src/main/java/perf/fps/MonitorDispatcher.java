/*
 * Holds the frame monitors, starting with an FpsMonitor and an ExtraFrameMonitor that share one
 * sink, and on each tick asks every monitor to report.
 */
package perf.fps;

import java.util.ArrayList;
import java.util.List;

import hb.FrameTickHost;
import jb.ReportSink;

public class MonitorDispatcher implements FrameTickHost.FrameTickListener {
    public List<FrameMonitor> monitors;

    public MonitorDispatcher(ReportSink callback) {
        monitors = new ArrayList<>();

        // Constructing FpsMonitor registers its frame callback immediately.
        monitors.add(new FpsMonitor(callback));
        monitors.add(new ExtraFrameMonitor(callback));
    }

    @Override
    public void dispatchTick() {
        if(monitors==null){
            return;
        }
        for(FrameMonitor monitor:monitors){
            monitor.reportFps();
        }
    }

    /**
     * 外部可添加自定义监控项
     * @param monitor 自定义监控实例
     */
    public void addMonitor(FrameMonitor monitor) {
        // Null is ignored; adding the same monitor twice makes it report twice per tick.
        if(monitor==null){
            return;
        }
        monitors.add(monitor);
    }

    /**
     * 外部可移除自定义监控项
     * @param monitor 要移除的监控实例
     */
    public void removeMonitor(FrameMonitor monitor) {
        if(monitor==null){
            return;
        }
        // Removes only the first equal instance.
        monitors.remove(monitor);
    }
}
