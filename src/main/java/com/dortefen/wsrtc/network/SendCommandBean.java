package com.dortefen.wsrtc.network;

public class SendCommandBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
