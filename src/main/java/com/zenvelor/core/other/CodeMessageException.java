package com.zenvelor.core.other;

/**
 * An SDK error with its numeric code; the message says what failed.
 */
public class CodeMessageException extends Exception {
    private final int mCode;

    public CodeMessageException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
