package com.dortefen.wrtc.util;

public class WRTCUtils {
    public enum CALL_STATE {
        WRTC_CALL_STATE_NEW, WRTC_CALL_STATE_ICE, WRTC_CALL_STATE_RINGTONE, WRTC_CALL_STATE_COMMUNICATION
    }
}
