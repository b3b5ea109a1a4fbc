/*
 * Holds one call-recording entry with plain getters and setters for its String fields, and is
 * Serializable. getCallTimeString is the one method with logic: it builds a display label from
 * callTime and callType.
 */
package com.rentafen.android.decorate.common.source.remote;

import android.text.TextUtils;

import java.io.Serializable;

public class CallRecordingRecord implements Serializable {

    private String bizType;
    private String callType;//通话类型：1-商家呼出
    /**
     * duration is text and is not read by getCallTimeString.
     */
    private String duration;
    private String shopUserId;
    private String userId;
    private String userType;
    private String id;
    /**
     * startTime and stopTime are stored apart from callTime; the label uses only callTime.
     */
    private String stopTime;
    private String startTime;
    private String callId;
    private String wosUrl;
    private String callTime;//时间字符串

    public String getBizType() {
        return bizType;
    }

    public String getCallId() {
        return callId;
    }

    public String getCallTime() {
        return callTime;
    }

    /**
     * A null callTime becomes an empty string. callType "1" appends " 商家呼出", and any other value,
     * null included, appends " 用户呼入". For example, callTime "10:05" with callType "2" gives "10:05
     * 用户呼入", and a null callTime with "1" gives " 商家呼出".
     */
    public String getCallTimeString() {
        String t = callTime == null ? "" : callTime;
        // TextUtils.equals compares null-safely, so a null callType falls through to the incoming
        // label instead of throwing.
        if (TextUtils.equals(callType, "1")) {
            return t + " 商家呼出";
        }
        return t + " 用户呼入";
    }

    public String getCallType() {
        return callType;
    }

    public String getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getShopUserId() {
        return shopUserId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    public String getWosUrl() {
        return wosUrl;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShopUserId(String shopUserId) {
        this.shopUserId = shopUserId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWosUrl(String wosUrl) {
        this.wosUrl = wosUrl;
    }
}
