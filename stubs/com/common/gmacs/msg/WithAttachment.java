package com.common.gmacs.msg;

/** Stand-in for the IM core SDK's marker of a message with a file to upload (closed SDK com.common.gmacs). */
public interface WithAttachment {
    void setUploadListener(UploadListener listener);

    UploadListener getUploadListener();

    /** The file on this device that is uploaded before the message goes out. */
    String getLocalPath();

    void setSendProgress(int percent);

    /** Called by the core once the file is stored on the IM service. */
    void onUploaded(String networkUrl);
}
