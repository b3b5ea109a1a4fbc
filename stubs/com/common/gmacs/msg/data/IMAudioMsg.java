package com.common.gmacs.msg.data;

/** Stand-in for the IM core SDK's "audio" message content (closed SDK com.common.gmacs). */
public class IMAudioMsg extends AttachmentMsg {
    public String mLocalUrl;
    public String mUrl;
    public long mDuration;

    public IMAudioMsg() {
        super("audio");
    }

    public IMAudioMsg(String localPath, long duration, String extra) {
        this();
        mLocalUrl = localPath;
        mDuration = duration;
        this.extra = extra;
    }

    @Override
    public String getLocalPath() {
        return mLocalUrl;
    }

    @Override
    public void onUploaded(String networkUrl) {
        mUrl = networkUrl;
    }

    @Override
    public String getPlainText() {
        return "[语音]";
    }
}
