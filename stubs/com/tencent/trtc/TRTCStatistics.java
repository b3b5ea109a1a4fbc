// Stand-in for the TRTC SDK's statistics values (Tencent's native RTC SDK, which no registry
// here serves): the fields that the RTC kit's quality reports read.
package com.tencent.trtc;

public class TRTCStatistics {
    public static class TRTCLocalStatistics {
        public int width;
        public int height;
        public int frameRate;
        public int videoBitrate;
        public int audioBitrate;
    }

    public static class TRTCRemoteStatistics {
        public String userId;
        public int audioBlockRate;
        public int videoBlockRate;
    }
}
