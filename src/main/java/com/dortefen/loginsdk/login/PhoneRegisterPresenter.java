package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;

/** Register with a phone, its code (codetype 1) and a password; the new account is logged in. */
public class PhoneRegisterPresenter extends LoginRxBasePresenter {

    private static final int ACTION_RESULT = 1;

    public PhoneRegisterPresenter(Context context) {
        if (context instanceof Activity) {
            setActivity((Activity) context);
        }
    }

    public void addRegisterAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_RESULT, action);
    }

    public void register(String phone, String smsCode, String password, String tokenCode) {
        send(RequestManager.registerWithSecret(password, phone, smsCode, null, tokenCode, null, null, null, toPage(ACTION_RESULT)))
                .execute();
    }

    /** A phone on the passport's white list registers under a user name of its own choice. */
    public void registerWhiteListUser(String phone, String smsCode, String password, String tokenCode, String userName) {
        send(RequestManager.setPasswordWithSecret(phone, smsCode, password, tokenCode, userName, null, null, null,
                toPage(ACTION_RESULT))).execute();
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (resultCode == Activity.RESULT_OK && activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
