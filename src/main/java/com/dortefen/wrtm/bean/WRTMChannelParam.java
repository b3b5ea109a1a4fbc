package com.dortefen.wrtm.bean;

/**
 * The channel a client joins: app, token, channel and user. The compose uid names this client on
 * the channel.
 */
public class WRTMChannelParam {
    private String appId;
    private String token;
    private String channelId;
    private String userId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getComposeUid() {
        return appId + "_" + channelId + "_" + userId;
    }
}
