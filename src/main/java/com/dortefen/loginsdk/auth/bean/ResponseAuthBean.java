package com.dortefen.loginsdk.auth.bean;

import com.dortefen.loginsdk.model.BaseCommonBean;

/** The answer an SSO authorization hands back to the app that asked for it. */
public class ResponseAuthBean extends BaseCommonBean {

    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public String toString() {
        return "ResponseAuthBean{code=" + getCode() + ", msg=" + getMsg() + "}";
    }
}
