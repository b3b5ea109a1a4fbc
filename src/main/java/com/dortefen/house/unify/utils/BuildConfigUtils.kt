/*
 * Reads static constants from a package's generated BuildConfig class by reflection, so build
 * values of any module can be queried by package name. Every typed accessor goes through get,
 * which loads "<package>.BuildConfig", opens the named declared field and reads it; any failure is
 * logged and becomes null. The typed variants then use safe casts, so a field of another type also
 * yields null instead of throwing.
 */
package com.dortefen.house.unify.utils

import android.util.Log

/**
 * 使用反射机制实现动态获取指定包名下的BuildConfig类下的静态常量的功能
 */
object BuildConfigUtils {

    private const val TAG = "BuildConfigUtil"

    /** BuildConfig 字段名 */
    private const val DEBUG = "DEBUG"
    private const val APPLICATION_ID = "APPLICATION_ID"
    private const val BUILD_TYPE = "BUILD_TYPE"
    private const val FLAVOR = "FLAVOR"
    private const val VERSION_CODE = "VERSION_CODE"
    private const val VERSION_NAME = "VERSION_NAME"
    private const val LIBRARY_PACKAGE_NAME = "LIBRARY_PACKAGE_NAME"

    @JvmStatic
    fun isDebug(packageName: String): Boolean? = getBoolean(packageName, DEBUG)

    @JvmStatic
    fun getApplicationId(packageName: String): String? = getString(packageName, APPLICATION_ID)

    @JvmStatic
    fun getBuildType(packageName: String): String? = getString(packageName, BUILD_TYPE)

    @JvmStatic
    fun getFlavor(packageName: String): String? = getString(packageName, FLAVOR)

    /**
     * VERSION_CODE is read as Any and stringified, so an Int constant such as 12 comes back as
     * "12" instead of failing a String cast.
     */
    @JvmStatic
    fun getVersionCode(packageName: String): String? = get(packageName, VERSION_CODE)?.toString()

    @JvmStatic
    fun getVersionName(packageName: String): String? = getString(packageName, VERSION_NAME)

    @JvmStatic
    fun getLibraryPackageName(packageName: String): String? = getString(packageName, LIBRARY_PACKAGE_NAME)

    /**
     * 在指定包名下查询 BuildConfig 的成员变量(需静态变量)
     *
     * @param packageName 包名
     * @param name BuildConfig 成员变量
     * @return [Any]
     */
    @JvmStatic
    fun get(packageName: String, name: String): Any? {
        return runCatching {
            // Reading with a null receiver only works for static fields; a missing class, missing
            // field or instance field throws here, is caught and logged, and the call returns
            // null.
            Class.forName("$packageName.BuildConfig")
                .getDeclaredField(name)
                .apply { isAccessible = true }[null]
        }.onFailure { Log.e(TAG, "在${packageName}.BuildConfig中查询${name}时出现问题", it) }.getOrNull()
    }

    @JvmStatic
    fun getBoolean(packageName: String, name: String): Boolean? = get(packageName, name) as? Boolean

    @JvmStatic
    fun getInt(packageName: String, name: String): Int? = get(packageName, name) as? Int

    @JvmStatic
    fun getString(packageName: String, name: String): String? = get(packageName, name) as? String
}
