package com.dortefen.wsplatformsdk.protocol.webview

import com.dortefen.wsplatformsdk.protocol.WSPToJSProtocol
import org.json.JSONObject

/**
 * The answer to one of the page's requests: a code (WSPToJSProtocol.CALLBACK_OK or CALLBACK_FAIL)
 * and its data.
 */
interface IWebCommonCallback {
    fun callback(code: Int, data: String)

    fun onSuccess(data: String, extra: JSONObject? = null) = callback(WSPToJSProtocol.CALLBACK_OK, data)

    fun onFailure(msg: String) = callback(WSPToJSProtocol.CALLBACK_FAIL, msg)

    fun onError(code: Int, msg: String) = callback(WSPToJSProtocol.CALLBACK_FAIL, msg)
}
