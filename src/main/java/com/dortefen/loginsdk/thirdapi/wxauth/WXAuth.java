package com.dortefen.loginsdk.thirdapi.wxauth;

/**
 * WeChat login: available once a host injects its WeChat app id (this app does not).
 */
public final class WXAuth {
    private static String appId;

    public static void inject(String wxAppId) {
        appId = wxAppId;
    }

    public static boolean isInject() {
        return appId != null;
    }

    public static String getOpenId() {
        return appId;
    }
}
