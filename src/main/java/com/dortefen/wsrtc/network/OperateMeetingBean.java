package com.dortefen.wsrtc.network;

public class OperateMeetingBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
