package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;

/** Account protection (code 2): the account's phone with its code, or its password, lifts the warning and logs in. */
public class SafeGuardLoginPresenter extends LoginRxBasePresenter {

    private static final int ACTION_RESULT = 1;

    private Bundle args = new Bundle();
    private String tokenCode;

    public SafeGuardLoginPresenter(Context context) {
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

    public void requestSafeLogin(String phone, String password, String verifyCode) {
        if (password != null && !password.isEmpty()) {
            send(RequestManager.verifyPassword(password, args.getString("token"), toPage(ACTION_RESULT))).execute();
        } else {
            send(RequestManager.verifyMobile(phone, tokenCode, verifyCode, args.getString("warnkey"), toPage(ACTION_RESULT))).execute();
        }
    }
}
