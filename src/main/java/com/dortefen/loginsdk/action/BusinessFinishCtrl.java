/*
 * Turns an account result into a follow-up step. handle parses the result's type string into a
 * number, builds the matching business action (modify password, bind mobile, bind phone or set
 * password) and runs it with the activity and callback given at construction. Unknown types do
 * nothing, and parse or execution errors are logged instead of thrown.
 */
package com.dortefen.loginsdk.action;

import android.app.Activity;

import com.dortefen.loginsdk.action.business.BindMobileAction;
import com.dortefen.loginsdk.action.business.BindPhoneAction;
import com.dortefen.loginsdk.action.business.ModifyPasswordAction;
import com.dortefen.loginsdk.action.business.SetPasswordAction;
import com.dortefen.loginsdk.internal.LoginCallback2;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.AccountResult;

public class BusinessFinishCtrl extends ActionHandler<AccountResult> {

    /**
     * Numeric type codes carried in the result's type string; each maps to one action class in the
     * switch below.
     */
    private static final int TYPE_MODIFY_PASSWORD = 1;
    private static final int TYPE_BIND_MOBILE = 2;
    private static final int TYPE_BIND_PHONE = 3;
    private static final int TYPE_SET_PASSWORD = 4;

    private Activity mActivity;
    private BusinessAction action;

    LoginCallback2 resultCallback;

    public BusinessFinishCtrl(Activity mActivity, LoginCallback2 callback) {
        this.mActivity = mActivity;
        this.resultCallback = callback;
    }

    @Override
    public void handle(AccountResult businessResult) throws Exception {
        if (businessResult == null)
            return;

        // Cleared on each call so an earlier result's action is never re-run when this type is
        // unknown.
        action = null;
        try {
            // Integer.decode accepts decimal, hex and octal forms, so "2" and "0x2" both select
            // bind mobile; a null or non-numeric type throws and lands in the catch below.
            int type = Integer.decode(businessResult.getType());
            switch (type) {
                case TYPE_MODIFY_PASSWORD:
                    action = new ModifyPasswordAction(businessResult);
                    break;
                case TYPE_BIND_MOBILE:
                    action = new BindMobileAction(businessResult);
                    break;
                case TYPE_BIND_PHONE:
                    action = new BindPhoneAction(businessResult);
                    break;
                case TYPE_SET_PASSWORD:
                    action = new SetPasswordAction(businessResult);
                    break;
                // Any other code, for example 5, leaves action null, so nothing runs and the
                // callback is not called.
                default:
                    break;
            }

            if (action != null)
                action.execute(resultCallback, mActivity);
        } catch (Exception e) {
            LOGGER.d("LoginBusinessFinishCtrl", "parser-format-error", e);
        }
    }

}
