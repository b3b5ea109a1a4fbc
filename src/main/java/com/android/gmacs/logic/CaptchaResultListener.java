/*
 * Maps the captcha widget's finish result back to ExceptionMsgLogic through the task and callback
 * chain. Results -1 and -2 fail the pending messages, result 1 submits the returned token, and any
 * other result is ignored.
 */
package com.android.gmacs.logic;

import com.dortefen.xxzl.vcode.CaptchaListener;

/**
 * @Description: 验证码结果监听
 */
public class CaptchaResultListener implements CaptchaListener {
    public final CaptchaShowTask task;

    public CaptchaResultListener(CaptchaShowTask captchaShowTask) {
        this.task = captchaShowTask;
    }

    @Override
    public void onFinish(int result, String msg, String token) {
        switch (result) {
            case -2:
            case -1:
                task.callback.logic.failPendingMessages();
                break;
            case 1:
                // Level and session id come from the same Captcha2 that was shown, so the token is
                // checked against that session.
                task.callback.logic.validateCaptcha(task.captcha.level, task.captcha.sessionId, token);
                break;
        }
    }
}
