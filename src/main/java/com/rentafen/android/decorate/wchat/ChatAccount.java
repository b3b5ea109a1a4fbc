/*
 * A plain mutable holder for one chat login: user id and source, device id, and two tokens, filled
 * field by field or through the all-arguments constructor.
 */
package com.rentafen.android.decorate.wchat;

public class ChatAccount {
    public String userId;
    public int userSource;
    public String deviceId;
    public String imToken;
    public String token;

    public ChatAccount() {
    }

    public ChatAccount(String userId, int userSource, String deviceId, String imToken, String token) {
        this.userId = userId;
        this.userSource = userSource;
        this.deviceId = deviceId;
        this.imToken = imToken;
        this.token = token;
    }
}
