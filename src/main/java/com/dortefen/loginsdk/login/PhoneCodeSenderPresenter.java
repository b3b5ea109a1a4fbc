package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;

import app.passport.ResultCallback;

/**
 * Asks the passport to send a code to a phone, by SMS or (after changeToVoiceType) by voice,
 * and tells the page whether it went out, with the token the code is checked against.
 */
public class PhoneCodeSenderPresenter extends LoginRxBasePresenter {

    private static final int ACTION_CODE_SENT = 1;
    /** voicetype: 0 SMS, 1 voice. */
    private int voiceType = 0;
    private String warnKey;

    public PhoneCodeSenderPresenter(Context context) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    /** A page opened from a login answer sends its codes under the answer's warnkey. */
    public void bindData(android.os.Bundle args) {
        warnKey = args != null ? args.getString("warnkey") : null;
    }

    public void changeToVoiceType() {
        voiceType = 1;
    }

    public void addSMSCodeSentAction(UIAction<Pair<Boolean, VerifyMsgBean>> action) {
        addActionWith(ACTION_CODE_SENT, action);
    }

    /** codeType: 0 login, 1 register, 4 retrieve password, ... */
    public void requestPhoneCode(String mobile, String codeType) {
        send(RequestManager.sendVoiceVerifyCode(mobile, codeType, null, null, warnKey, voiceType, null, null,
                null, new ResultCallback<VerifyMsgBean>() {
                    @Override
                    public void onSuccess(VerifyMsgBean bean) {
                        callActionWith(ACTION_CODE_SENT, new Pair<>(bean != null && bean.getCode() == 0, bean));
                    }

                    @Override
                    public void onError(Exception error) {
                        callActionWith(ACTION_CODE_SENT, new Pair<Boolean, VerifyMsgBean>(false, null));
                    }
                }));
    }
}
