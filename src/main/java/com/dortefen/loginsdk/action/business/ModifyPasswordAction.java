/*
 * Reports a password-change result to the callback: code "0" gives 0, anything else gives 1.
 */
package com.dortefen.loginsdk.action.business;

import android.app.Activity;

import com.dortefen.loginsdk.action.BusinessAction;
import com.dortefen.loginsdk.internal.LoginCallback2;
import com.dortefen.loginsdk.model.AccountResult;

/**
 *  修改密码
 */
public class ModifyPasswordAction extends BusinessAction {

    private AccountResult passwordResult;

    public ModifyPasswordAction(AccountResult passwordResult) {
        super(passwordResult);
        this.passwordResult = passwordResult;
    }

    @Override
    public void execute(LoginCallback2 callback, Activity activity) {
        if (passwordResult == null)
            return;

        // Unlike the binding actions, this never finishes the activity; it only needs the activity
        // to be non-null before reporting.
        if (activity != null && callback != null) {
            if ("0".equals(passwordResult.getCode())) {
                callback.onResult(0, "修改密码成功");
            } else {
                callback.onResult(1, "修改密码失败");
            }
        }
    }
}
