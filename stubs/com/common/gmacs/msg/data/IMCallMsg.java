package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "call" message content (closed SDK com.common.gmacs). */
public class IMCallMsg extends IMMessage {
    public int callType;
    public int finalState;
    public int durationInSeconds;

    public IMCallMsg() {
        super("call");
    }

    @Override
    public String getPlainText() {
        return callType == 1 ? "[语音通话]" : "[视频通话]";
    }
}
