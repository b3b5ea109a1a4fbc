/*
 * Holds a process-wide key-value map as LiveData. put and remove change a concurrent store and
 * post that same map, so once a post is delivered, reads see the live store. getValue and setValue
 * replace null with an empty map, and toJsonString exports the entries with dotted keys nested.
 */
package com.rentafen.android.env

import android.util.Log

import androidx.lifecycle.LiveData

import com.dortefen.wblog.WLog

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

object EnvRegistry : LiveData<Map<String, Any>>() {
    private val emptyValue: Map<String, Any> = emptyMap()
    private val store = ConcurrentHashMap<String, Any>()
    private const val TAG = "EnvRegistry"

    // Keys with dots are written as nested JSON objects
    private fun putNested(json: JSONObject, key: String, value: Any) {
        // For example "net.host" = "x" and "net.port" = 80 give {"net":{"host":"x","port":80}},
        // since an existing nested object is reused.
        if (key.contains(".")) {
            val keyArray = key.split(".", limit = 2)
            val nested = json.optJSONObject(keyArray[0]) ?: JSONObject()
            json.put(keyArray[0], nested)
            putNested(nested, keyArray[1], value)
        } else {
            json.put(key, value)
        }
    }

    private fun logError(msg: String, throwable: Throwable) {
        WLog.e(
            TAG,
            msg + "\n" + Log.getStackTraceString(throwable)
        )
    }

    private fun postStore() {
        postValue(store)
    }

    fun getEntry(key: String) = value[key]

    fun getAll() = value

    override fun getValue(): Map<String, Any> {
        return super.getValue() ?: emptyValue
    }

    fun put(key: String, value: Any) {
        store[key] = value
        postStore()
    }

    fun remove(key: String) {
        store.remove(key)
        postStore()
    }

    override fun setValue(value: Map<String, Any>?) {
        super.setValue(value ?: emptyValue)
    }

    fun toJsonString(): String {
        val jsonObject = JSONObject()
        for (entry in value.entries) {
            // A failing entry is logged and left out, so the rest still export.
            runCatching {
                putNested(jsonObject, entry.key, entry.value)
            }.onFailure { logError("fail to put key:${entry.key} value:${entry.value}", it) }
        }
        return jsonObject.toString()
    }
}
