/*
 * Receives the answer to a captcha request made by ExceptionMsgLogic. On success the captcha is
 * handed to the UI thread for display; any error fails every message held for it.
 */
package com.android.gmacs.logic;

import com.common.gmacs.core.BusinessManager;
import com.common.gmacs.parse.captcha.Captcha2;

import app.media.ThreadUtil;

/**
 * @Description: 验证码回调
 */
public class CaptchaCallback implements BusinessManager.GetCaptcha2Cb {
    public final ExceptionMsgLogic logic;

    public CaptchaCallback(ExceptionMsgLogic exceptionMsgLogic) {
        this.logic = exceptionMsgLogic;
    }

    @Override
    public void onGetCaptcha2(int errorCode, String errorMsg, Captcha2 captcha) {
        // A zero code with a null captcha takes neither branch.
        if (errorCode == 0) {
            if (captcha != null) {
                // Posted to the UI thread because showing the captcha is a UI action.
                ThreadUtil.runOnUiThread(new CaptchaShowTask(this, captcha));
            }
        } else {
            logic.failPendingMessages();
        }
    }
}
