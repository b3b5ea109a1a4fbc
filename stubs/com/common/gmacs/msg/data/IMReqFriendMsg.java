package com.common.gmacs.msg.data;

import com.common.gmacs.msg.IMMessage;

/** Stand-in for the IM core SDK's "req_friend" message content (closed SDK com.common.gmacs). */
public class IMReqFriendMsg extends IMMessage {
    public String reqId;
    public int reqSource;
    public String reqName;
    public String reqUrl;
    public long acceptTime;

    public IMReqFriendMsg() {
        super("req_friend");
    }
}
