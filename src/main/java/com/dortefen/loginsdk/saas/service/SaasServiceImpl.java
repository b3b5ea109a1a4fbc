package com.dortefen.loginsdk.saas.service;

import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

import app.passport.PassportUrls;
import app.passport.ResultCallback;

public final class SaasServiceImpl implements ISaasService {

    public static final SaasServiceImpl INSTANCE = new SaasServiceImpl();

    private SaasServiceImpl() {
    }

    @Override
    public void saasAccountLogin(String token, final ILoginCallback<PassportCommonBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        RequestManager.postPassportRequest(PassportUrls.getSaasLoginUrl(), params, new ResultCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean bean) {
                callback.onResult(bean);
            }

            @Override
            public void onError(Exception error) {
                callback.onResult(null);
            }
        }).execute();
    }
}
