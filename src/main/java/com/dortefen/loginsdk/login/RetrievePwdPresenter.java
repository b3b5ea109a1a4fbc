package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.utils.ErrorCode;

import app.passport.ResultCallback;

/**
 * Sets a new password for a phone: the token of the retrieval code sent to it (codetype 4), the
 * code read off the phone and the new password.
 */
public class RetrievePwdPresenter extends LoginRxBasePresenter {

    private static final int ACTION_RETRIEVE = 1;

    public RetrievePwdPresenter(Context context) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public void observeRetrieve(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_RETRIEVE, action);
    }

    public void retrievePassword(String phone, String newPassword, String smsCode, String token) {
        send(RequestManager.passwordReset(token, newPassword, smsCode, null, null, null,
                new ResultCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        callActionWith(ACTION_RETRIEVE, new Pair<>(bean != null && bean.getCode() == 0, bean));
                    }

                    @Override
                    public void onError(Exception error) {
                        PassportCommonBean bean = new PassportCommonBean();
                        bean.setCode(-135);
                        bean.setMsg(ErrorCode.getErrorMsg(-135));
                        callActionWith(ACTION_RETRIEVE, new Pair<>(false, bean));
                    }
                })).execute();
    }
}
