package com.dortefen.loginsdk.login.network.toolbox;

import android.app.Activity;
import android.text.TextUtils;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.xxzl.vcode.Captcha;

import java.lang.ref.WeakReference;

/**
 * When a passport answer asks for a captcha (it carries a challenge id), shows the slide captcha
 * for it; once passed, the user sends the page's request again.
 */
public class LoginImageVerifyHelper {

    private WeakReference<Activity> activityRef;

    public LoginImageVerifyHelper(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public void check(PassportCommonBean bean) {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (bean == null || activity == null || activity.isFinishing() || TextUtils.isEmpty(bean.getChallengeId())) {
            return;
        }
        Captcha.showCode(activity, bean.getChallengeId(), (status, message, result) -> {
            if (status == Captcha.STATE_OK) {
                ToastUtils.showToast("验证通过，请重新提交");
            }
        });
    }

    public void detach() {
        activityRef = null;
    }
}
