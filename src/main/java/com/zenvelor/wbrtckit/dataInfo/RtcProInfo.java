package com.zenvelor.wbrtckit.dataInfo;

/**
 * The pre-join answer: the media room to join and the credentials for it. Code 0 is success.
 */
public class RtcProInfo {
    public int code;
    public String msg;
    public String channelId;
    public String userId;
    public int sdkAppId;
    public int roomId;
    public String userSig;
    public String rtcToken;
    public String streamId;

    public RtcProInfo(int code, String msg, String channelId, String userId, int sdkAppId, int roomId, String userSig, String rtcToken, String streamId) {
        this.code = code;
        this.msg = msg;
        this.channelId = channelId;
        this.userId = userId;
        this.sdkAppId = sdkAppId;
        this.roomId = roomId;
        this.userSig = userSig;
        this.rtcToken = rtcToken;
        this.streamId = streamId;
    }

    public int getCode() {
        return code;
    }
}
