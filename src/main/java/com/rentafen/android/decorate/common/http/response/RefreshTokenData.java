/*
 * Carries a refreshed access token and its expiry, filled from a JSON reply through Gson field
 * names.
 */
package com.rentafen.android.decorate.common.http.response;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenData extends BaseData {

    @SerializedName("acces_token")
    private String accessToken;
    /**
     * The expiry is kept as the raw string; nothing here parses it into a number or a time.
     */
    @SerializedName("expire")
    private String expire;

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpire() {
        return expire;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }
}
