// Stand-in for the native WebRTC fork (org.wrtc, library wrtc_so), which no registry serves: a plain
// native log switch and callback.
package org.wrtc;

import com.dortefen.wrtccore.ILogCallback;

public class Logging {
    private static boolean nativeLibLoaded;
    private static ILogCallback callback;

    public static void setNativeLibLoaded(boolean loaded) {
        nativeLibLoaded = loaded;
    }

    public static void setLoggingCallBack(ILogCallback logCallback) {
        callback = logCallback;
    }
}
