package com.dortefen.house.unify.utils

import android.os.Build

/**
 * The phone's maker, for the push channels each maker wants.
 */
object BrandUtils {

    private fun brandIs(vararg names: String): Boolean {
        val brand = (Build.BRAND ?: "") + " " + (Build.MANUFACTURER ?: "")
        return names.any { brand.contains(it, ignoreCase = true) }
    }

    @JvmStatic
    fun isHuawei(): Boolean = brandIs("huawei", "honor")

    @JvmStatic
    fun isXiaomi(): Boolean = brandIs("xiaomi", "redmi")

    @JvmStatic
    fun isOppo(): Boolean = brandIs("oppo")

    @JvmStatic
    fun isRealme(): Boolean = brandIs("realme")

    @JvmStatic
    fun isOnePlus(): Boolean = brandIs("oneplus")

    @JvmStatic
    fun isVivo(): Boolean = brandIs("vivo")

    /** Xiaomi's own push is used on Xiaomi phones only. */
    @JvmStatic
    fun isMiPushEnabled(): Boolean = isXiaomi()
}
