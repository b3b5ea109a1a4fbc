package com.dortefen.loginsdk.qr;

/** The server's answer to one step of a QR authorization. */
public class QRAuthBean {

    private final int code;
    private final String msg;

    public QRAuthBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
