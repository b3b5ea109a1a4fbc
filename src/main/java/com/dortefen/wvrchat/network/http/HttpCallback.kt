package com.dortefen.wvrchat.network.http

/** The reply of a VR chat server request: code 0 and the reply's data, or an error code and text. */
interface HttpCallback {
    fun onResult(code: Int, message: String, data: String)
}
