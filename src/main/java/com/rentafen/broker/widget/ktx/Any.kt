/*
 * Reflection helpers that read, call and write members by name through CallManager and log any
 * failure under one tag. Get and invoke return null on failure.
 */
package com.rentafen.broker.widget.ktx

import android.util.Log

import reflection.CallManager

private const val TAG = "AnyKts"

fun Any.getValueByReflection(name: String): Any? = runCatching {
    return@runCatching CallManager.getValue(this, name)
}.onFailure {
    Log.e(TAG, "fail to get value for $name", it)
}.getOrNull()

/**
 * If the failure has a cause, that cause is rethrown after logging. A failure with no cause gives
 * null.
 */
fun Any.invokeByReflection(name: String, types: Array<Class<*>>, values: Array<Any?>) =
    runCatching {
        return@runCatching CallManager.invokeMethod(this, name, types, values)
    }.onFailure {
        Log.e(TAG, "fail to invoke function $name", it)
        // Propagate the wrapped exception (e.g. thrown by the invoked method itself)
        it.cause?.let { cause -> throw cause }
    }.getOrNull()

/**
 * Returns the Result itself, so callers can still check for a failure after it has been logged.
 */
fun Any.setValueByReflection(name: String, value: Any?) =
    runCatching {
        CallManager.setValue(this, name, value)
    }.onFailure {
        Log.e(TAG, "fail to set value for $name", it)
    }
