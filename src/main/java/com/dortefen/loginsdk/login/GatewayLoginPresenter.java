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
import gateway.GatewayLoginSwitch;

/** Carrier one-tap login (operate 33): the carrier's session id and data for this SIM's number. */
public class GatewayLoginPresenter extends LoginRxBasePresenter {

    private static final int ACTION_GATEWAY_LOGIN = 1;

    public GatewayLoginPresenter(Context context) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public void addGatewayLoginAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_GATEWAY_LOGIN, action);
    }

    public void gatewayLogin(String sessionId, String data, int operator) {
        send(RequestManager.gatewayLogin(sessionId, data, GatewayLoginSwitch.getInstance().getGatewayAppId(),
                null, null, operator, null, new ResultCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        boolean ok = bean != null && bean.getCode() == 0;
                        if (ok) {
                            LoginResultDispatcher.onPassportLogin(bean, 33);
                        }
                        callActionWith(ACTION_GATEWAY_LOGIN, new Pair<>(ok, bean));
                        if (ok) {
                            LoginResultDispatcher.onLoginEnded(activity, bean);
                        }
                    }

                    @Override
                    public void onError(Exception error) {
                        PassportCommonBean bean = new PassportCommonBean();
                        bean.setCode(-135);
                        bean.setMsg(ErrorCode.getErrorMsg(-135));
                        callActionWith(ACTION_GATEWAY_LOGIN, new Pair<>(false, bean));
                    }
                })).execute();
    }
}
