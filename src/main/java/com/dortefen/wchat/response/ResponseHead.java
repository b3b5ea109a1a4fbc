package com.dortefen.wchat.response;

/**
 * The common head of the IM demo server's replies: request/response times and the error code and
 * message (0 is success).
 */
public class ResponseHead {
    public String requestTime;
    public String responseTime;
    public int errorCode;
    public String errorMsg;
}
