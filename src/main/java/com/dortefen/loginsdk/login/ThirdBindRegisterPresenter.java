package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SliderCodeReqBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

import app.passport.PassportUrls;

/**
 * After a third-party login that needs a phone (code 1538): binds the phone (with its code, and a
 * password for a new account) to the third-party account, which then logs in.
 */
public class ThirdBindRegisterPresenter extends LoginRxBasePresenter {

    private static final int ACTION_RESULT = 1;

    public ThirdBindRegisterPresenter(Activity activity) {
        setActivity(activity);
    }

    public void setResultAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_RESULT, action);
    }

    public void unSubscribe() {
        cancelRequest();
    }

    /** The carrier's number binds instead of a typed phone and code. */
    public void requestBindByGateway(String sessionId, String data, int operator, String authToken) {
        send(RequestManager.gatewayAuth(sessionId, data, gateway.GatewayLoginSwitch.getInstance().getGatewayAppId(),
                authToken, null, null, operator, null, toPage(ACTION_RESULT))).execute();
    }

    public void requestBindCode(String tokenCode, String phone, String password, String authToken, String userToken,
                                String validCode, String vcodeKey, String accessToken, String thirdLoginType,
                                SliderCodeReqBean sliderCodeBean) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("tokencode", tokenCode);
        params.put("authtoken", authToken);
        params.put("usertoken", userToken);
        params.put("accesstoken", accessToken);
        params.put("type", thirdLoginType);
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        if (!TextUtils.isEmpty(validCode)) {
            params.put("validcode", validCode);
            params.put("vcodekey", vcodeKey);
        }
        if (sliderCodeBean != null) {
            sliderCodeBean.fillRequestMap(params);
        }
        send(RequestManager.postPassportRequest(PassportUrls.getPassportBindUrl(), params, toPage(ACTION_RESULT))).execute();
    }
}
