package com.rentafen.android.decorate.common.http.converter

/**
 * ****************************************************************
 * 文 件 名 称 : JsonResponseBodyWatcher
 * 文 件 描 述 : JsonResponseBody监测器
 * ****************************************************************
 */
interface JsonResponseBodyWatcher {
    /**
     * Result is typed Any?, so implementers must check for null and cast before use.
     */
    fun onJsonResponseParsed(result: Any?)
}
