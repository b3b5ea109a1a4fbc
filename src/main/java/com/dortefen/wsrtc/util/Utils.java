package com.dortefen.wsrtc.util;

public class Utils {
    /**
     * Channel source 1 is the WRTC room server; every other source uses the RTM channel and the
     * RTC kit.
     */
    public static boolean isWrtcEngine(int channelSource) {
        return channelSource == 1;
    }
}
