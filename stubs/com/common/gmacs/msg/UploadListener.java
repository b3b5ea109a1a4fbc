package com.common.gmacs.msg;

import com.common.gmacs.parse.message.Message;

/** Stand-in for the IM core SDK's upload progress listener (closed SDK com.common.gmacs). */
public interface UploadListener {
    void onUploading(Message message);
}
