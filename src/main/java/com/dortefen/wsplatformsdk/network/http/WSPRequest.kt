/*
 * Sends a JSON POST to the configured server and turns the outcome into exactly one call on a
 * WSPRequestCallback. postToServer first checks the path, the network and the URL prefix, and
 * reports any of these failures directly on the caller's thread. It then adds the app and device
 * headers, shows a loading dialog on the top activity if there is one, and enqueues the call on
 * OkHttp. Both OkHttp callbacks dismiss that dialog and report through the UI thread. A 200 reply
 * whose JSON "status" is 1 becomes onSuccess, and every other outcome becomes onError.
 */
package com.dortefen.wsplatformsdk.network.http

import com.dortefen.wsplatformsdk.WSPCaptchaStatus
import com.dortefen.wsplatformsdk.network.WSPRequestConfig
import com.dortefen.wsplatformsdk.utils.LogUtil
import com.dortefen.wsplatformsdk.utils.NetworkUtils
import com.dortefen.wsplatformsdk.utils.WSPAppUtil
import com.dortefen.wsplatformsdk.utils.WSPUIPoolManager
import com.dortefen.wsplatformsdk.view.WSPLoadingDialog

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class WSPRequest {
    /**
     * Each WSPRequest owns its own client, and WSPRequestProxy makes a new WSPRequest for each
     * call, so requests share no connection pool or dispatcher.
     */
    private val mHttpClient: OkHttpClient = OkHttpClient()
    private val MEDIA_TYPE: String = "application/json; charset=utf-8"

    fun postToServer(path: String, params: JSONObject, callback: WSPRequestCallback) {
        if (path.isEmpty()) {
            LogUtil.e("Http Request Path Empty! ! !")
            val status = WSPCaptchaStatus.PARAMS_ERROR
            callback.onError(status.code, status.msg)
            return
        }

        if (!NetworkUtils.isNetworkAvailable()) {
            LogUtil.e("Http Request Network Status None! ! !")
            val status = WSPCaptchaStatus.NETWORK_ERROR
            callback.onError(status.code, status.msg)
            return
        }
        // The path is appended to WSPRequestConfig.serverEnvi with no separator added, so any
        // slash must already be at the end of one or the start of the other.
        val url: String = WSPRequestConfig.serverEnvi + path
        // Without this check, Request.Builder.url would throw IllegalArgumentException on a URL it
        // cannot parse. For example, an empty serverEnvi with path "/verify" gives "/verify",
        // which is reported here as NETWORK_ERROR instead.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            LogUtil.e("Http Request Expected URL scheme 'http' or 'https' but no colon was found! ! !")
            val status = WSPCaptchaStatus.NETWORK_ERROR
            callback.onError(status.code, status.msg)
            return
        }

        val requestBody: String = params.toString()
        val request =
            Request.Builder()
                .addHeader("User-Agent", WSPRequestBuild.generateUserAgent())
                .addHeader("appversion", WSPAppUtil.versionName)
                .addHeader("appname", WSPAppUtil.packageName)
                .addHeader("sdkversion", "1.1.1.0")
                .url(url)
                .post(RequestBody.create(MediaType.get(MEDIA_TYPE), requestBody))
                .build()

        // This is null when there is no top activity. The request still goes out, and the dialog?.
        // calls below then do nothing.
        val dialog = createLoadingView()
        dialog?.show()
        LogUtil.d("[WSP-HTTP] : Http url = $url ,requestBody = $requestBody")
        mHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // OkHttp runs its callbacks on a background thread, so dismissing the dialog and
                // reporting back are posted to the UI thread.
                WSPUIPoolManager.runOnUIThread {
                    dialog?.dismiss()
                    callback.onError(
                        WSPCaptchaStatus.NETWORK_ERROR.code,
                        "e.getMessage() = " + e.message
                    )
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // string() consumes the body, so it is read once here, off the UI thread. A missing
                // body becomes the text "null". A failed read is reported like a failed call, since
                // OkHttp only logs an IOException thrown from onResponse.
                val responseBody = try {
                    response.body()?.string().toString()
                } catch (e: IOException) {
                    onFailure(call, e)
                    return
                }
                WSPUIPoolManager.runOnUIThread {
                    dialog?.dismiss()
                    LogUtil.d("[WSP-HTTP] : Http url = ${call.request().url()}, Response = $responseBody")
                    // The body was already read above, so it is logged even for failed replies.
                    // Any code other than 200, such as 404 or 500, is reported with
                    // NETWORK_ERROR's code and SERVER_ERROR's message.
                    if (response.code() != 200) {
                        callback.onError(
                            WSPCaptchaStatus.NETWORK_ERROR.code,
                            WSPCaptchaStatus.SERVER_ERROR.msg
                        )
                        return@runOnUIThread
                    }

                    val result = try {
                        JSONObject(responseBody)
                    } catch (e: JSONException) {
                        callback.onError(
                            WSPCaptchaStatus.NETWORK_ERROR.code,
                            WSPCaptchaStatus.SERVER_ERROR.msg
                        )
                        return@runOnUIThread
                    }
                    // optInt yields 0 when "status" is missing or not numeric, so such a reply
                    // reaches the error branch with code 0.
                    val status = result.optInt("status")
                    // Only status 1 counts as success. The "data" is passed on as JSON text, "" if the
                    // server omits it. Any other status is passed to the caller as the error code.
                    if (status == 1) {
                        callback.onSuccess(result.optString("data"))
                    } else {
                        callback.onError(
                            status,
                            "[WSP-HTTP] : message = " + result.optString("message")
                                    + ", err = " + result.optString("err")
                        )
                    }
                }
            }
        })
    }

    private fun createLoadingView(): WSPLoadingDialog? {
        return WSPAppUtil.topActivity?.let { WSPLoadingDialog(it) }
    }
}
