package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.activity.UserUtils;

/**
 * The input rules of the login pages. Each check that fails tells the user why (a toast) and
 * answers false, so that no passport call goes out with it.
 */
public final class ContentChecker {

    /** Printable ASCII only, as an HTTP header value must be. */
    public static boolean checkHeaderValue(String value) {
        if (value == null) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPhoneValid(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        if (!UserUtils.isMobileNum(phone)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /** A phone shown masked (138****0000) stands for the saved one and passes. */
    public static boolean isSecurePhoneValid(String phone) {
        return !TextUtils.isEmpty(phone) && (phone.contains("*") || UserUtils.isMobileNum(phone));
    }

    /** With securePhone, a masked phone (the account's own) passes as the phone. */
    public static boolean isPhoneAndSMSCodeValid(Context context, String phone, String code, boolean securePhone) {
        if (!(securePhone && isSecurePhoneValid(phone)) && !isPhoneValid(context, phone)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    public static boolean isPhoneAndSMSCodeValid(Context context, String phone, String code) {
        if (!isPhoneValid(context, phone)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    public static boolean isUserNameValid(Context context, String userName) {
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入账号");
            return false;
        }
        if (UserUtils.hasIllegalCode(userName)) {
            ToastUtils.showToast("账号含有非法字符");
            return false;
        }
        return true;
    }

    public static boolean isUserNameAndPasswordValid(Context context, String userName, String password) {
        if (!isUserNameValid(context, userName)) {
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return false;
        }
        return true;
    }

    /** A password of 6 to 16 characters that is not all one kind (all digits or all letters). */
    public static boolean isPasswordTooSimple(Context context, String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            ToastUtils.showToast("密码需为6-16位");
            return true;
        }
        if (password.matches("\\d+") || password.matches("[a-zA-Z]+")) {
            ToastUtils.showToast("密码过于简单，请使用字母、数字或符号的组合");
            return true;
        }
        return false;
    }

    /** Passwords may not hold Chinese characters. */
    public static boolean checkIsStrContainCHI(Context context, String text) {
        if (text != null && text.matches(".*[\\u4e00-\\u9fa5].*")) {
            ToastUtils.showToast("密码不能包含中文");
            return true;
        }
        return false;
    }
}
