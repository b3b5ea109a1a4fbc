package com.zenvelor.wbrtckit.dataInfo;

/**
 * A refreshed RTC token for a channel member. Code 0 is success.
 */
public class UpdateRtcToken {
    public int code;
    public String msg;
    public String channelId;
    public String userId;
    public String rtcToken;

    public UpdateRtcToken(int code, String msg, String channelId, String userId, String rtcToken) {
        this.code = code;
        this.msg = msg;
        this.channelId = channelId;
        this.userId = userId;
        this.rtcToken = rtcToken;
    }

    public int getCode() {
        return code;
    }
}
