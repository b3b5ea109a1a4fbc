package com.dortefen.xxzl.vcode;

import android.content.Context;

import org.json.JSONObject;

import uc.CaptchaManager;

public class Captcha {

    /**
     * 状态枚举：验证成功
     */
    public static final int STATE_OK = 1;

    /**
     * 状态枚举：取消验证码
     */
    public static final int STATE_CANCEL = -1;

    /**
     * 状态枚举：验证失败
     */
    public static final int STATE_FAILED = -2;

    /**
     * 语言枚举：中文简体
     */
    public static final String LANG_ZH = "zh-CN";

    /**
     * 语言枚举：中文繁体
     */
    public static final String LANG_TW = "zh-TW";

    /**
     * 语言枚举：英语
     */
    public static final String LANG_EN = "en";

    /**
     * Static field; it is replaced on every showCode call and kept until the next one.
     */
    public static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * 展示验证码界面，默认语言为中文简体
     * @param context 上下文
     * @param session 会话标识
     * @param listener 回调接口
     */
    @Deprecated
    public static void showCode(final Context context, final String session, final CaptchaListener listener) {
        // Defaults the language to simplified Chinese.
        showCode(context, session, listener, LANG_ZH);
    }

    /**
     * 展示验证码界面，设置语言参数
     * @param context 上下文
     * @param session 会话标识
     * @param listener 回调接口
     * @param lang 验证码语言
     *             {@link Captcha#LANG_ZH} 中文简体
     *             {@link Captcha#LANG_TW} 中文繁体
     *             {@link Captcha#LANG_EN} 英文
     */
    public static void showCode(final Context context, final String session, final CaptchaListener listener, final String lang) {
        // Stored first, so getContext() already returns this context during the report and while
        // the view is built.
        Captcha.context = context;
        try {
            final JSONObject extra = new JSONObject();
            // lang is passed unchecked, so any string goes through, not only the LANG_ constants.
            extra.put("lang", lang);
            extra.put("session", session);
            CaptchaManager.report(session, "", -1, "onInit", extra);
        } catch (Throwable throwable) {
            // Reporting failures, including JSON errors, are only printed, and the view is shown
            // anyway.
            throwable.printStackTrace();
        }
        BaseVerifyView view = new BaseVerifyView(context, lang);
        view.setSession(session);
        // 将回调接口传递给 BaseVerifyView
        view.setListener(listener);
        view.show();
    }
}
