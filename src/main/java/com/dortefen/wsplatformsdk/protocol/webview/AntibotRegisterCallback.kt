/*
 * Forwards the anti-bot registration result to the waiting JS callback. Only code 0 counts as
 * success, and the data string is not forwarded.
 */
package com.dortefen.wsplatformsdk.protocol.webview

import com.dortefen.wsplatformsdk.protocol.WSPToJSProtocol

internal class AntibotRegisterCallback(private val jsInterface: WSPJavaScriptInterface, private val request: WSPBridgeRequest) : IWebCommonCallback {

    override fun callback(code: Int, data: String) {
        val msg = if (code == WSPToJSProtocol.CALLBACK_OK) "调用成功" else "调用失败"
        jsInterface.callbackToJS(code, msg, request)
    }
}
