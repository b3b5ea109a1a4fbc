/*
 * Holds the reply to a request for image upload credentials. It has one WosConfig with the app,
 * bucket, expiry and upload domain, plus an array of WosToken entries that each pair a generated
 * file name with its own token. The outer object only stores the two parts: callers read
 * getConfig() for the settings shared by every file and walk getToken() for the per-file values.
 */
package com.rentafen.android.decorate.common.http.response;

public class ImageMsgWosToken {
    private WosConfig config;
    /**
     * One entry per file name; it is null until set, and nothing here checks that it is non-empty.
     */
    private WosToken[] token;

    public WosConfig getConfig() {
        return config;
    }

    public WosToken[] getToken() {
        return token;
    }

    public void setConfig(WosConfig config) {
        this.config = config;
    }

    public void setToken(WosToken[] token) {
        this.token = token;
    }

    /**
     * As a non-static inner class, any code that creates one with new needs an enclosing
     * ImageMsgWosToken instance.
     */
    public class WosToken {
        private String fileName;    //生成的文件名（包含图片格式）
        private String token;       //当前图片对应的token

        public String getFileName() {
            return fileName;
        }

        public String getToken() {
            return token;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public class WosConfig {
        private String appId;
        private String bucket;
        private long expireTime;      //token过期的时间戳
        private String uploadDomain;  //上传的主域名

        public String getAppId() {
            return appId;
        }

        public String getBucket() {
            return bucket;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getUploadDomain() {
            return uploadDomain;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setUploadDomain(String uploadDomain) {
            this.uploadDomain = uploadDomain;
        }
    }
}
