package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import login2.LoginSettings;

/**
 * Short messages of the login pages.
 */
public final class ToastUtils {

    public static void showToast(String msg) {
        show(LoginSettings.appContext, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToastRes(resId);
    }

    public static void showToast(Context context, String msg) {
        showToast(msg);
    }

    public static void showToastText(String msg) {
        showToast(msg);
    }

    public static void showText(String msg) {
        showToast(msg);
    }

    public static void showTextToast(String msg) {
        showToast(msg);
    }

    public static void showResToast(int resId) {
        showToast(resId);
    }

    public static void showToastRes(int resId) {
        Context context = LoginSettings.appContext;
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void show(int resId) {
        showToastRes(resId);
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static void show(Context context, String msg, int duration) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, duration).show();
        }
    }
}
