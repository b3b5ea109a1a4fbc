package com.dortefen.loginsdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.model.LoginSDKBean;

/** An operate's end, told to the host (LoginResultDispatcher under the names older pages use). */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(int operate, boolean success, String msg) {
        LoginSDKBean bean = LoginResultDispatcher.buildLoginBean(null, msg, null);
        bean.setOperate(operate);
        if (!success) {
            bean.setCode(-1);
        }
        LoginResultDispatcher.dispatchResult(operate, success, msg, bean);
    }

    public static Request getRequest(Intent intent) {
        return LoginResultDispatcher.getRequest(intent);
    }

    public static void reportCancel(String msg, Request request) {
        LoginResultDispatcher.dispatchCancel(msg, request);
    }

    public static void reportError(String msg, Request request) {
        LoginResultDispatcher.dispatchFailure(msg, request);
    }

    public static LoginSDKBean prepareCountdown(Activity activity, String msg, Request request) {
        return LoginResultDispatcher.buildLoginBean(activity, msg, request);
    }

    public static CountDownTimer startCountdown(Activity activity, LoginSDKBean bean, Request request) {
        return LoginResultDispatcher.startDismissTimer(activity, bean, request);
    }
}
