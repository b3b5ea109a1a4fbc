package com.dortefen.loginsdk.activity.account;

import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.WuBaRequest;

import java.lang.ref.WeakReference;

import app.passport.BeanParser;
import app.passport.PassportUrls;
import app.passport.ResultCallback;
import login2.LoginPrefs;
import login2.LoginSettings;

/**
 * Asks the passport whether the kept session (PPU) is still valid, after an account switch or on
 * the host's request, and tells the registered callbacks (onCheckPPUFinished).
 */
public final class SwitchAccountChecker {

    public static void check() {
        check(true);
    }

    public static void check(boolean isSwitchAccount) {
        String url = isSwitchAccount ? PassportUrls.validateSwitchAccountUrl() : PassportUrls.validatePpuUrl();
        new WuBaRequest.PostRequest<PassportCommonBean>(url)
                .addCommonParam("source", LoginSettings.appId)
                .addHeader("Cookie", "PPU=" + LoginPrefs.getPpu())
                .setParser(BeanParser::parsePassportCommon)
                .setCallback(new ResultCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        finish(bean != null && bean.getCode() == 0, bean != null ? bean.getMsg() : "");
                    }

                    @Override
                    public void onError(Exception error) {
                        finish(false, error.getMessage());
                    }
                }).createRequest().execute();
    }

    private static void finish(boolean valid, String msg) {
        LoginSDKBean bean = new LoginSDKBean();
        bean.setCode(valid ? 0 : -1);
        bean.setMsg(msg);
        bean.setUserId(LoginPrefs.getUserId());
        WeakReference<LoginCallback>[] callbacks = LoginClient.getRegisteredCallback();
        for (int i = 0; callbacks != null && i < callbacks.length; i++) {
            LoginCallback callback = callbacks[i] != null ? callbacks[i].get() : null;
            if (callback != null) {
                callback.onCheckPPUFinished(valid, msg, bean);
            }
        }
    }
}
