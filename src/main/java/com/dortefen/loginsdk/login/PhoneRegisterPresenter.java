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

/** Register with a phone, its code (codetype 1) and a password; the new account is logged in. */
public class PhoneRegisterPresenter extends LoginRxBasePresenter {

    private static final int ACTION_RESULT = 1;

    public PhoneRegisterPresenter(Context context) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public void addRegisterAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_RESULT, action);
    }

    public void register(String phone, String smsCode, String password, String tokenCode) {
        send(RequestManager.registerWithSecret(password, phone, smsCode, null, tokenCode, null, null, null, toPage(1)))
                .execute();
    }

    /** A phone on the passport's white list registers under a user name of its own choice. */
    public void registerWhiteListUser(String phone, String smsCode, String password, String tokenCode, String userName) {
        send(RequestManager.setPasswordWithSecret(phone, smsCode, password, tokenCode, userName, null, null, null,
                toPage(1))).execute();
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (resultCode == Activity.RESULT_OK && activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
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
