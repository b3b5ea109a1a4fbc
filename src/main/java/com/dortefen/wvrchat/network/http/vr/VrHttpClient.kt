package com.dortefen.wvrchat.network.http.vr

import com.dortefen.wvrchat.network.http.HttpCallback
import com.dortefen.wvrchat.network.http.HttpClientManager
import com.dortefen.wvrchat.util.WvrLog
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * The VR chat server's client: posts the parameters (as JSON, or as a form when asJson is false)
 * and hands on the reply {code, msg, data}. The system property "wvr.api.host"
 * (http://127.0.0.1:port) points every request at that host instead of the URL's own.
 */
class VrHttpClient : HttpClientManager() {

    fun send(url: String?, params: MutableMap<String, Any>, asJson: Boolean, retry: Boolean, callback: HttpCallback?) {
        if (url == null) {
            callback?.onResult(-1, "no url", "")
            return
        }
        val body: RequestBody = if (asJson) {
            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mapToJson(params).toString())
        } else {
            val form = FormBody.Builder()
            for ((key, value) in params) {
                form.add(key, value.toString())
            }
            form.build()
        }
        val request = Request.Builder().url(resolve(url)).post(body).build()
        enqueueRequest(request, retry, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                WvrLog.logError("[Network] $url failed: $e")
                callback?.onResult(-1, e.toString(), "")
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body()?.string() ?: ""
                try {
                    val reply = JSONObject(text)
                    callback?.onResult(reply.optInt("code", -1), reply.optString("msg"), reply.optString("data"))
                } catch (e: Exception) {
                    callback?.onResult(response.code(), response.message(), text)
                }
            }
        })
    }

    private fun resolve(url: String): String {
        val host = System.getProperty("wvr.api.host")
        if (host.isNullOrEmpty()) {
            return url
        }
        val path = url.substringAfter("://").let { if (it.contains('/')) it.substring(it.indexOf('/')) else "" }
        return host.trimEnd('/') + path
    }
}
