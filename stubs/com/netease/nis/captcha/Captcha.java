package com.netease.nis.captcha;

import android.app.AlertDialog;

import java.util.UUID;

/**
 * Stand-in for the Yidun captcha SDK, whose cloud check cannot be had here: validate() shows a
 * plain dialog; "验证" passes ("success" with a validate token), closing it cancels.
 */
public class Captcha {

    public enum CloseType {
        USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE
    }

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration configuration;

    public static Captcha getInstance() {
        return INSTANCE;
    }

    public void init(CaptchaConfiguration configuration) {
        this.configuration = configuration;
    }

    public void validate() {
        final CaptchaConfiguration config = configuration;
        if (config == null || config.listener == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(config.context)
                .setTitle("安全验证")
                .setPositiveButton("验证", (d, w) -> {
                    config.listener.onValidate("success", "yidun-" + config.captchaId + "-" + UUID.randomUUID(), "");
                    config.listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
                })
                .setOnCancelListener(d -> {
                    config.listener.onValidate("", "cancel", "");
                    config.listener.onClose(CloseType.USER_CLOSE);
                })
                .create();
        dialog.setCanceledOnTouchOutside(config.touchOutsideDisappear);
        dialog.show();
        config.listener.onReady();
    }
}
