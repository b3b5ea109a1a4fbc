package com.dortefen.wsrtc.api;

/**
 * What a call joins with: business, IM identity, device and meeting. Built once per join.
 */
public class WRTCConfiguration {
    private String biz;
    private String cateId;
    private String imAppId;
    private String clientType;
    private String imToken;
    private String userId;
    private String source;
    private String deviceId;
    private String rtcAppId;
    private String bsParam;
    private String roomId;
    private String scene;

    private WRTCConfiguration(Builder builder) {
        biz = builder.biz;
        cateId = builder.cateId;
        imAppId = builder.imAppId;
        clientType = builder.clientType;
        imToken = builder.imToken;
        userId = builder.userId;
        source = builder.source;
        deviceId = builder.deviceId;
        rtcAppId = builder.rtcAppId;
        bsParam = builder.bsParam;
        roomId = builder.roomId;
        scene = builder.scene;
    }

    public String getBiz() {
        return biz;
    }

    public String getCateId() {
        return cateId;
    }

    public String getImAppId() {
        return imAppId;
    }

    public String getClientType() {
        return clientType;
    }

    public String getImToken() {
        return imToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getSource() {
        return source;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRtcAppId() {
        return rtcAppId;
    }

    public String getBsParam() {
        return bsParam;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getScene() {
        return scene;
    }

    public static class Builder {
        private String biz;
        private String cateId;
        private String imAppId;
        private String clientType;
        private String imToken;
        private String userId;
        private String source;
        private String deviceId;
        private String rtcAppId;
        private String bsParam;
        private String roomId;
        private String scene;

        public Builder setBiz(String biz) {
            this.biz = biz;
            return this;
        }

        public Builder setCateId(String cateId) {
            this.cateId = cateId;
            return this;
        }

        public Builder setImAppId(String imAppId) {
            this.imAppId = imAppId;
            return this;
        }

        public Builder setClientType(String clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setImToken(String imToken) {
            this.imToken = imToken;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setRtcAppId(String rtcAppId) {
            this.rtcAppId = rtcAppId;
            return this;
        }

        public Builder setBsParam(String bsParam) {
            this.bsParam = bsParam;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }

        public WRTCConfiguration create() {
            return new WRTCConfiguration(this);
        }
    }
}
