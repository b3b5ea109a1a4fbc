package com.dortefen.wsrtc.util;

public class Constants {
    public enum CALL_STATE {
        WRTC_CALL_STATE_RINGTONE, WRTC_CALL_STATE_COMMUNICATION
    }
}
