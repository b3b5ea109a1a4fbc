package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.utils.ErrorCode;

import app.passport.ResultCallback;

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
        send(RequestManager.bindMobileCode(phone, smsCode, false, phone, tokenCode, toPage(1))).execute();
    }

    @Override
    public void onExit() {
        super.onExit();
        callActionWith(ACTION_CLEAR, new Pair<Boolean, PassportCommonBean>(true, null));
    }

    /** Hands a passport answer to the page; a login answer keeps the session first. */
    private ResultCallback<PassportCommonBean> toPage(final int loginType) {
        return new ResultCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean bean) {
                boolean ok = bean != null && bean.getCode() == 0;
                if (ok && loginType > 0) {
                    LoginResultDispatcher.onPassportLogin(bean, loginType);
                }
                callActionWith(ACTION_RESULT, new Pair<>(ok, bean));
                if (ok && loginType > 0) {
                    LoginResultDispatcher.onLoginEnded(activity, bean);
                }
            }

            @Override
            public void onError(Exception error) {
                PassportCommonBean bean = new PassportCommonBean();
                bean.setCode(-135);
                bean.setMsg(ErrorCode.getErrorMsg(-135));
                callActionWith(ACTION_RESULT, new Pair<>(false, bean));
            }
        };
    }
}
