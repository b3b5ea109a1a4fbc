package com.zenvelor.wbrtckit.dataInfo;

/**
 * A channel member as the RTC server knows it. Code 0 is success.
 */
public class RtcUserInfo {
    public int code;
    public String msg;
    public String channelId;
    public String channelUid;
    public String userId;

    public RtcUserInfo(int code, String msg, String channelId, String channelUid, String userId) {
        this.code = code;
        this.msg = msg;
        this.channelId = channelId;
        this.channelUid = channelUid;
        this.userId = userId;
    }

    public int getCode() {
        return code;
    }
}
