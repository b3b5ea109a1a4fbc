package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;

/** Re-verification by phone (code 3): the code sent to the account's phone lifts the warning and logs in. */
public class TelVerifyLoginPresenter extends LoginRxBasePresenter {

    private static final int ACTION_RESULT = 1;

    private Bundle args = new Bundle();
    private String tokenCode;

    public TelVerifyLoginPresenter(Context context) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public void bindData(Bundle args) {
        this.args = args != null ? args : new Bundle();
    }

    public void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode;
    }

    public void addSafeGuardLoginAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_RESULT, action);
    }

    public void requestSafeLogin(String phone, String verifyCode) {
        send(RequestManager.verifyMobile(phone, tokenCode, verifyCode, args.getString("warnkey"), toPage(ACTION_RESULT))).execute();
    }
}
