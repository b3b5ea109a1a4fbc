/*
 * Wraps the RefreshTokenData found under the JSON key data, alongside whatever BaseResult holds.
 */
package com.rentafen.android.decorate.common.http.response;

import com.rentafen.android.decorate.common.http.BaseResult;
import com.google.gson.annotations.SerializedName;

public class RefreshTokenResult extends BaseResult {

    @SerializedName("data")
    private RefreshTokenData data;

    public RefreshTokenData getData() {
        return data;
    }

    public void setData(RefreshTokenData data) {
        this.data = data;
    }
}
