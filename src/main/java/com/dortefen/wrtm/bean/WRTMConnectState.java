package com.dortefen.wrtm.bean;

public enum WRTMConnectState {
    INITIAL, CONNECTING, CONNECTED, RECONNECTING, CLOSED, ERROR
}
