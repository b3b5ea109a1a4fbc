/*
 * Runnable posted to the UI thread that opens the captcha widget for one Captcha2 session. It
 * keeps the callback so the result listener can reach ExceptionMsgLogic.
 */
package com.android.gmacs.logic;

import com.common.gmacs.parse.captcha.Captcha2;
import com.dortefen.xxzl.vcode.Captcha;

/**
 * @Description: 验证码显示
 */
public class CaptchaShowTask implements Runnable {
    public final Captcha2 captcha;
    public final CaptchaCallback callback;

    public CaptchaShowTask(CaptchaCallback captchaCallback, Captcha2 captcha) {
        this.callback = captchaCallback;
        this.captcha = captcha;
    }

    @Override
    public void run() {
        // ExceptionMsgLogic.reset nulls the context on destroy, and after that nothing is shown.
        if (callback.logic.context != null) {
            Captcha.showCode(callback.logic.context, captcha.sessionId, new CaptchaResultListener(this));
        }
    }
}
