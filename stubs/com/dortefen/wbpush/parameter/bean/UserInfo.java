package com.dortefen.wbpush.parameter.bean;

/** Stand-in for the closed push SDK's (wbpush) bound user: a user id and its extra text. */
public class UserInfo {
    public final String userId;
    public final String extra;

    public UserInfo(String userId, String extra) {
        this.userId = userId;
        this.extra = extra;
    }
}
