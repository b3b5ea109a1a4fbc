package com.zenvelor.wbrtckit.dataInfo;

/**
 * Where the SDK log of a call is uploaded: the object storage and its credentials. Code 0 is success.
 */
public class WosConfInfo {
    public int code;
    public String msg;
    public String channelId;
    public String userId;
    public String wosAppId;
    public String bucket;
    public String token;
    public String fileId;
    public String uploadHost;
    public String expire;
    public String logPath;

    public WosConfInfo(int code, String msg, String channelId, String userId, String wosAppId, String bucket, String token, String fileId, String uploadHost, String expire, String logPath) {
        this.code = code;
        this.msg = msg;
        this.channelId = channelId;
        this.userId = userId;
        this.wosAppId = wosAppId;
        this.bucket = bucket;
        this.token = token;
        this.fileId = fileId;
        this.uploadHost = uploadHost;
        this.expire = expire;
        this.logPath = logPath;
    }

    public int getCode() {
        return code;
    }
}
