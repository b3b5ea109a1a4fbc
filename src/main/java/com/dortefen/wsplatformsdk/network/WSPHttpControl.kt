package com.dortefen.wsplatformsdk.network

import com.dortefen.wsplatformsdk.network.http.WSPRequestCallback
import com.dortefen.wsplatformsdk.network.http.WSPRequestProxy

/**
 * The anti-bot server's two calls: register a challenge (its answer is the captcha's register
 * data) and check the data a passed captcha gave.
 */
object WSPHttpControl {
    private const val REGISTER_PATH = "antibot/register"
    private const val CHECK_PATH = "antibot/check"

    fun antibotRegister(verifyType: Int, sceneRange: String, serilId: String, extend: String, callback: WSPRequestCallback) {
        WSPRequestProxy.postEncryptSNRequest(REGISTER_PATH,
            mapOf("verifyType" to verifyType, "sceneRange" to sceneRange, "serilId" to serilId, "extend" to extend), callback)
    }

    fun antibotCheck(registerCn: String?, namespace: String, verifyData: String, extend: String, callback: WSPRequestCallback) {
        WSPRequestProxy.postEncryptSNRequest(CHECK_PATH,
            mapOf("registerCn" to (registerCn ?: ""), "namespace" to namespace, "verifyData" to verifyData, "extend" to extend), callback)
    }
}
