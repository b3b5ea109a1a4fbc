// Stand-in for the WebRTC fork's bundled copy of ReLinker (org.wrtc.relinker). The fork's native
// library ("wrtc_so") is the plain Java stand-ins of org.wrtc here, so it has nothing to load and
// succeeds; any other library is tried once with the platform loader.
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
            if (!"wrtc_so".equals(library)) {
                System.loadLibrary(library);
            }
            listener.success();
        } catch (Throwable e) {
            logger.log("loadLibrary " + library + " failed: " + e);
            listener.failure(e.getMessage(), e);
        }
    }
}
