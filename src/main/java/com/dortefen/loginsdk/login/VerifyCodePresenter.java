package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;

import app.passport.ResultCallback;

/**
 * Sends a code to a phone for a page's flow (codetype: 4 retrieve, 26 bind, ...). The page marks
 * a voice request busy and a text one idle, and reads the mark when the answer comes.
 */
public class VerifyCodePresenter extends LoginRxBasePresenter {

    private static final int ACTION_VERIFY = 1;
    private boolean busy;

    public VerifyCodePresenter(Activity activity) {
        setActivity(activity);
    }

    public void registerVerifyAction(UIAction<Pair<Boolean, VerifyMsgBean>> action) {
        addActionWith(ACTION_VERIFY, action);
    }

    public void markBusy() {
        busy = true;
    }

    public void markIdle() {
        busy = false;
    }

    public boolean isIdle() {
        return !busy;
    }

    public void requestCode(String phone, String codeType) {
        send(RequestManager.sendVoiceVerifyCode(phone, codeType, null, null, null, busy ? 1 : 0, null, null, null,
                new ResultCallback<VerifyMsgBean>() {
                    @Override
                    public void onSuccess(VerifyMsgBean bean) {
                        callActionWith(ACTION_VERIFY, new Pair<>(bean != null && bean.getCode() == 0, bean));
                    }

                    @Override
                    public void onError(Exception error) {
                        callActionWith(ACTION_VERIFY, new Pair<Boolean, VerifyMsgBean>(false, null));
                    }
                }));
    }
}
