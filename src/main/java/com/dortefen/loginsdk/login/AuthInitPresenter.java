package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.model.AuthInfoBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.utils.ErrorCode;

import app.passport.ResultCallback;

/**
 * The SSO landing page's first call: what the passport knows of the app that asks (authSource,
 * its authData) for the logged-in user, and whether that user has authorized it already.
 */
public class AuthInitPresenter extends LoginRxBasePresenter {

    private static final int ACTION_AUTH_INIT = 1;

    public AuthInitPresenter(Activity activity) {
        setActivity(activity);
    }

    public void addAuthInitAction(UIAction<Pair<Boolean, AuthInfoBean>> action) {
        addActionWith(ACTION_AUTH_INIT, action);
    }

    public void requestAuthInit(String authSource, String authData) {
        send(RequestManager.authWithAppToken(authSource, authData, null, null, null, authCallback(this, ACTION_AUTH_INIT))).execute();
    }

    /** Hands the answer to the page as (ok, answer); a failed call answers -135. */
    static ResultCallback<AuthInfoBean> authCallback(final LoginRxBasePresenter presenter, final int actionId) {
        return new ResultCallback<AuthInfoBean>() {
            @Override
            public void onSuccess(AuthInfoBean bean) {
                presenter.callActionWith(actionId, new Pair<>(bean != null && bean.getCode() == 0, bean));
            }

            @Override
            public void onError(Exception error) {
                AuthInfoBean bean = new AuthInfoBean();
                bean.setCode(-135);
                bean.setMsg(ErrorCode.getErrorMsg(-135));
                presenter.callActionWith(actionId, new Pair<>(false, bean));
            }
        };
    }
}
