/*
 * Carries one message between two parties: a sender id and source, a recipient id and source, an
 * int message type, showType and refer strings, and the payload as a fastjson JSONObject. Every
 * member is a plain getter or setter, and BaseData makes the class Serializable.
 */
package com.rentafen.android.decorate.common.http.request.body;

import com.alibaba.fastjson.JSONObject;
import com.rentafen.android.decorate.common.http.response.BaseData;

public class ImMsgBody extends BaseData {

    private String senderId;
    /**
     * The int fields senderSource, msgType and toSource read as 0 until set; no separate marker
     * shows that they were never set.
     */
    private int senderSource;
    private int msgType;
    /**
     * setContent stores the given JSONObject itself, so changes made to that object after the call
     * are part of this body too.
     */
    private JSONObject content;
    private String toId;
    private int toSource;
    private String showType;
    private String refer;

    public JSONObject getContent() {
        return content;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getRefer() {
        return refer;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getSenderSource() {
        return senderSource;
    }

    public String getShowType() {
        return showType;
    }

    public String getToId() {
        return toId;
    }

    public int getToSource() {
        return toSource;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderSource(int senderSource) {
        this.senderSource = senderSource;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToSource(int toSource) {
        this.toSource = toSource;
    }
}
