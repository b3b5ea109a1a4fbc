package com.zenvelor.wbrtckit.dataInfo;

/**
 * The answer to an uploaded SDK log's object-storage URL. Code 0 is success.
 */
public class UploadRtcWosUrl {
    public int code;
    public String msg;
    public String channelId;
    public String wosUrl;

    public UploadRtcWosUrl(int code, String msg, String channelId, String wosUrl) {
        this.code = code;
        this.msg = msg;
        this.channelId = channelId;
        this.wosUrl = wosUrl;
    }

    public int getCode() {
        return code;
    }
}
