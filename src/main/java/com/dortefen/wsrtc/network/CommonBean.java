package com.dortefen.wsrtc.network;

/**
 * The caller's identity and the current meeting, read by every meeting request.
 */
public class CommonBean {
    private String rtcAppid;
    private String imAppid;
    private String userId;
    private String source;
    private String clientType;
    private String imToken;
    private String biz;
    private String cateId;
    private String scene;
    private String roomId;
    private String deviceId;
    private String role;
    private String roomExt;
    private String rtcToken;

    public String getRTCAppid() {
        return rtcAppid;
    }

    public void setRTCAppid(String rtcAppid) {
        this.rtcAppid = rtcAppid;
    }

    public String getImAppid() {
        return imAppid;
    }

    public void setImAppid(String imAppid) {
        this.imAppid = imAppid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoomExt() {
        return roomExt;
    }

    public void setRoomExt(String roomExt) {
        this.roomExt = roomExt;
    }

    public String getRtcToken() {
        return rtcToken;
    }

    public void setRtcToken(String rtcToken) {
        this.rtcToken = rtcToken;
    }
}
