package com.rentafen.android.decorate.common.http;

/**
 * What a failed request hands to its subscriber: the cause, the server's or the HTTP error code
 * and the message to show.
 */
public class ErrorInfo {
    private final Throwable throwable;
    private final String code;
    private String errorMsg;

    public ErrorInfo(Throwable throwable, String code) {
        this.throwable = throwable;
        this.code = code;
        this.errorMsg = throwable == null ? null : throwable.getMessage();
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public String getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
