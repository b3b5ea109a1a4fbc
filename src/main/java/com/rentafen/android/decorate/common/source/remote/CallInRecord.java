/*
 * Holds one incoming call record, with a plain getter and setter for each field and no parsing or
 * checks. Most fields are Strings. id is a long, while userIntent, callback and connect are ints,
 * so those four read 0 rather than null when unset. It implements Serializable, and every field is
 * a String or a primitive, so an instance can be serialized as it is.
 */
package com.rentafen.android.decorate.common.source.remote;

import java.io.Serializable;

public class CallInRecord implements Serializable {

    private String currentShopPhone;
    private String answerName;
    /**
     * A long id, unlike the String ids of CallBackRecord and CallRecordingRecord.
     */
    private long id;
    private String cityId;
    /**
     * userIntentName and userSubIntentName are separate text fields; nothing here derives them
     * from userIntent.
     */
    private String userIntentName;
    private String userSubIntentName;
    private int userIntent;
    private String shopName;
    private String userName;
    private String remarkName;
    private String callDirection;
    private String remark;
    /**
     * connectStr and hangupStr are separate text fields; no setter fills them from connect.
     */
    private String connectStr;
    /**
     * Stored and returned unchanged; no method here reads its value.
     */
    private int callback;//回电标识
    private String connectComment;
    private String answerPhone;
    private String callTime;
    /**
     * connect is an int here, while CallBackRecord keeps connect as a String, so code that reads
     * both must handle the two types.
     */
    private int connect;
    private String phoneUserId;
    private String shopId;
    /**
     * phoneUserName, userName and remarkName are three separate names; none is filled from
     * another.
     */
    private String phoneUserName;
    private String hangupStr;
    private String avatar;

    /**
     * Stored as a single string; nothing here splits or parses it.
     */
    private String decorationInfo;//装修信息

    public String getAnswerName() {
        return answerName;
    }

    public String getAnswerPhone() {
        return answerPhone;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCallDirection() {
        return callDirection;
    }

    public String getCallTime() {
        return callTime;
    }

    public int getCallback() {
        return callback;
    }

    public String getCityId() {
        return cityId;
    }

    public int getConnect() {
        return connect;
    }

    public String getConnectComment() {
        return connectComment;
    }

    public String getConnectStr() {
        return connectStr;
    }

    public String getCurrentShopPhone() {
        return currentShopPhone;
    }

    public String getDecorationInfo() {
        return decorationInfo;
    }

    public String getHangupStr() {
        return hangupStr;
    }

    /**
     * Returns 0 when no id was set.
     */
    public long getId() {
        return id;
    }

    public String getPhoneUserId() {
        return phoneUserId;
    }

    public String getPhoneUserName() {
        return phoneUserName;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getUserIntent() {
        return userIntent;
    }

    public String getUserIntentName() {
        return userIntentName;
    }

    /**
     * Reads null when unset, with no fallback to phoneUserName or remarkName.
     */
    public String getUserName() {
        return userName;
    }

    public String getUserSubIntentName() {
        return userSubIntentName;
    }

    public void setAnswerName(String answerName) {
        this.answerName = answerName;
    }

    public void setAnswerPhone(String answerPhone) {
        this.answerPhone = answerPhone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCallDirection(String callDirection) {
        this.callDirection = callDirection;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public void setCallback(int callback) {
        this.callback = callback;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setConnect(int connect) {
        this.connect = connect;
    }

    public void setConnectComment(String connectComment) {
        this.connectComment = connectComment;
    }

    public void setConnectStr(String connectStr) {
        this.connectStr = connectStr;
    }

    public void setCurrentShopPhone(String currentShopPhone) {
        this.currentShopPhone = currentShopPhone;
    }

    public void setDecorationInfo(String decorationInfo) {
        this.decorationInfo = decorationInfo;
    }

    public void setHangupStr(String hangupStr) {
        this.hangupStr = hangupStr;
    }

    /**
     * Accepts any long, including 0 or negative values, without checks.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setPhoneUserId(String phoneUserId) {
        this.phoneUserId = phoneUserId;
    }

    public void setPhoneUserName(String phoneUserName) {
        this.phoneUserName = phoneUserName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setUserIntent(int userIntent) {
        this.userIntent = userIntent;
    }

    public void setUserIntentName(String userIntentName) {
        this.userIntentName = userIntentName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSubIntentName(String userSubIntentName) {
        this.userSubIntentName = userSubIntentName;
    }
}
