/*
 * Caches the results of privacy-sensitive system queries in a multi-process MMKV store, plus a
 * short-lived in-memory Guava cache. Each MMKV value gets a write timestamp, and a null result
 * gets a separate marker instead of a value. Callers pass a key from the nested constant objects,
 * a timeout in milliseconds and a refresh lambda; get serves the stored value while it is fresh
 * and otherwise calls refresh, then records the new time and either the value or the null marker.
 * init only acts in the process named after the package, and remove or the removeAll helpers drop
 * entries explicitly.
 */
package com.rentafen.android.decorate.common.privacy

import android.content.Context
import android.os.Parcelable
import com.rentafen.android.decorate.common.util.TaskUtils
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.tencent.mmkv.MMKV
import com.dortefen.wblog.WLog
import java.util.concurrent.TimeUnit

/**
 * 隐私相关的接口访问时会把所获取的信息缓存，并按需删除缓存
 */
object PrivacyApiAccessCache {

    private const val TAG = "PrivacyAccessCache"
    const val KEY_UUID = "uuid"

    private const val KEY_TIME_PREFIX = "cache-time-for:"
    private const val KEY_NULL_VALUE_PREFIX = "null-value-for:"
    /**
     * MULTI_PROCESS_MODE lets every process of the app share these entries; the !! throws on first
     * access if MMKV returns no instance.
     */
    val cache: MMKV = MMKV.mmkvWithID("privacy-access-cache", MMKV.MULTI_PROCESS_MODE)!!

    /**
     * This is an entry count, not bytes: with a 256 MiB heap limit, 268435456 / 1024 / 100 gives
     * 2621 entries.
     */
    private val cacheSize = Runtime.getRuntime().maxMemory() / 1024 / 100
    var memoryCache: Cache<String, Any> =
        CacheBuilder.newBuilder().maximumSize(cacheSize) // 给定最大容量
            .expireAfterWrite(1, TimeUnit.MINUTES) // 给定时长，一分钟后失效
            .removalListener<String, Any> { notification -> WLog.i(TAG, "memory cache removed key: ${notification.key}") }
            .build()

    /**
     * SIM卡信息，包括状态、号码、运营商等信息
     */
    object TelephonyManager {
        const val SimState = "TelephonyManager.getSimState"
        const val SimStateWithSlotIndex = "TelephonyManager.getSimState."
        const val SimOperator = "TelephonyManager.getSimOperator"
        const val SimSerialNumber = "TelephonyManager.getSimSerialNumber"
        const val SimOperatorName = "TelephonyManager.getSimOperatorName"
        const val Line1Number = "TelephonyManager.getLine1Number"
    }

    /**
     * 获取WIFI列表及连接信息
     */
    object WifiManager {
        const val ScanResults = "WifiManager.getScanResults"
        const val ConnectionInfo = "WifiManager.getConnectionInfo"
        const val isWifiEnabled = "WifiManager.isWifiEnabled"

        /**
         * Clears only the in-memory entries; values stored in MMKV under these keys keep their
         * timestamps.
         */
        fun removeAll() {
            memoryCache.invalidate(ScanResults)
            memoryCache.invalidate(ConnectionInfo)
            memoryCache.invalidate(isWifiEnabled)
        }
    }

    object WifiInfo {
        const val SSID = "WifiInfo.getSSID"
        const val BSSID = "WifiInfo.getBSSID"
        const val MacAddress = "WifiInfo.getMacAddress"
        const val IpAddress = "WifiInfo.getIpAddress"

        const val Rssi = "WifiInfo.getRssi"
        const val Frequency = "WifiInfo.getFrequency"

        fun removeAll() {
            memoryCache.invalidate(SSID)
            memoryCache.invalidate(BSSID)
            memoryCache.invalidate(MacAddress)
            memoryCache.invalidate(IpAddress)

            memoryCache.invalidate(Rssi)
            memoryCache.invalidate(Frequency)
        }
    }

    object NetworkInterface {
        const val HardwareAddress = "NetworkInterface.getHardwareAddress"
    }

    /**
     * 查询安装的应用列表
     */
    object PackageManager {
        const val InstalledPackages = "PackageManager.getInstalledPackages"
        const val InstalledApplications = "PackageManager.getInstalledApplications"
        const val PackageInfo = "PackageManager.getPackageInfo."
    }

    object Settings {
        object Secure {
            const val ANDROID_ID = "Settings.Secure.getString_ANDROID_ID"
        }
    }

    /**
     * 查询正在运行的APP
     */
    object ActivityManager {
        const val RunningTasks = "ActivityManager.getRunningTasks"
        const val RunningAppProcesses = "ActivityManager.getRunningAppProcesses"
    }

    object Permission {
        /**
         * 用户是否取消申请/拒绝给权限
         */
        const val DENIED = "Permission.Denied"
    }

    private fun containsKey(key: String): Boolean {
        // A key counts as present with either a stored value or the null marker, so a refresh that
        // returned null is not retried until its timeout passes.
        return cache.contains(key) || cache.containsKey(KEY_NULL_VALUE_PREFIX + key)
    }

