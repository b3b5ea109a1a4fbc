package com.common.gmacs.parse.captcha;

/** Stand-in for the IM core SDK's captcha round (closed SDK com.common.gmacs). */
public class Captcha2 {
    public String sessionId;
    public String imageUrl;
    public int level;
}
