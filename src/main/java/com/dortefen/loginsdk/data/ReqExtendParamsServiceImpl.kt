/*
 * Keeps a process-wide set of extra request header parameters. Single pairs or whole maps are
 * filtered, merged into one LinkedHashMap and reported through ActionLogger. Readers get a copy
 * and can remove keys. Every access to reqExtParams happens inside synchronized(reqExtParams).
 */
package com.dortefen.loginsdk.data

import com.dortefen.loginsdk.external.IReqExtendParamsService
import com.dortefen.loginsdk.log.LOGGER
import tracking.ActionLogger
import java.util.HashMap
import java.util.LinkedHashMap

object ReqExtendParamsServiceImpl : IReqExtendParamsService {

    const val TAG = "ReqExtendParamsServiceImpl"

    /**
     * Keeps insertion order, and re-adding a key replaces its value but keeps the key's original
     * position.
     */
    private val reqExtParams = LinkedHashMap<String, String>()

    override fun addHeaderParam(key: String?, value: String?) {
        val param = mapOf(key to value)
        addHeaderParams(
            param
        )
    }

    override fun addHeaderParams(params: Map<String?, String?>?) {
        try {
            LOGGER.d(TAG, "setReqExtendParams, params:$params")
            val requestHeaderParams = LinkedHashMap<String, String>()
            // Null or empty input only writes a log line. Pairs with a null key or a null value
            // are dropped, so a map of a to 1, null to x and b to null stores just a=1. The log
            // event receives the same filtered map.
            if (params?.isNotEmpty() == true) {
                for ((key, value) in params.entries) {
                    key?.let { fKey ->
                        value?.let { fValue ->
                            requestHeaderParams.put(
                                fKey, fValue
                            )
                        }
                    }
                }
                // 上锁
                synchronized(reqExtParams) {
                    reqExtParams.putAll(requestHeaderParams)
                }
                // 记录日志
                ActionLogger.log(
                    10196L, hashMapOf<String?, String?>().apply {
                        putAll(
                            requestHeaderParams
                        )
                    })
            } else {
                LOGGER.d(TAG, "setReqExtendParams params is null or size <= 0")
            }

        } catch (e: Exception) {
            LOGGER.d(TAG, "setReqExtendParams:", e)
        }
    }

    override fun getHeaderParams(): HashMap<String, String> {
        // Returns a copy made under the lock, so callers can iterate or change it without touching
        // or racing the stored map.
        return synchronized(reqExtParams) {
            HashMap<String, String>(reqExtParams)
        }
    }

    override fun removeHeader(key: String?) {
        LOGGER.d(TAG, "setReqExtendParams:$key")
        synchronized(reqExtParams) {
            reqExtParams.remove(key)
        }
    }


}
