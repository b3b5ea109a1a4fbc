/*
 * Holds one entry of a call-back record's recordList, with plain getters and setters. It is
 * Serializable like its parent record. userName is typed Object, though, so serializing succeeds
 * only if the value stored there is itself serializable.
 */
package com.rentafen.android.decorate.common.source.remote;

import java.io.Serializable;

public class CallBackRecordItem implements Serializable {

    /**
     * Typed Object, so callers must check the runtime type before treating it as text.
     */
    private Object userName;
    private String callDirection;
    private String connectDuration;
    private String answerName;
    private String connect;
    /**
     * connectTime, callTime and hangupTime are ints that read 0 when unset, unlike the String
     * times on CallBackRecord.
     */
    private int connectTime;
    private String connectTimeStr;
    private int callTime;
    private int hangupTime;
    private String shopPhone;

    public String getAnswerName() {
        return answerName;
    }

    public String getCallDirection() {
        return callDirection;
    }

    public int getCallTime() {
        return callTime;
    }

    public String getConnect() {
        return connect;
    }

    public String getConnectDuration() {
        return connectDuration;
    }

    public int getConnectTime() {
        return connectTime;
    }

    public String getConnectTimeStr() {
        return connectTimeStr;
    }

    public int getHangupTime() {
        return hangupTime;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    /**
     * Returns the value as stored, with no conversion to text.
     */
    public Object getUserName() {
        return userName;
    }

    public void setAnswerName(String answerName) {
        this.answerName = answerName;
    }

    public void setCallDirection(String callDirection) {
        this.callDirection = callDirection;
    }

    public void setCallTime(int callTime) {
        this.callTime = callTime;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public void setConnectDuration(String connectDuration) {
        this.connectDuration = connectDuration;
    }

    public void setConnectTime(int connectTime) {
        this.connectTime = connectTime;
    }

    public void setConnectTimeStr(String connectTimeStr) {
        this.connectTimeStr = connectTimeStr;
    }

    public void setHangupTime(int hangupTime) {
        this.hangupTime = hangupTime;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public void setUserName(Object userName) {
        this.userName = userName;
    }
}
