package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.UploadListener;
import com.common.gmacs.msg.WithAttachment;

/** Stand-in part of the IM core SDK (closed SDK com.common.gmacs): the upload state that the file-bearing contents share. */
abstract class AttachmentMsg extends IMMessage implements WithAttachment {
    public transient int sendProgress;
    private transient UploadListener uploadListener;

    AttachmentMsg(String showType) {
        super(showType);
    }

    @Override
    public void setUploadListener(UploadListener listener) {
        uploadListener = listener;
    }

    @Override
    public UploadListener getUploadListener() {
        return uploadListener;
    }

    @Override
    public void setSendProgress(int percent) {
        sendProgress = percent;
    }

    public int getSendProgress() {
        return sendProgress;
    }
}
