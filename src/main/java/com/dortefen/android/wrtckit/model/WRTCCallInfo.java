/*
 * Carries the summary of one call as private fields with plain getters and setters: room, both
 * parties with their sources, shop, call type, status codes, duration, and free-form end and
 * pass-through text. Only getCurrentCallType adds logic, delegating to State to turn the numeric
 * type into a name; nothing validates the fields or links them to each other.
 */
package com.dortefen.android.wrtckit.model;

public class WRTCCallInfo {
    private String roomId;
    private String senderId;
    private int senderSource;
    private String receiverId;
    private int receiverSource;
    private boolean isInitiator;
    /**
     * Holds a State call-type code; it starts at 0, which getCurrentCallType reports as "audio".
     */
    private int callType;
    private int statusCode;
    private int statusOrErrorCode;
    /**
     * Not derived from any start or end time here; it is whatever the caller last set, and 0 by
     * default.
     */
    private int duration;
    /**
     * Kept apart from callType: setting callType to State.MIX (4) leaves this flag unchanged, and
     * setting the flag leaves callType unchanged.
     */
    private boolean isMix;
    private String shopId;
    private int shopSource;
    private String extend;//外部透传数据
    private String endDesc;//挂断时描述信息

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public int getSenderSource() {
        return senderSource;
    }

    public void setSenderSource(int senderSource) {
        this.senderSource = senderSource;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public int getReceiverSource() {
        return receiverSource;
    }

    public void setReceiverSource(int receiverSource) {
        this.receiverSource = receiverSource;
    }

    public boolean isInitiator() {
        return isInitiator;
    }

    public void setInitiator(boolean initiator) {
        isInitiator = initiator;
    }

    public int getCallType() {
        return callType;
    }

    /**
     * Maps 1, 2 and 3 to "audio", "video" and "freecall"; every other value, MIX (4) included,
     * yields "audio", so the name cannot tell audio from mix or unset.
     */
    public String getCurrentCallType() {
        return State.getCallType(callType);
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusOrErrorCode() {
        return statusOrErrorCode;
    }

    public void setStatusOrErrorCode(int statusOrErrorCode) {
        this.statusOrErrorCode = statusOrErrorCode;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isMix() {
        return isMix;
    }

    public void setMix(boolean mix) {
        this.isMix = mix;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getShopSource() {
        return shopSource;
    }

    public void setShopSource(int shopSource) {
        this.shopSource = shopSource;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getEndDesc() {
        return endDesc;
    }

    public void setEndDesc(String endDesc) {
        this.endDesc = endDesc;
    }
}
