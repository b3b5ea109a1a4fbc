package com.dortefen.loginsdk.thirdapi;

/**
 * The end of a third-party (WeChat, QQ, Weibo) login: success, or why not.
 */
public interface IThirdLoginCallback {

    void onFinish(boolean isSuccess, String msg);
}
