package com.dortefen.loginsdk.action;

import android.content.Intent;

import com.dortefen.loginsdk.webview.LoginWubaWebview;

/***
 * 各个worker要处理webview返回结果时，需要实现此接口
 */
public interface WebviewResultHandler {
    /***
     *
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param data 返回的intent
     * @param webView  当前页面所在的webview
     *
     * @return 是否已经处理了此返回结果，如果已经处理，不需要再进行其他的处理
     */
    boolean handleResult(int requestCode, int resultCode, Intent data, LoginWubaWebview webView);
}
