/*
 * Holds the native methods that JS requests reach by name through JSBridgeInvokeTask. Each takes
 * the parsed WSPBridgeRequest and replies through callbackToJS, with code 0 for success and -1 for
 * failure. The antibot and challenge methods rely on the page action set through setWebAction.
 */
package com.dortefen.wsplatformsdk.protocol.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dortefen.wsplatformsdk.protocol.WSPToJSProtocol
import com.dortefen.wsplatformsdk.utils.LogUtil
import org.json.JSONObject

/**
 * 用于网页调用native的方法。
 */
class WSPJavaScriptInterface(webView: WebView) : WSPJsInterface(webView) {

    private val TAG = WSPJavaScriptInterface::class.java.simpleName

    /**
     * js调用，打开新H5页面
     *
     * @param request
     */
    @JavascriptInterface
    fun openNewPage(request: WSPBridgeRequest) {
        try {
            val params = request.requestParams
            // Only the presence of reqParams is checked; any params get a success reply.
            if (params == null) {
                callbackToJS(WSPToJSProtocol.CALLBACK_FAIL, "params错误", request)
                return
            }
            callbackToJS(WSPToJSProtocol.CALLBACK_OK, "", request)
        } catch (e: Exception) {
            LogUtil.e("$TAG openNewPage: exception e = $e")
        }

    }

    /**
     * js调用，关闭当前展示向页面
     *
     * @param request
     */
    @JavascriptInterface
    fun pageClose(request: WSPBridgeRequest) {
        // Finds the hosting Activity by walking up the view tree. If none is found, nothing is
        // finished, but the success reply is still sent.
        getActivity()?.finish()
        callbackToJS(WSPToJSProtocol.CALLBACK_OK, "", request!!)
    }


    /**
     * js调用，回退
     *
     * @param request
     */
    @JavascriptInterface
    fun backPage(request: WSPBridgeRequest) {
        // isFinish is true only when a page action is set, so without one JS receives a failure.
        if (isFinish()) {
            callbackToJS(WSPToJSProtocol.CALLBACK_OK, "", request)
        } else {
            callbackToJS(WSPToJSProtocol.CALLBACK_FAIL, "回退失败", request)
        }
    }


    /**
     * 业务埋点
     *
     * @param request 业务参数匹配
     */
    @JavascriptInterface
    fun getBusinessTranParams(request: WSPBridgeRequest) {
    }

    /**
     * 修改网页Property属性
     */
    fun modifyPageProperty(request: WSPBridgeRequest) {
    }

    /**
     * hybrid调用
     *
     * @param request 参数
     */
    @JavascriptInterface
    fun hybridRequest(request: WSPBridgeRequest) {
    }

    /**
     * 判断h5页面是否支持当前hybrid协议版本
     * @param request
     */
    @JavascriptInterface
    fun isSupportJsHybrid(request: WSPBridgeRequest) {
        callbackToJS(WSPToJSProtocol.CALLBACK_OK, "SDK普通协议正常", request)
    }

    /**
     * 告知H5所使用的版本信息
     * @param request
     */
    @JavascriptInterface
    fun getVersion(request: WSPBridgeRequest) {
        val jsonObject = JSONObject()
        try {
            // The reply's data field carries this object as a JSON string, not as a nested object.
            jsonObject.put("version", "SDK_VERSION_NAME")
            callbackToJS(WSPToJSProtocol.CALLBACK_OK, "", jsonObject.toString(), request)
        } catch (e: Exception) {
        }
    }

    /**
     * 反爬虫
     */
    @JavascriptInterface
    fun antibotCheck(request: WSPBridgeRequest) {
        // A missing verifyData arrives as "". The reply is sent later, when the page action fires
        // the callback. If no page action was set, reading mWebAction throws, and
        // JSBridgeInvokeTask answers with a failure.
        mWebAction.verifySuccessFromJS(request.getStringParams("verifyData") ?: "", AntibotCheckCallback(this, request))
    }

    /**
     * 反爬虫注册
     */
    @JavascriptInterface
    fun antibotRegister(request: WSPBridgeRequest) {
        mWebAction.antibotRegister(AntibotRegisterCallback(this, request))
    }


    /**
     * js调用，执行验证码
     *
     * @param request
     */
    @JavascriptInterface
    fun doChallenge(request: WSPBridgeRequest) {
        // Success is reported as soon as doChallenge returns, without waiting for any challenge
        // result.
        mWebAction.doChallenge()
        callbackToJS(WSPToJSProtocol.CALLBACK_OK, "调用成功", request!!)
    }
}
