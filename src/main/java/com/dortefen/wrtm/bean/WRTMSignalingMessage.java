package com.dortefen.wrtm.bean;

/**
 * A message received on the channel.
 */
public class WRTMSignalingMessage {
    private final String msgId;
    private final int eventId;
    private final String senderId;
    private final String body;

    public WRTMSignalingMessage(String msgId, int eventId, String senderId, String body) {
        this.msgId = msgId;
        this.eventId = eventId;
        this.senderId = senderId;
        this.body = body;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getBody() {
        return body;
    }
}