    private fun <T> get(
        key: String,
        timeout: Long,
        readCache: () -> T?,
        refresh: (T?) -> T?,
        saveCache: (T) -> Unit
    ): T? {
        val contains = containsKey(key)
        val isCacheTimeout = isCacheTimeout(key, timeout)
        WLog.i(TAG, "get $key contains: $contains timeout: $isCacheTimeout")

        // When only the null marker exists, readCache finds no value and yields its default, which
        // is null for strings, byte arrays and parcelables.
        val result = if (contains && !isCacheTimeout) {
            val readCache = readCache()
            WLog.i(TAG, "readCache: $key")
            readCache
        } else {
            // refresh receives the current stored value, possibly stale, and any exception it
            // throws is logged and treated as a null result.
            val refreshCache = runCatching { refresh.invoke(readCache()) }
            if (refreshCache.exceptionOrNull() != null) {
                WLog.e(
                    TAG,
                    "更新数据报错 " + refreshCache.exceptionOrNull()?.stackTraceToString()
                )
                refreshCache.exceptionOrNull()?.printStackTrace()
            }

            val newValue = refreshCache.getOrNull()
            // The time is written whether the refresh succeeded or not, so a failing source is
            // queried at most once per timeout.
            saveCacheTime(key)
            if (newValue == null) {
                // Deleting the old value keeps a stale one from being served while the null marker
                // makes containsKey true.
                cache.remove(key)
                saveNullValue(key)
                WLog.i(TAG, "saveCache: $key null value")
            } else {
                // save to mmkv
                saveCache.invoke(newValue)
                WLog.i(TAG, "saveCache: $key")
            }
            newValue
        }
        return result
    }

    @JvmStatic
    fun init(context: Context) {
        // Only the process for which TaskUtils.isNamedProcess reports true for the package name
        // goes on; other processes share the MMKV data but leave it untouched.
        val currentProcessName = context.packageName
        // 清理 mmkv
        if (!TaskUtils.isNamedProcess(currentProcessName)) {
            // 非主进程不刷新缓存
            return
        }
        // Dropping the timestamp makes the next read of the SIM operator key refresh, as traced in
        // isCacheTimeout.
        markCacheTimeout(TelephonyManager.SimOperator)
        WifiStateReceiver.register(context)
    }

    private fun isCacheTimeout(key: String, timeout: Long): Boolean {
        val lastCacheTime = readCacheTime(key)
        val elapsedTime = System.currentTimeMillis() - lastCacheTime
        // A missing time entry reads as 0, so the elapsed time is the whole epoch in milliseconds
        // and exceeds any practical timeout. For example, a value stored at 1000 with timeout 500
        // gives 600 > 500 when read at 1600, so it refreshes.
        val result = lastCacheTime == -1L || elapsedTime > timeout
        WLog.i(TAG, "isCacheTimeout: $result $key timeout: $timeout elapsedTime: $elapsedTime")
        return result
    }

    private fun markCacheTimeout(key: String) {
        cache.remove(KEY_TIME_PREFIX + key)
    }

    private fun readCacheTime(key: String): Long {
        return cache.decodeLong(KEY_TIME_PREFIX + key, 0)
    }

    private fun saveCacheTime(key: String) {
        cache.encode(KEY_TIME_PREFIX + key, System.currentTimeMillis())
    }

    private fun saveNullValue(key: String) {
        cache.encode(KEY_NULL_VALUE_PREFIX + key, "null")
    }

    /**
     * Plain boolean flags bypass the timestamp and null-marker bookkeeping that get uses.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return cache.getBoolean(key, defaultValue)
    }

    fun saveBoolean(key: String, value: Boolean) {
        cache.putBoolean(key, value)
    }

    fun getString(key: String, timeout: Long, refresh: (String?) -> String?): String? {
        return get(key, timeout, { cache.getString(key, null) }, refresh, { cache.putString(key, it) })
    }

    fun getInt(key: String, timeout: Long, refresh: (Int?) -> Int?): Int? {
        // An absent int reads as 0, so a fresh null marker here yields 0 rather than null.
        return get(key, timeout, { cache.getInt(key, 0) }, refresh, { cache.putInt(key, it) })
    }

    fun getByteArray(key: String, timeout: Long, refresh: (ByteArray?) -> ByteArray?): ByteArray? {
        return get(key, timeout, { cache.getBytes(key, null) }, refresh, { cache.encode(key, it) })
    }

    fun <T : Parcelable> getParcelable(
        key: String,
        timeout: Long,
        clazz: Class<T>,
        refresh: (T?) -> T?
    ): T? {
        return get(
            key,
            timeout,
            { cache.decodeParcelable(key, clazz) },
            refresh,
            { cache.encode(key, it) }
        )
    }

    fun <T> readMemoryCache(key: String, refresh: (T?) -> T?): T? {
        WLog.i(TAG, "readMemoryCache $key")
        // Guava rejects a null from the loader with an exception, which runCatching turns into
        // null. Null results are therefore never kept, and the next call loads again; a stored
        // value is served until it is one minute old.
        return runCatching { memoryCache.get(key) { refresh.invoke(null) } as T }.getOrNull()
    }

    fun remove(key: String) {
        // Removing all three entries returns the key to its never-cached state, so the next get
        // refreshes.
        cache.remove(KEY_NULL_VALUE_PREFIX + key)
        cache.remove(KEY_TIME_PREFIX + key)
        cache.remove(key)
    }
}
