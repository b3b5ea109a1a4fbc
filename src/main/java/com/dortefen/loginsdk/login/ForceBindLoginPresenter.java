package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;

/** A login that must bind a phone first (code 18): the phone and its code bind it, then the login goes on. */
public class ForceBindLoginPresenter extends LoginRxBasePresenter {

    private static final int ACTION_RESULT = 1;

    private static final int ACTION_CLEAR = 2;
    private Bundle args = new Bundle();
    private String tokenCode;

    public ForceBindLoginPresenter(Context context) {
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

    public void addBindLoginAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_RESULT, action);
    }

    public void addClearDataAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_CLEAR, action);
    }

    public void forceBind(String phone, String smsCode) {
        send(RequestManager.bindMobileCode(phone, smsCode, false, phone, tokenCode, toPage(ACTION_RESULT))).execute();
    }

    @Override
    public void onExit() {
        super.onExit();
        callActionWith(ACTION_CLEAR, new Pair<Boolean, PassportCommonBean>(true, null));
    }
}
