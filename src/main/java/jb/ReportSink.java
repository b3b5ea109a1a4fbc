package jb;

/** Receives one measured value: its key, the value, and whether it meets its target. */
public interface ReportSink {
    void report(String key, String value, boolean ok);
}
