/*
 * Reports a password-setting result: code "0" yields 0 with a success message, any other code
 * yields 1.
 */
package com.dortefen.loginsdk.action.business;

import android.app.Activity;

import com.dortefen.loginsdk.action.BusinessAction;
import com.dortefen.loginsdk.internal.LoginCallback2;
import com.dortefen.loginsdk.model.AccountResult;

/**
 * 设置密码
 */

public class SetPasswordAction extends BusinessAction {

    private AccountResult passwordResult;

    public SetPasswordAction(AccountResult passwordResult) {
        super(passwordResult);
        this.passwordResult = passwordResult;
    }

    @Override
    public void execute(LoginCallback2 callback, Activity activity) {
        if (passwordResult == null)
            return;

        // Both activity and callback must be present; otherwise the result is silently dropped and
        // the activity is left open.
        if (activity != null && callback != null) {
            if ("0".equals(passwordResult.getCode())) {
                callback.onResult(0, "设置密码成功");
            } else {
                callback.onResult(1, "设置密码失败");
            }
        }
    }
}
