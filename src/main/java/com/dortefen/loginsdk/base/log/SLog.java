/*
 * Static debug-log facade that forwards to an injected logger; before inject is called, every log
 * call is silently dropped.
 */
package com.dortefen.loginsdk.base.log;

public class SLog {

    private static SLogBridge sLOGGER;

    public static void inject(SLogBridge logger) {
        sLOGGER = logger;
    }

    public static void d(String tag, String logInfo, Throwable throwable) {
        if (sLOGGER != null) {
            sLOGGER.d(tag, logInfo, throwable);
        }
    }

    public static void d(String tag, String logInfo) {
        if (sLOGGER != null) {
            sLOGGER.d(tag, logInfo);
        }
    }

    public interface SLogBridge {
        void d(String tag, String logInfo, Throwable throwable);

        void d(String tag, String logInfo);
    }
}
