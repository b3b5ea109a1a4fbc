/*
 * Holds one call-back record as delivered in pages by CallBackRecordDataSource. Every field is a
 * String apart from recordList, which is a list of CallBackRecordItem entries. Each field has a
 * getter and setter that store and return the value with no parsing or checks. The class
 * implements Serializable, so serializing a record also writes each entry of recordList, which
 * CallBackRecordItem supports by implementing Serializable too.
 */
package com.rentafen.android.decorate.common.source.remote;

import java.io.Serializable;
import java.util.List;

public class CallBackRecord implements Serializable {

    /**
     * All fields start null and stay null for any value the response does not set.
     */
    private String id;
    private String phoneUserId;
    private String callTime;
    private String cityId;
    private String hangupTime;
    private String answerPhone;
    private String phoneUserName;
    private String answerName;
    private String shopId;
    private String shopName;
    private String callDirection;
    private String connectTime;
    private String remark;
    private String hangup;
    private String connectComment;
    /**
     * connect is kept as text here, while CallBackRecordDataSource sends its connect filter as an
     * integer.
     */
    private String connect;
    private String connectDuration;
    /**
     * connectTime and connectTimeStr are separate fields, as are connect and connectStr and hangup
     * and hangupStr. No setter updates one from the other.
     */
    private String connectTimeStr;
    private String shopPhone;
    private String connectStr;
    private String hangupStr;
    /**
     * May be null when no entries were set. CallBackRecordItem stores its own time fields as ints.
     */
    private List<CallBackRecordItem> recordList;

    public String getAnswerName() {
        return answerName;
    }

    public String getAnswerPhone() {
        return answerPhone;
    }

    public String getCallDirection() {
        return callDirection;
    }

    public String getCallTime() {
        return callTime;
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * Returns the raw text, so callers that need a number must parse it and handle a value that is
     * not a number.
     */
    public String getConnect() {
        return connect;
    }

    public String getConnectComment() {
        return connectComment;
    }

    /**
     * Duration is kept as a String with no unit conversion.
     */
    public String getConnectDuration() {
        return connectDuration;
    }

    public String getConnectStr() {
        return connectStr;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public String getConnectTimeStr() {
        return connectTimeStr;
    }

    public String getHangup() {
        return hangup;
    }

    public String getHangupStr() {
        return hangupStr;
    }

    public String getHangupTime() {
        return hangupTime;
    }

    public String getId() {
        return id;
    }

    public String getPhoneUserId() {
        return phoneUserId;
    }

    public String getPhoneUserName() {
        return phoneUserName;
    }

    /**
     * Returns the stored list itself, so changes made through it change this record.
     */
    public List<CallBackRecordItem> getRecordList() {
        return recordList;
    }

    public String getRemark() {
        return remark;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setAnswerName(String answerName) {
        this.answerName = answerName;
    }

    public void setAnswerPhone(String answerPhone) {
        this.answerPhone = answerPhone;
    }

    public void setCallDirection(String callDirection) {
        this.callDirection = callDirection;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setConnect(String connect) {
        this.connect = connect;
    }

    public void setConnectComment(String connectComment) {
        this.connectComment = connectComment;
    }

    public void setConnectDuration(String connectDuration) {
        this.connectDuration = connectDuration;
    }

    public void setConnectStr(String connectStr) {
        this.connectStr = connectStr;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public void setConnectTimeStr(String connectTimeStr) {
        this.connectTimeStr = connectTimeStr;
    }

    public void setHangup(String hangup) {
        this.hangup = hangup;
    }

    public void setHangupStr(String hangupStr) {
        this.hangupStr = hangupStr;
    }

    public void setHangupTime(String hangupTime) {
        this.hangupTime = hangupTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoneUserId(String phoneUserId) {
        this.phoneUserId = phoneUserId;
    }

    public void setPhoneUserName(String phoneUserName) {
        this.phoneUserName = phoneUserName;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show up in this
     * record.
     */
    public void setRecordList(List<CallBackRecordItem> recordList) {
        this.recordList = recordList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }
}
