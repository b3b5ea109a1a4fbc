package com.dortefen.loginsdk.thirdapi.qqauth;

/**
 * QQ login: available once a host injects its QQ app id (this app does not).
 */
public final class QQAuthClient {
    private static String appId;

    public static void inject(String qqAppId) {
        appId = qqAppId;
    }

    public static boolean isInject() {
        return appId != null;
    }

    public static String getAppId() {
        return appId;
    }
}
