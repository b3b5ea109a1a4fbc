/*
 * Builds two lazy OkHttp clients, both with 10-second connect timeouts. One is plain, and one runs
 * every call through RetryInterceptor, which makes up to three attempts. enqueueRequest sends an
 * asynchronous request on whichever client the caller picks. The retry client turns off OkHttp's
 * own connection-failure retry, so only the interceptor counts attempts. mapToJson turns a
 * parameter map into a JSONObject.
 */
package com.dortefen.wvrchat.network.http

import android.os.SystemClock
import com.dortefen.wvrchat.util.WvrLog
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

open class HttpClientManager {
    @get:JvmName("plainClientValue")
    private val plainClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    @get:JvmName("retryClientValue")
    private val retryClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(RetryInterceptor())
            .retryOnConnectionFailure(false)
            .build()
    }

    /**
     * 获取客户端
     */
    fun getRetryClient(): OkHttpClient {
        return retryClient
    }

    fun getPlainClient(): OkHttpClient {
        return plainClient
    }

    fun enqueueRequest(request: Request?, shouldRetry: Boolean, callback: Callback?) {
        // The client is picked, and so lazily built, before the null check. A null request or
        // callback therefore still builds it but returns without sending anything.
        val okHttpClient = if (shouldRetry) getRetryClient() else getPlainClient()
        if(request == null || callback == null) {
            return
        }
        okHttpClient.newCall(request).enqueue(callback)
    }


    /**
     * Each attempt that throws or returns a non-2xx response leads to another, up to
     * MAX_HTTP_TYPE_RETRY_COUNT attempts. The last attempt's response is returned even if
     * unsuccessful, and its exception is rethrown.
     */
    class RetryInterceptor : Interceptor {
        /**
         * Used only as a timed wait target. Nothing in this class notifies it, so wait simply runs
         * out after one second.
         */
        val lock = Object()

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var response: Response? = null
            val request = chain.request()
            var lastRequestStartElapseRealTime: Long = 0
            for (num in 0 until MAX_HTTP_TYPE_RETRY_COUNT) {
                var isRetryRequest = false
                if (num > 0) {
                    isRetryRequest = true
                }
                if (isRetryRequest) {
                    val curTime = SystemClock.elapsedRealtime()
                    // The pause is a full second, not the remainder. For example, if the previous
                    // attempt started 300 ms ago, the thread waits 1000 ms. If it started 1500 ms
                    // ago, there is no wait.
                    val interval = curTime - lastRequestStartElapseRealTime
                    if (interval < 1_000) {
                        try {
                            synchronized(lock) {
                                lock.wait(1_000)
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                }
                if (isRetryRequest) {
                    WvrLog.log("[Network] 触发重试， num $num")
                    // The earlier failed response is closed before the request is sent again,
                    // because OkHttp does not allow proceed to be called again while the previous
                    // response is still open.
                    response?.let {
                        try {
                            it.close()
                        } catch (ignored: Exception) {
                        }
                    }
                }
                // Recorded before proceed, so the interval above counts from an attempt's start
                // and includes its duration.
                lastRequestStartElapseRealTime = SystemClock.elapsedRealtime()
                try {
                    response = chain.proceed(request)
                } catch (e: Exception) {
                    WvrLog.log("[Network] exception $e")
                    // 异常处理
                    if (num == MAX_HTTP_TYPE_RETRY_COUNT - 1) { // 最后一次
                        throw e
                    }
                    continue
                }
                val isSuccessful = response.isSuccessful
                // A 2xx response returns at once. On the last attempt any response is returned, so
                // the caller sees the final status code.
                if (isSuccessful || num == MAX_HTTP_TYPE_RETRY_COUNT - 1) {
                    return response
                }
                WvrLog.log("[Network] fail ${response.code()} ${response.message()}")
            }

            return response!!
        }
    }

    companion object {
        private const val MAX_HTTP_TYPE_RETRY_COUNT = 3

        /**
         * map转JsonObject
         */
        @JvmStatic
        fun mapToJson(paramsMap: Map<String, Any>?): JSONObject {
            // A null or empty map gives a new empty object, never null.
            if (paramsMap == null || paramsMap.isEmpty()) return JSONObject()
            val jsonObject = JSONObject()
            try {
                for ((key, value) in paramsMap) {
                    jsonObject.put(key, value)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonObject
        }
    }
}
