package com.rentafen.android.decorate.common.http;

import com.google.gson.annotations.SerializedName;

/**
 * A reply of the account server in the form {code, message, data}: code 0 is success, 401 an
 * access token that is no longer valid, 403 a frozen account.
 */
public class BaseResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_TOKEN_INVALID = 401;
    public static final int CODE_ACCOUNT_FROZEN = 403;

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isAccessTokenInvalidate() {
        return code == CODE_TOKEN_INVALID;
    }

    public boolean isAccountFrozen() {
        return code == CODE_ACCOUNT_FROZEN;
    }
}
