// Stand-in for the WebRTC fork's bundled copy of ReLinker (org.wrtc.relinker): it tries the
// platform loader once and reports the result to the listener.
package org.wrtc.relinker;

import android.content.Context;

public class ReLinker {
    public interface Logger {
        void log(String message);
    }

    public interface LoadListener {
        void success();

        void failure(String errorMsg, Throwable error);
    }

    private final Logger logger;

    private ReLinker(Logger logger) {
        this.logger = logger;
    }

    public static ReLinker log(Logger logger) {
        return new ReLinker(logger);
    }

    public void loadLibrary(Context context, String library, String version, LoadListener listener) {
        try {
            System.loadLibrary(library);
            listener.success();
        } catch (Throwable e) {
            logger.log("loadLibrary " + library + " failed: " + e);
            listener.failure(e.getMessage(), e);
        }
    }
}
