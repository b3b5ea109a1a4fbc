package com.rentafen.android.decorate.common.http.exception;

import com.rentafen.android.decorate.common.AppException;

/**
 * A reply that the server marked as failed, with its code and message.
 */
public class ServerException extends AppException {
    private final String code;

    public ServerException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
