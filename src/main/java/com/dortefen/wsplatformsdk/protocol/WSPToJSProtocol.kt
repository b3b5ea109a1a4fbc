/*
 * Receives JS requests in one of two forms: a hybrid-scheme URL whose query is URL-encoded JSON,
 * or a raw JSON prompt message. It parses each into a WSPBridgeRequest and posts a
 * JSBridgeInvokeTask onto the WebView's queue. That task calls the matching method on the single
 * WSPJavaScriptInterface made with this protocol, which replies through callbackToJS. Call
 * setPageAction before requests that use the page action: closeFromNative checks for it, but the
 * antibot and challenge methods do not.
 */
package com.dortefen.wsplatformsdk.protocol

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import com.dortefen.wsplatformsdk.dispatcher.WSPCaptchaDispatcher
import com.dortefen.wsplatformsdk.network.WSPRequestConfig
import com.dortefen.wsplatformsdk.protocol.WSPConstant.Companion.LOG_TAG
import com.dortefen.wsplatformsdk.protocol.webview.IWSPWebAction
import com.dortefen.wsplatformsdk.protocol.webview.IWebCommonCallback
import com.dortefen.wsplatformsdk.protocol.webview.WSPBridgeRequest
import com.dortefen.wsplatformsdk.protocol.webview.WSPJavaScriptInterface
import com.dortefen.wsplatformsdk.protocol.webview.WSPJsInterface
import com.dortefen.wsplatformsdk.utils.LogUtil
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * 与JS通信逻辑实现类
 * 原理：
 * handleHybridRequest()/handleJsPromptHybridRequest()接收JS发来的请求
 * webView.evaluateJavascript()处理JS的回调
 */
class WSPToJSProtocol(webView: WebView) {
    /**
     * Created once per protocol and never cleared here, so both entry points dereference it with
     * !!.
     */
    private var mWSPJsInterface: WSPJavaScriptInterface? = WSPJavaScriptInterface(webView)

    internal var TAG = WSPToJSProtocol::class.java.simpleName

    /**
     * 解析JS请求，并在WebView线程中调用对应的Native方法
     */
    private fun handleJSBridge(jsonStr: String, jsInterface: WSPJsInterface) {
        val request = WSPBridgeRequest.json2JsRequest(jsonStr)
        if (request == null) {
            return
        } else {
            // Posting defers the call to the WebView's thread. Once onDestory has cleared the
            // interface's WebView, the request is dropped without a reply.
            jsInterface.mWebView?.post(JSBridgeInvokeTask(this, request, jsInterface))
        }
    }

    fun handleHybridRequest(url: String) {
        if (WSPRequestConfig.isDevelopModel) {
            LogUtil.d(LOG_TAG + TAG + " handleHybridRequest: url = " + url)
        }
        // URLs outside the hybrid protocol are ignored and get no reply.
        if (!WSPProtocolUri.isHybridProtocol(url)) {
            return
        }

        val jsonParamsStr = getJsonParamsByUrl(url)
        // An empty string here means the URL had no query, or its query failed to decode.
        if (!TextUtils.isEmpty(jsonParamsStr)) {
            handleJSBridge(jsonParamsStr, mWSPJsInterface!!)
        }
    }

    fun handleJsPromptHybridRequest(msg: String) {
        if (WSPRequestConfig.isDevelopModel) {
            LogUtil.d(LOG_TAG + TAG + " handleHybridRequest: msg = " + msg)
        }
        handleJSBridge(msg, mWSPJsInterface!!)
    }

    fun destory() {}

    /** The user leaves the page by the back key: the page closes. */
    fun closeFromNative() {
        // The boolean result is ignored; without a page action this does nothing.
        mWSPJsInterface?.isFinish()
    }

    /** Registers the challenge with the anti-bot server for the page. */
    fun startAntibotRegister(callback: IWebCommonCallback) {
        WSPCaptchaDispatcher.antibotRegister(callback)
    }

    /**
     * 设置页面可操作内容，如：打开新的WebView
     *
     * @param action 页面可操作内容
     */
    fun setPageAction(action: IWSPWebAction) {
        mWSPJsInterface?.setWebAction(action)
    }

    private fun getJsonParamsByUrl(url: String): String {
        // The raw query still holds its percent escapes, so it is decoded exactly once below. For
        // example, %7B%22reqFunction%22%3A%22getVersion%22%7D becomes
        // {"reqFunction":"getVersion"}, and each '+' becomes a space.
        val query = Uri.parse(url).encodedQuery ?: return ""
        var json = ""
        try {
            // A malformed escape, such as a lone %, throws IllegalArgumentException and leaves the
            // result empty.
            json = URLDecoder.decode(query, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        return json
    }

    //************************************辅助方法**********************************************//

    /**
     * 将URL转换成js中onJsPrompt中可以接收的参数
     *
     * @param url
     * @return
     */
    private fun convertUrl2PromptParams(url: String): String {
        val result = Uri.parse(url)
        // The URL host becomes the function name; the !! below requires the URL to have a host.
        val function = result.host
        val jsonParams = getJsonParamsByUrl(url)
        return generatePromptParams(function!!, jsonParams)
    }

    /**
     * 将函数名和方法参数转为JS方法需要的参数格式
     *
     * @param function   request_function
     * @param jsonParams json格式的数据
     * @return String
     */
    private fun generatePromptParams(function: String, jsonParams: String): String {
        return if (TextUtils.isEmpty(jsonParams)) {
            convertJSRequest(
                function,
                null,
                ToJSProtocol.REQ_TRAN_PARAM_COMMON,
                ToJSProtocol.DEFAULT_JS_CALLBACK
            )
        } else {
            convertJSRequest(
                function,
                jsonParams.toByteArray(),
                ToJSProtocol.REQ_TRAN_PARAM_COMMON,
                ToJSProtocol.DEFAULT_JS_CALLBACK
            )
        }
    }

    companion object {
        private const val JS_PATH = "disbot/index"
        /**
         * Recomputed on every read from the current server environment. No separator is added, so
         * serverEnvi must end with a slash.
         */
        val JSUrl: String
            get() = WSPRequestConfig.serverEnvi + JS_PATH

        internal val SUCCESS_MSG = "成功"
        internal val ERROR_MSG = "失败"
        internal val CALLBACK_OK = 0
        internal val CALLBACK_FAIL = -1
    }
}
