package com.common.gmacs.msg.data;

/** Stand-in for the IM core SDK's "file" message content (closed SDK com.common.gmacs). */
public class IMFileMsg extends AttachmentMsg {
    public String localUrl;
    public String url;
    public String wosFileName;
    public String originalFileName;
    public String format;
    public long size;

    public IMFileMsg() {
        super("file");
    }

    @Override
    public String getLocalPath() {
        return localUrl;
    }

    @Override
    public void onUploaded(String networkUrl) {
        url = networkUrl;
    }

    @Override
    public String getPlainText() {
        return "[文件]" + (originalFileName == null ? "" : originalFileName);
    }
}
