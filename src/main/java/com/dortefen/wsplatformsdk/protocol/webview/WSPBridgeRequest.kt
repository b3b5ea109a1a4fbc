/*
 * Holds one JS-to-native request parsed from JSON, with typed getters that read its parameters and
 * fall back to defaults instead of throwing.
 */
package com.dortefen.wsplatformsdk.protocol.webview

import android.text.TextUtils
import com.dortefen.wsplatformsdk.utils.LogUtil
import java.io.Serializable
import org.json.JSONObject

/**
 * JS向Native发起的请求数据结构
 */
class WSPBridgeRequest : Serializable {
    //JS回调函数名
    internal var callbackFunction: String? = null
    //eg. getBusinessTranParams
    internal var requestFunction: String? = null
    //请求参数
    internal var requestParams: JSONObject? = null
    //返回参数，原样返回给JS的callback使用
    internal var tranParams: String? = null

    //提供获取数据的方法
    fun getStringParams(key: String?): String? {
        // Missing params or an empty key give "". A missing entry also gives "", since optString
        // defaults to it.
        if (requestParams != null && !TextUtils.isEmpty(key)) {
            return requestParams!!.optString(key)
        }
        return ""
    }

    fun getIntParams(key: String?): Int? {
        // Returns 0 when params or the key are missing, and also when the entry is absent or not
        // numeric.
        if (requestParams != null && !TextUtils.isEmpty(key)) {
            return requestParams!!.optInt(key)
        }

        return 0
    }

    fun getBooleanParams(key: String?, defValue: Boolean): Boolean? {
        if (requestParams != null && !TextUtils.isEmpty(key)) {
            return requestParams!!.optBoolean(key, defValue)
        }

        return defValue
    }

    fun getJsonParams(key: String?): JSONObject? {
        // Returns null when the entry is absent or is not a JSON object.
        if (requestParams != null && !TextUtils.isEmpty(key)) {
            return requestParams!!.optJSONObject(key)
        }

        return null
    }

    companion object {
        private val TAG = WSPBridgeRequest::class.simpleName

        /**
         * Returns null for empty input, invalid JSON or a missing reqFunction. For example,
         * {"reqFunction":"getVersion","jsCallback":"cb"} yields requestFunction getVersion,
         * callbackFunction cb, requestParams null and tranParams "", because optString turns
         * missing keys into "".
         */
        fun json2JsRequest(jsonStr: String): WSPBridgeRequest? {
            if (TextUtils.isEmpty(jsonStr)) {
                LogUtil.e(TAG + " json2JsRequest jsonData isEmpty!!!")
                return null
            }
            LogUtil.d(TAG + " json2JsRequest jsonData: " + jsonStr)

            var request: WSPBridgeRequest? = null
            try {
                val jsonObj = JSONObject(jsonStr)
                val requestFunction = jsonObj.optString("reqFunction")

                if (TextUtils.isEmpty(requestFunction)) {
                    return null
                }

                request = WSPBridgeRequest()
                request.requestFunction = requestFunction
                request!!.requestParams = jsonObj.optJSONObject("reqParams")
                request!!.tranParams = jsonObj.optString("tranParams")
                request!!.callbackFunction = jsonObj.optString("jsCallback")
            } catch (e: Exception) {
                LogUtil.d(TAG + " json2JsRequest exception: " + e)
                return null
            }

            return request
        }
    }
}
