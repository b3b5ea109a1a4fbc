package com.dortefen.loginsdk.thirdapi.weiboauth;

/**
 * Weibo login: available once a host injects its Weibo app key (this app does not).
 */
public final class WeiboSignInAuth {
    private static String appKey;
    private static boolean prepared;

    public static void inject(String weiboAppKey) {
        appKey = weiboAppKey;
    }

    public static boolean isInject() {
        return appKey != null;
    }

    /** Readies the Weibo SDK once a key is injected and the privacy consent is in. */
    public static void prepareWeiboSdk() {
        prepared = isInject();
    }
}
