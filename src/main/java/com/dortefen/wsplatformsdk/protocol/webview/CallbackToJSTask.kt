/*
 * Posted onto the WebView's queue so that the request fields are added and the JS callback is
 * evaluated on that thread.
 */
package com.dortefen.wsplatformsdk.protocol.webview

import org.json.JSONObject

internal class CallbackToJSTask(private val jsInterface: WSPJsInterface, private val respJson: JSONObject, private val bridgeRequest: WSPBridgeRequest) : Runnable {

    override fun run() {
        jsInterface.callbackJSInMainThread(jsInterface.addOtherParams(respJson, bridgeRequest), bridgeRequest)
    }
}
