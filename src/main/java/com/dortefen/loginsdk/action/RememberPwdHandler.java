/*
 * Stores a remembered password into the user center and then clears the stored finger token, so
 * the finger token and the new password are not both kept.
 */
package com.dortefen.loginsdk.action;

import android.app.Activity;

import com.dortefen.loginsdk.model.PasswordBean;
import com.dortefen.loginsdk.model.UserCenter;

public class RememberPwdHandler extends ActionHandler<PasswordBean> {

    private Activity mActivity;

    /**
     * Leaves mActivity null, so handle passes null to the user center lookup.
     */
    public RememberPwdHandler() {

    }

    public RememberPwdHandler(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void handle(PasswordBean passwordBean) throws Exception {
        if (passwordBean == null) {
            return;
        }

        UserCenter.getUserInstance(mActivity).setRememberPwd(passwordBean.getPassword());
        UserCenter.getUserInstance(mActivity).clearFingerTokenByUID(); //清除指纹token
    }
}
