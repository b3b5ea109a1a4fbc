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

    /** The file on this device: localUrl, or url while it still names a file here (the sender sets it so). */
    @Override
    public String getLocalPath() {
        if (localUrl != null) {
            return localUrl;
        }
        return url != null && !url.contains("://") ? url : null;
    }

    @Override
    public void onUploaded(String networkUrl) {
        if (localUrl == null) {
            localUrl = url;
        }
        if (wosFileName == null && localUrl != null) {
            wosFileName = new java.io.File(localUrl).getName();
        }
        url = networkUrl;
    }

    @Override
    public String getPlainText() {
        return "[文件]" + (originalFileName == null ? "" : originalFileName);
    }
}
