package com.dortefen.xxzl.vcode;

/**
 * The end of a captcha: status Captcha.STATE_OK with the token that the caller's server checks,
 * or STATE_CANCEL / STATE_FAILED.
 */
public interface CaptchaListener {

    void onFinish(int status, String message, String result);
}
