package com.dortefen.loginsdk.thirdapi;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.thirdapi.qqauth.QQAuthClient;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboSignInAuth;
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuth;

/**
 * Starts a third-party login by its operate (11 WeChat, 24 QQ, 25 Weibo). A platform whose
 * SDK the host has not set up answers at once that it is not available.
 */
public final class ThirdManager {

    private static final ThirdManager INSTANCE = new ThirdManager();

    public static ThirdManager getInstance() {
        return INSTANCE;
    }

    public void handleThirdRequest(Request request, IThirdLoginCallback callback) {
        boolean injected;
        String name;
        switch (request.getOperate()) {
            case 11:
                injected = WXAuth.isInject();
                name = "微信";
                break;
            case 24:
                injected = QQAuthClient.isInject();
                name = "QQ";
                break;
            case 25:
                injected = WeiboSignInAuth.isInject();
                name = "微博";
                break;
            default:
                callback.onFinish(false, "不支持的登录方式");
                return;
        }
        if (!injected) {
            callback.onFinish(false, name + "登录不可用");
            return;
        }
        callback.onFinish(false, name + "授权未完成");
    }
}
