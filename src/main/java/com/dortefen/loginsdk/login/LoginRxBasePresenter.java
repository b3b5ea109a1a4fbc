package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.BasePresenter;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.utils.ErrorCode;

import app.passport.ResultCallback;

/**
 * A presenter that sends passport calls: the call in flight is cancelled when the page leaves.
 */
public class LoginRxBasePresenter extends BasePresenter {

    protected WuBaRequest<?> pending;

    protected <T> WuBaRequest<T> send(WuBaRequest<T> request) {
        cancelRequest();
        pending = request;
        return request;
    }

    /**
     * Hands a passport answer to the page's action: (ok, answer). A successful answer is a login,
     * whose session is kept before the page hears of it and ended after; a failed call answers -135.
     */
    protected ResultCallback<PassportCommonBean> toPage(final int actionId) {
        return new ResultCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean bean) {
                boolean ok = bean != null && bean.getCode() == 0;
                if (ok) {
                    LoginResultDispatcher.onPassportLogin(bean, 1);
                }
                callActionWith(actionId, new Pair<>(ok, bean));
                if (ok) {
                    LoginResultDispatcher.onLoginEnded(activity, bean);
                }
            }

            @Override
            public void onError(Exception error) {
                PassportCommonBean bean = new PassportCommonBean();
                bean.setCode(-135);
                bean.setMsg(ErrorCode.getErrorMsg(-135));
                callActionWith(actionId, new Pair<>(false, bean));
            }
        };
    }

    public void cancelRequest() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    /** The host lets a user leave the login without an account. */
    public void onSkipLogin() {
        Request request = activity != null ? LoginResultDispatcher.getRequest(activity.getIntent())
                : new Request.Builder().create();
        LoginResultDispatcher.dispatchCancel("跳过登录", request);
        if (activity != null) {
            activity.finish();
        }
    }

    public void onExit() {
        cancelRequest();
    }

    @Override
    public void detach() {
        cancelRequest();
        super.detach();
    }
}
