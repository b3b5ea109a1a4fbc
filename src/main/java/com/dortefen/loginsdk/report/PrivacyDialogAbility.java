package com.dortefen.loginsdk.report;

import tracking.ActionLogBuilder;

/**
 * Reports how users meet the protocol agreement of the login pages (shown, agreed, refused) per
 * kind of login, as login events.
 */
public final class PrivacyDialogAbility {

    private static void report(String action, boolean isLogin, String type) {
        ActionLogBuilder.create(10230L).addParam("action", action)
                .addParam("page", isLogin ? "login" : "other").addParam("type", type).send();
    }

    public static void checkPrivacyDialog(boolean isLogin, String type) {
        report("check", isLogin, type);
    }

    public static void showPrivacyDialog(boolean isLogin, String type) {
        report("show", isLogin, type);
    }

    public static void agreePrivacyDialog(boolean isLogin, String type) {
        report("agree", isLogin, type);
    }

    public static void refusePrivacyDialog(boolean isLogin, String type) {
        report("refuse", isLogin, type);
    }
}
