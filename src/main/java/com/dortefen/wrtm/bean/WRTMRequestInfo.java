package com.dortefen.wrtm.bean;

/**
 * A message sent on the channel: its event id and body, to one user or (with no receiver) to the
 * whole channel.
 */
public class WRTMRequestInfo {
    private int eventId;
    private String body;
    private String receiverId;

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverId() {
        return receiverId;
    }
}
