package com.dortefen.loginsdk.model;

/**
 * What the carrier's one-tap SDK answers for this phone: the masked number, the carrier, and the
 * session and data that the passport's gateway login checks with the carrier. Code 0 is ready.
 */
public class GatewayInfoBean {
    private int code = -1;
    private String msg;
    private String phone;
    private int operator;
    private String sessionId;
    private String data;

    public GatewayInfoBean() {
    }

    public GatewayInfoBean(int code, String msg, String phone, int operator, String sessionId, String data) {
        this.code = code;
        this.msg = msg;
        this.phone = phone;
        this.operator = operator;
        this.sessionId = sessionId;
        this.data = data;
    }

    /** The carrier refuses this number for one-tap login (code -3: forbidden here). */
    public boolean hasForbid() {
        return code == -3;
    }

    /** One-tap login failed in a way that only a code login can go on from. */
    public boolean needJumpPhoneDynamicLogin() {
        return code != 0 && code != -3;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhone() {
        return phone;
    }

    public int getOperator() {
        return operator;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getData() {
        return data;
    }
}
