package com.common.gmacs.core;

/** Stand-in for the IM core SDK's login credentials of one client (closed SDK com.common.gmacs). */
public class LoginUser {
    final String userId;
    final int source;
    final String imToken;
    final String deviceId;

    public LoginUser(String userId, int source, String imToken, String deviceId) {
        this.userId = userId;
        this.source = source;
        this.imToken = imToken;
        this.deviceId = deviceId;
    }
}
