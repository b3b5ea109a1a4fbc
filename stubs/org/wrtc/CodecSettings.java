// Stand-in for the native WebRTC fork (org.wrtc, library wrtc_so), which no registry serves: a plain
// codec switches, kept as flags.
package org.wrtc;

import android.content.Context;

public class CodecSettings {
    private static boolean qualityScaler;
    private static boolean nativeAudio;

    public static void enableQualityScaler(boolean enable) {
        qualityScaler = enable;
    }

    public static void setNativeAudio(Context context, boolean libLoaded, boolean enable) {
        nativeAudio = libLoaded && enable;
    }
}
