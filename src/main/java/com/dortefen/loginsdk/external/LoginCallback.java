package com.dortefen.loginsdk.external;

import com.dortefen.loginsdk.model.LoginSDKBean;

/**
 * What a host hears from the login SDK once it registers with LoginClient.register.
 */
public interface LoginCallback {

    void onLoginFinished(boolean isSuccess, String msg, LoginSDKBean loginSDKBean);

    void onLogoutFinished(boolean isSuccess, String msg);

    void onBizFunctionFinished(boolean isSuccess, String msg, LoginSDKBean loginSDKBean);

    void onCheckPPUFinished(boolean isSuccess, String msg, LoginSDKBean loginSDKBean);
}
