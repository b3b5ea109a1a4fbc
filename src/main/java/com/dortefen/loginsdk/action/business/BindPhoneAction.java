/*
 * Handles a phone-binding result the same way as the mobile one: code "0" stores the bound flag
 * and number in login preferences. Then, if both activity and callback exist, it reports 0 or 1
 * and finishes the activity.
 */
package com.dortefen.loginsdk.action.business;

import android.app.Activity;

import com.dortefen.loginsdk.action.BusinessAction;
import com.dortefen.loginsdk.internal.LoginCallback2;
import com.dortefen.loginsdk.model.AccountResult;
import login2.LoginPrefs;

public class BindPhoneAction extends BusinessAction {

    AccountResult bindResult;

    public BindPhoneAction(AccountResult bindResult) {
        super(bindResult);
        this.bindResult = bindResult;
    }

    @Override
    public void execute(LoginCallback2 callback, Activity activity) {
        if ("0".equals(bindResult.getCode())) {
            //绑定手机成功

            //保存已绑定手机
            LoginPrefs.setPhoneBound(true);
            // Saved regardless of whether a callback or activity is available to be notified.
            LoginPrefs.setBoundPhone(bindResult.getPhone());

            if (activity != null && callback != null) {
                callback.onResult(0, "绑定成功");
                activity.finish();
            }

        } else {
            //绑定手机失败
            if (activity != null && callback != null) {
                callback.onResult(1, "绑定失败");
                activity.finish();
            }
        }
    }
}
