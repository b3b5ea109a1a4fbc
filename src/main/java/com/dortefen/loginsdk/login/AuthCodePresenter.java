package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.auth.bean.ResponseAuthBean;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.model.AuthInfoBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;

import app.passport.ResultCallback;

/**
 * The SSO landing page's authorization: the passport gives the asking app an auth code for the
 * logged-in user, which goes back as the authorization's answer.
 */
public class AuthCodePresenter extends LoginRxBasePresenter {

    private static final int ACTION_AUTH_CODE = 1;

    public AuthCodePresenter(Activity activity) {
        setActivity(activity);
    }

    public void addAuthCodeAciton(UIAction<Pair<Boolean, AuthInfoBean>> action) {
        addActionWith(ACTION_AUTH_CODE, action);
    }

    public void requestAuthCode(String authSource, String authData) {
        final ResultCallback<AuthInfoBean> toPage = AuthInitPresenter.authCallback(this, ACTION_AUTH_CODE);
        send(RequestManager.authWithValidCode(authSource, authData, null, null, null, new ResultCallback<AuthInfoBean>() {
            @Override
            public void onSuccess(AuthInfoBean bean) {
                if (bean != null && bean.getCode() == 0) {
                    ResponseAuthBean answer = new ResponseAuthBean();
                    answer.setCode(0);
                    answer.setMsg(bean.getMsg());
                    answer.setAuthCode(bean.getAuthCode());
                    LoginResultDispatcher.dispatchResult(true, bean.getMsg(), answer);
                }
                toPage.onSuccess(bean);
            }

            @Override
            public void onError(Exception error) {
                toPage.onError(error);
            }
        })).execute();
    }
}
