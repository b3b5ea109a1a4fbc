package com.dortefen.wsplatformsdk.protocol

import org.json.JSONObject

/**
 * The names of the challenge page's bridge: the keys of a request that the page sends
 * (reqFunction, reqParams, tranParams, jsCallback) and of the answer it gets back.
 */
object ToJSProtocol {
    const val NATIVE_CODE = "code"
    const val RESP_MSG = "msg"
    const val RESP_DATA = "data"
    const val REQ_TRAN_PARAM_COMMON = "common"
    const val DEFAULT_JS_CALLBACK = "wspCallback"
}

/** A bridge request as the page writes it, for a function and its JSON parameters. */
internal fun convertJSRequest(function: String, params: ByteArray?, tranParams: String, jsCallback: String): String =
    JSONObject().put("reqFunction", function)
        .put("reqParams", params?.let { JSONObject(String(it)) } ?: JSONObject())
        .put("tranParams", tranParams)
        .put("jsCallback", jsCallback)
        .toString()
