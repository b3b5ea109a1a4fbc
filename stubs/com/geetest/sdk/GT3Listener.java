package com.geetest.sdk;

/**
 * Stand-in for the Geetest (sensebot) SDK's listener: what the challenge dialog reports.
 */
public abstract class GT3Listener {

    public void onDialogResult(String result) {
    }

    public void onStatistics(String result) {
    }

    public void onClosed(int num) {
    }

    public void onDialogReady(String duration) {
    }

    public void onReceiveCaptchaCode(int code) {
    }

    public void onButtonClick() {
    }

    public abstract void onSuccess(String result);

    public abstract void onFailed(GT3ErrorBean errorBean);
}
