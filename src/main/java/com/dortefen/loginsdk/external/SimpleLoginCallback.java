package com.dortefen.loginsdk.external;

import com.dortefen.loginsdk.model.LoginSDKBean;

/**
 * A LoginCallback that ignores everything; a host overrides what it listens to.
 */
public class SimpleLoginCallback implements LoginCallback {

    @Override
    public void onLoginFinished(boolean isSuccess, String msg, LoginSDKBean loginSDKBean) {
    }

    @Override
    public void onLogoutFinished(boolean isSuccess, String msg) {
    }

    @Override
    public void onBizFunctionFinished(boolean isSuccess, String msg, LoginSDKBean loginSDKBean) {
    }

    @Override
    public void onCheckPPUFinished(boolean isSuccess, String msg, LoginSDKBean loginSDKBean) {
    }
}
