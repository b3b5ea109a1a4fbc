package jb;

/**
 * Where a frame monitor hands each value it measures: its key, the value, and whether the value
 * meets the monitor's target.
 */
public interface ReportSink {
    void report(String key, String value, boolean ok);
}
