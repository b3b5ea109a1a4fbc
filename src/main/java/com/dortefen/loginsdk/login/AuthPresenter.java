package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.utils.ErrorCode;

import app.passport.ResultCallback;
import login2.LoginPrefs;

/** Asks the passport to authorize another app (authSource) for the logged-in user. */
public class AuthPresenter extends LoginRxBasePresenter {

    private static final int ACTION_REQUEST_AUTH = 1;

    public AuthPresenter(Activity activity) {
        setActivity(activity);
    }

    public void addRequestAuthAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_REQUEST_AUTH, action);
    }

    public void requestAuth(String authSource) {
        send(RequestManager.queryAppToken(authSource, LoginPrefs.getPpu(), new ResultCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean bean) {
                callActionWith(ACTION_REQUEST_AUTH, new Pair<>(bean != null && bean.getCode() == 0, bean));
            }

            @Override
            public void onError(Exception error) {
                PassportCommonBean bean = new PassportCommonBean();
                bean.setCode(-135);
                bean.setMsg(ErrorCode.getErrorMsg(-135));
                callActionWith(ACTION_REQUEST_AUTH, new Pair<>(false, bean));
            }
        })).execute();
    }
}
