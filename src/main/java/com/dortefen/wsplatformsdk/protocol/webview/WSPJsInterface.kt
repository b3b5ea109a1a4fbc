/*
 * Base for the JS-facing interface: holds the WebView and the page action, and builds replies.
 * Each reply is a JSON object with a code and a message, posted to the WebView's queue as a
 * CallbackToJSTask. It is then enriched with request fields and evaluated as a call to the
 * request's callback name. After onDestory clears the WebView, posting and evaluating do nothing.
 */
package com.dortefen.wsplatformsdk.protocol.webview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.dortefen.wsplatformsdk.protocol.ToJSProtocol
import com.dortefen.wsplatformsdk.utils.LogUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * 对外提供的能力
 */
open class WSPJsInterface(webView: WebView) {

    private var TAG = WSPJsInterface::class.java.simpleName

    var mWebView: WebView? = null
    internal lateinit var mWebAction: IWSPWebAction

    // 回调JS的格式：回调函数名(结果JSON)
    private var CALLBACK_JS_FORMAT: String = "%s(%s)"

    init {
        mWebView = webView
    }

    private fun callbackToJS(respJson: JSONObject, bridgeRequest: WSPBridgeRequest) {
        // Posting keeps evaluateJavascript on the WebView's thread, whatever thread the reply came
        // from.
        mWebView?.post(CallbackToJSTask(this, respJson, bridgeRequest))
    }

    internal fun addOtherParams(jsonObj: JSONObject, bridgeRequest: WSPBridgeRequest): JSONObject {
        try {
            // A null value removes the key in org.json, so a null tranParams or reqParams leaves
            // that key out.
            jsonObj.put("btParams", bridgeRequest.tranParams)
            jsonObj.put("busParams", bridgeRequest.requestParams)
            jsonObj.put("context", getActivity())
        } catch (e: JSONException) {
        }

        return jsonObj
    }

    internal fun callbackJSInMainThread(result: JSONObject, bridgeRequest: WSPBridgeRequest) {
        // Without a callback name, nothing is evaluated and the reply is dropped.
        if (bridgeRequest.callbackFunction != null && bridgeRequest.callbackFunction!!.length > 0) {
            try {
                val evaluateValue = String.format(CALLBACK_JS_FORMAT, bridgeRequest.callbackFunction, result.toString())
                LogUtil.d(TAG + " callbackJSInMainThread: execute callback js = " + evaluateValue)
                // Checked again because onDestory may clear the WebView after the task was posted.
                if (mWebView != null) {
                        mWebView!!.evaluateJavascript(evaluateValue, null)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG + " callbackJSInMainThread: exception = " + e)
            }

        }
    }


    fun setWebAction(webAction: IWSPWebAction) {
        this.mWebAction = webAction
    }

    fun callbackToJS(code: Int, msg: String, bridgeRequest: WSPBridgeRequest) {
        val jsonObj = JSONObject()
        try {
            jsonObj.put(ToJSProtocol.NATIVE_CODE, code)
            jsonObj.put(ToJSProtocol.RESP_MSG, msg)
            callbackToJS(jsonObj, bridgeRequest)
        } catch (e: JSONException) {
        }

    }

    /**
     * Same as the two-argument form, plus a data string stored under RESP_DATA.
     */
    fun callbackToJS(code: Int, msg: String, businessData: String, bridgeRequest: WSPBridgeRequest) {
        val jsonObj = JSONObject()
        try {
            jsonObj.put(ToJSProtocol.NATIVE_CODE, code)
            jsonObj.put(ToJSProtocol.RESP_MSG, msg)
            jsonObj.put(ToJSProtocol.RESP_DATA, businessData)
            callbackToJS(jsonObj, bridgeRequest)
        } catch (e: JSONException) {
        }

    }

    /**
     * 关闭当前web页面
     */
    fun isFinish(): Boolean {
        // Returns false when no page action has been set; otherwise it asks the action to finish
        // and returns true.
        return if (this::mWebAction.isInitialized) {
            this.mWebAction.finish()
            true
        } else {
            false
        }
    }

    fun getActivity(): Activity? {
        var activity: Activity? = null
        var webView: View? = mWebView
        // WebView is a ViewGroup, so the loop starts at the WebView and climbs through its
        // parents. It stops when a context is an Activity or a parent is not a View; a null
        // WebView returns null at once.
        while (webView is ViewGroup && activity == null) {
            if (webView.context is Activity) {
                activity = webView.context as Activity
            }
            webView = webView.parent as? View
        }

        return activity
    }

    fun onDestory() {
        mWebView = null
    }
}
