package com.dortefen.loginsdk.model;

/**
 * A passport answer with the user's basic info in its data.
 */
public class BasicInfoBean extends PassportCommonBean {

    private String field(String name) {
        return getData() != null ? getData().optString(name) : "";
    }

    public String getUserName() {
        return field("username");
    }

    public int getGender() {
        return getData() != null ? getData().optInt("sex", -1) : -1;
    }

    public String getBirthday() {
        return field("birthday");
    }

    public String getFace() {
        return field("face");
    }

    public String getNickname() {
        return field("nickname");
    }
}
