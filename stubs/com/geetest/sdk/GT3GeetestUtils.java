package com.geetest.sdk;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Geetest SDK, whose cloud check cannot be had here: getGeetest() shows a plain
 * dialog; "验证" passes the challenge (the result carries the challenge and gt id back), closing
 * it cancels.
 */
public class GT3GeetestUtils {

    private final Context context;
    private GT3ConfigBean config;
    private AlertDialog dialog;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    public void getGeetest() {
        final GT3Listener listener = config != null ? config.getListener() : null;
        if (listener == null) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("安全验证")
                .setPositiveButton("验证", (d, w) -> {
                    listener.onButtonClick();
                    listener.onReceiveCaptchaCode(1);
                    JSONObject result = new JSONObject();
                    try {
                        result.put("geetest_challenge", config.getChallenge()).put("gt", config.getGtid());
                    } catch (JSONException ignored) {
                    }
                    listener.onDialogResult(result.toString());
                    listener.onSuccess(result.toString());
                })
                .setOnCancelListener(d -> listener.onClosed(1))
                .create();
        dialog.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
        dialog.show();
        listener.onDialogReady("0");
    }

    public void showSuccessDialog() {
        dismiss();
    }

    public void showFailedDialog() {
        dismiss();
    }

    public void cancelUtils() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
