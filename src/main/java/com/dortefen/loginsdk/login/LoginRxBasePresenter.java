package com.dortefen.loginsdk.login;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.mvp.BasePresenter;
import com.dortefen.loginsdk.network.WuBaRequest;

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
