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

/**
 * Logs in with a phone and the code texted to it (operate 21): the passport checks the code
 * against its token; on success the session is kept and the login result goes to the pages and
 * to the host.
 */
public class PhoneLoginPresenter extends LoginRxBasePresenter {

    private static final int ACTION_LOGIN = 1;

    public PhoneLoginPresenter(Context context) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public void addLoginResponseAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_LOGIN, action);
    }

    public void loginWithPhone(String phone, String code, String token, String codeType) {
        send(RequestManager.verifyMobileCode(phone, code, token, null, null, null, null,
                new ResultCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        boolean ok = bean != null && bean.getCode() == 0;
                        if (ok) {
                            LoginResultDispatcher.onPassportLogin(bean, 21);
                        }
                        callActionWith(ACTION_LOGIN, new Pair<>(ok, bean));
                        if (ok) {
                            LoginResultDispatcher.onLoginEnded(activity, bean);
                        }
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
