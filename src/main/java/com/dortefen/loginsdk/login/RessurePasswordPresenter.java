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

/** A password the passport asks to change before login (code 1537): the new password for the answer's token. */
public class RessurePasswordPresenter extends LoginRxBasePresenter {

    private static final int ACTION_RESULT = 1;

    private Bundle args = new Bundle();

    public RessurePasswordPresenter(Context context) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public void bindData(Bundle args) {
        this.args = args != null ? args : new Bundle();
    }

    public void addRessurePwdAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_RESULT, action);
    }

    public void ressurePwd(String newPassword) {
        send(RequestManager.passwordReset(args.getString("token"), newPassword, null, null,
                args.getString("warnkey"), null, toPage(1))).execute();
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
