package com.zenvelor.core.struct;

/**
 * An error code and message passed to the main thread.
 */
public class ErrorStruct {
    public int code;
    public String msg;
}
