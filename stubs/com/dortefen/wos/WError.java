package com.dortefen.wos;

/** Stand-in for the closed object-storage SDK's error (see {@link WUploadManager}). */
public class WError {
    private final int errorCode;
    private final String errorMsg;

    public WError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }

    @Override
    public String toString() {
        return "WError{" + errorCode + ", " + errorMsg + "}";
    }
}
