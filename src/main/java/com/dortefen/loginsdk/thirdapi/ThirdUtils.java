package com.dortefen.loginsdk.thirdapi;

/** The name a user knows a third-party login platform by. */
public final class ThirdUtils {

    private ThirdUtils() {
    }

    public static String getThirdPlatName(String plat) {
        if ("weixin".equalsIgnoreCase(plat)) {
            return "微信";
        } else if ("qq".equalsIgnoreCase(plat)) {
            return "QQ";
        } else if ("sina".equalsIgnoreCase(plat)) {
            return "微博";
        }
        return "第三方账号";
    }
}
