package com.dortefen.wsplatformsdk.network.http

/**
 * The anti-bot server's answer to one request: its data (JSON text), or why it failed.
 */
interface WSPRequestCallback {
    fun onSuccess(jsonData: String)

    fun onFailure(msg: String)

    fun onError(errorCode: Int, errorMsg: String)
}
