package com.dortefen.loginsdk.model;

import java.io.Serializable;

/**
 * What a login flow hands back to the host: the result code and message, the operate that ran
 * and the account it logged in.
 */
public class LoginSDKBean implements Serializable {
    private int code = -1;
    private String msg;
    private int operate;
    private String userId;
    private String userName;
    private String mobile;
    private String ppu;
    private transient PassportCommonBean commonBean;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPpu() {
        return ppu;
    }

    public void setPpu(String ppu) {
        this.ppu = ppu;
    }

    public PassportCommonBean getCommonBean() {
        return commonBean;
    }

    public void setCommonBean(PassportCommonBean commonBean) {
        this.commonBean = commonBean;
    }

    @Override
    public String toString() {
        return "LoginSDKBean{code=" + code + ", msg=" + msg + ", operate=" + operate + ", userId=" + userId + "}";
    }

    /** What the login answer says beyond the session (a guide to open fingerprint login). */
    public static class LoginStatusExtra {
        public boolean isLoginGuideBiometric;
    }

    private LoginStatusExtra loginStatusExtra;

    public LoginStatusExtra getLoginStatusExtra() {
        return loginStatusExtra;
    }

    public void setLoginStatusExtra(LoginStatusExtra extra) {
        loginStatusExtra = extra;
    }
}
