/*
 * Holds one login session's user id, user source, device id and two tokens. @Keep stops code
 * shrinking from renaming or removing it.
 */
package com.dortefen.wchat;

import androidx.annotation.Keep;

@Keep
public class LoginInfo {
    public String userId;
    public int userSource;
    public String deviceId;
    public String imToken;
    public String token;

    public LoginInfo() {
    }

    public LoginInfo(String userId, int userSource, String deviceId, String imToken, String token) {
        this.userId = userId;
        this.userSource = userSource;
        this.deviceId = deviceId;
        this.imToken = imToken;
        this.token = token;
    }
}
