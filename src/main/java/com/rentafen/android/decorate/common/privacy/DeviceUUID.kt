/*
 * Gives a device ID built once per process from a random UUID plus a timestamp suffix, read
 * through PrivacyApiAccessCache under the key "uuid".
 */
package com.rentafen.android.decorate.common.privacy

import android.annotation.SuppressLint
import app.util.DateUtil
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * 可通过该类自动生成DeviceID
 */
@SuppressLint("ApiAccess")
object DeviceUUID {

    private val uuid: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // If the cache gives null, the ID becomes an empty string, and the synchronized lazy means
        // concurrent first callers compute it only once.
        PrivacyApiAccessCache.getString("uuid", Long.MAX_VALUE) {
            val suffix = DateUtil.formatMillis(System.currentTimeMillis(), "yyyyMMddhhmmss")
            UUID.randomUUID().toString() + "-" + suffix
        } ?: ""
    }

    @JvmStatic
    fun getUUID(): String = uuid

    @JvmStatic
    fun getUUID2(): String = ""
}
