package com.dortefen.wblog;

/**
 * Stand-in for the closed log SDK's marker: a remote command asks that a module's logs of one
 * category be marked; the mark is a line in that category's file (see {@link WLog}).
 */
public final class LogMarker {
    private LogMarker() {
    }

    public static void markLog(int cate, String module, int level, Object extra) {
        WLog.write(cate, "M", WLog.LOG_TAG, "mark module=" + module + " level=" + level
                + (extra == null ? "" : " extra=" + extra));
    }
}
