package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.utils.ErrorCode;

import app.passport.ResultCallback;
import login2.LoginPrefs;

/**
 * Logs in with an account (name or phone) and password (operate 35); on success the session is
 * kept and the page hands the result on (LoginResultDispatcher.handleLoginSuccess).
 */
public class AccountLoginPresenter extends LoginRxBasePresenter {

    private static final int ACTION_LOGIN = 1;

    public AccountLoginPresenter(Context context) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public void addLoginResponseAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_LOGIN, action);
    }

    public void loginWithAccountPassword(final String username, String password) {
        send(RequestManager.httpsLogin(username, password, true, null, null, null,
                new ResultCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        boolean ok = bean != null && bean.getCode() == 0;
                        if (ok) {
                            LoginResultDispatcher.onPassportLogin(bean, 35);
                            LoginPrefs.saveAccount(username);
                        }
                        callActionWith(ACTION_LOGIN, new Pair<>(ok, bean));
                    }

                    @Override
                    public void onError(Exception error) {
                        PassportCommonBean bean = new PassportCommonBean();
                        bean.setCode(-135);
                        bean.setMsg(ErrorCode.getErrorMsg(-135));
                        callActionWith(ACTION_LOGIN, new Pair<>(false, bean));
                    }
                })).execute();
    }
}
