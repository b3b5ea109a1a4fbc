package com.geetest.sdk;

import org.json.JSONObject;

/**
 * Stand-in for the Geetest SDK's challenge settings (the members the app sets).
 */
public class GT3ConfigBean {
    private JSONObject api1Json;
    private int pattern;
    private boolean canceledOnTouchOutside = true;
    private String lang;
    private int timeout;
    private int webviewTimeout;
    private GT3Listener listener;
    private String gtid;
    private String challenge;
    private boolean httpServer;
    private boolean hideSuccessTip;
    private boolean hideFailedTip;
    private boolean needThemeColor;

    public JSONObject getApi1Json() {
        return api1Json;
    }

    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getWebviewTimeout() {
        return webviewTimeout;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    public GT3Listener getListener() {
        return listener;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public String getGtid() {
        return gtid;
    }

    public void setGtid(String gtid) {
        this.gtid = gtid;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public boolean isHttpServer() {
        return httpServer;
    }

    public void setHttpServer(boolean httpServer) {
        this.httpServer = httpServer;
    }

    public boolean isHideSuccessTip() {
        return hideSuccessTip;
    }

    public void setHideSuccessTip(boolean hideSuccessTip) {
        this.hideSuccessTip = hideSuccessTip;
    }

    public boolean isHideFailedTip() {
        return hideFailedTip;
    }

    public void setHideFailedTip(boolean hideFailedTip) {
        this.hideFailedTip = hideFailedTip;
    }

    public boolean isNeedThemeColor() {
        return needThemeColor;
    }

    public void setNeedThemeColor(boolean needThemeColor) {
        this.needThemeColor = needThemeColor;
    }
}
