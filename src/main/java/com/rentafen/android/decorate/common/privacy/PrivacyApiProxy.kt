/*
 * Wraps device, network, package, telephony and clipboard queries behind PrivacyApiService, and
 * logs each call through WLog before answering it. Most lookups go through PrivacyApiAccessCache
 * under a fixed string key, with the interface's default method (super) as the lambda that
 * produces a fresh value, so the key a method builds decides which calls share a result. Running
 * tasks and app processes are instead fetched once and kept in this object's own fields, each
 * guarded by its own AtomicBoolean. Clipboard calls check PrivacySettings on every call rather
 * than caching.
 */
package com.rentafen.android.decorate.common.privacy

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

import androidx.annotation.RequiresApi

import com.dortefen.wblog.WLog

import java.net.NetworkInterface
import java.util.concurrent.atomic.AtomicBoolean

object PrivacyApiProxy : PrivacyApiService {

    private val TAG = "PrivacyApiProxy"

    /**
     * [ActivityManager.getRunningTasks]
     */
    private var runningTasks: MutableList<ActivityManager.RunningTaskInfo>? = null
    /**
     * Turns true on the first getRunningTasks call and never goes back, so from then on
     * runningTasks is returned as stored, even if the first fetch gave null.
     */
    private val runningTasksRecorder = AtomicBoolean(false)

    /**
     * [ActivityManager.getRunningAppProcesses]
     */
    private var runningAppProcess: List<ActivityManager.RunningAppProcessInfo>? = null
    /**
     * Same one-way latch for getRunningAppProcesses: once set, runningAppProcess is returned as
     * stored, null included.
     */
    private val runningAppProcessRecorder = AtomicBoolean(false)

    /**
     * [Settings.Secure.ANDROID_ID]
     */
    override fun getAndroidId(): String {
        WLog.i(TAG, "getAndroidId")
        // orEmpty turns a null result into an empty string, so callers of getAndroidId never get
        // null.
        return PrivacyApiAccessCache.getString(
            "Settings.Secure.getString_ANDROID_ID",
            Long.MAX_VALUE
        ) {
            WLog.i(TAG, "refresh getAndroidId")
            super.getAndroidId()
        }.orEmpty()
    }

    /**
     * [WifiInfo.getBSSID]
     */
    override fun getBSSID(wifiInfo: WifiInfo?): String? {
        WLog.i(TAG, "getBSSID")
        // The key has no part taken from wifiInfo, so calls made with different WifiInfo objects
        // all share one entry.
        return PrivacyApiAccessCache.readMemoryCache("WifiInfo.getBSSID") {
            WLog.i(TAG, "refresh getBSSID")
            super.getBSSID(wifiInfo)
        }
    }

    /**
     * [WifiManager.getConnectionInfo]
     */
    override fun getConnectionInfo(wifiManager: WifiManager): WifiInfo? {
        WLog.i(TAG, "getConnectionInfo")
        return PrivacyApiAccessCache.readMemoryCache("WifiManager.getConnectionInfo") {
            WLog.i(TAG, "refresh getConnectionInfo")
            super.getConnectionInfo(wifiManager)
        }
    }

    /**
     * [WifiInfo.getFrequency]
     */
    override fun getFrequency(wifiInfo: WifiInfo?): Int {
        WLog.i(TAG, "getFrequency")
        // The method returns a non-null Int, so a null from readMemoryCache has to be mapped, and
        // callers see 0 when no value is available.
        return PrivacyApiAccessCache.readMemoryCache("WifiInfo.getFrequency") {
            WLog.i(TAG, "getFrequency")
            super.getFrequency(wifiInfo)
        } ?: 0
    }

    /**
     * [NetworkInterface.getHardwareAddress]
     */
    override fun getHardwareAddress(networkInterface: NetworkInterface): ByteArray? {
        WLog.i(TAG, "getHardwareAddress")
        // The key holds nothing from networkInterface, so every interface maps to the same entry.
        return PrivacyApiAccessCache.getByteArray(
            "NetworkInterface.getHardwareAddress",
            Long.MAX_VALUE
        ) {
            WLog.i(TAG, "refresh getHardwareAddress")
            super.getHardwareAddress(networkInterface)
        }
    }

    override fun getInstalledApplications(
        packageManager: PackageManager?, flags: Int
    ): MutableList<ApplicationInfo>? {
        WLog.i(TAG, "getInstalledApplications $flags")
        // Flags are part of the key, so for example flags 0 and 128 are stored separately as
        // "PackageManager.getInstalledApplications-0" and
        // "PackageManager.getInstalledApplications-128".
        return PrivacyApiAccessCache.readMemoryCache(
            "PackageManager.getInstalledApplications-$flags"
        ) {
            WLog.i(TAG, "refresh getInstalledApplications $flags")
            super.getInstalledApplications(packageManager, flags)
        }
    }

    override fun getInstalledPackages(
        packageManager: PackageManager?, flags: Int
    ): MutableList<PackageInfo>? {
        WLog.i(TAG, "getInstalledPackages $flags")
        // As with installed applications, each flags value gets its own entry.
        return PrivacyApiAccessCache.readMemoryCache(
            "PackageManager.getInstalledPackages-$flags"
        ) {
            WLog.i(TAG, "refresh getInstalledPackages $flags")
            super.getInstalledPackages(packageManager, flags)
        }
    }

    @Suppress("DEPRECATION")
    override fun getIpAddress(wifiInfo: WifiInfo?): Int {
        WLog.i(TAG, "getIpAddress")
        // Like getFrequency, a null result is reported as 0.
        return PrivacyApiAccessCache.readMemoryCache("WifiInfo.getIpAddress") {
            WLog.i(TAG, "getIpAddress")
            super.getIpAddress(wifiInfo)
        } ?: 0
    }

    @SuppressLint("MissingPermission", "HardwareIds")
    override fun getLine1Number(telephonyManager: TelephonyManager): String? {
        WLog.i(TAG, "getLine1Number")
        // This call passes 60_000 where the other getString calls here pass Long.MAX_VALUE.
        // orEmpty maps null to an empty string even though the declared return type is nullable.
        return PrivacyApiAccessCache.getString(
            "TelephonyManager.getLine1Number",
            60_000
        ) {
            WLog.i(TAG, "refresh getLine1Number")
            super.getLine1Number(telephonyManager)
        }.orEmpty()
    }

    /**
     * [WifiInfo.getMacAddress]
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    override fun getMacAddress(): String? {
        WLog.i(TAG, "getMacAddress")
        // Unlike getAndroidId, there is no orEmpty here, so null can reach the caller.
        return PrivacyApiAccessCache.getString(
            "WifiInfo.getMacAddress", Long.MAX_VALUE
        ) {
            WLog.i(TAG, "refresh getMacAddress")
            super.getMacAddress()
        }
    }

    override fun getPackageInfo(
        packageManager: PackageManager?,
        packageName: String?,
        flags: Int
    ): PackageInfo? {
        WLog.i(TAG, "getPackageInfo $packageName $flags")
        // Both the package name and the flags go into the key: "com.example" with flags 0 gives
        // "PackageManager.getPackageInfo.com.example-0", and a null name gives
        // "PackageManager.getPackageInfo.null-0".
        return PrivacyApiAccessCache.readMemoryCache(
            "PackageManager.getPackageInfo.$packageName-$flags"
        ) {
            WLog.i(TAG, "refresh getPackageInfo $packageName $flags")
            super.getPackageInfo(packageManager, packageName, flags)
        }
    }

    /**
     * [ClipboardManager.getPrimaryClip]
     */
    override fun getPrimaryClip(clipboardManager: ClipboardManager?): ClipData {
        WLog.i(TAG, "getPrimaryClip")
        // The setting is read on every call, so turning the clipboard off takes effect on the next
        // call without any cache to clear.
        return if (!PrivacySettings.isClipboardEnabled()) {
            WLog.i(TAG, "clipboard is not enabled")
            // An empty plain-text clip, with an empty label and empty text, keeps the non-null
            // return type when the real clipboard is not read.
            ClipData.newPlainText("", "")
        } else {
            super.getPrimaryClip(clipboardManager)
        }
    }

    /**
     * [ClipboardManager.hasPrimaryClip]
     */
    override fun hasPrimaryClip(clipboardManager: ClipboardManager?): Boolean {
        WLog.i(TAG, "hasPrimaryClip")
        return if (!PrivacySettings.isClipboardEnabled()) {
            WLog.i(TAG, "clipboard is not enabled")
            false
        } else {
            super.hasPrimaryClip(clipboardManager)
        }
    }

    override fun getRunningAppProcesses(
        activityManager: ActivityManager?
    ): MutableList<ActivityManager.RunningAppProcessInfo>? {
        WLog.i(TAG, "getRunningAppProcesses")
        // The list is cast to MutableList to match the interface.
        return synchronized(runningAppProcessRecorder) {
            if (runningAppProcessRecorder.compareAndSet(false, true)) {
                WLog.i(TAG, "init call getRunningAppProcesses")
                runningAppProcess = super.getRunningAppProcesses(activityManager)
            }
            runningAppProcess as MutableList<ActivityManager.RunningAppProcessInfo>?
        }
    }

    @Suppress("DEPRECATION")
    override fun getRunningTasks(
        activityManager: ActivityManager?, maxNum: Int
    ): MutableList<ActivityManager.RunningTaskInfo>? {
        WLog.i(TAG, "getRunningTasks")
        return synchronized(runningTasksRecorder) {
            // The first call's maxNum decides the stored list: a first call with 1 and a later
            // call with 10 both get the list fetched with 1.
            if (runningTasksRecorder.compareAndSet(false, true)) {
                WLog.i(TAG, "init call getRunningTasks")
                runningTasks = super.getRunningTasks(activityManager, maxNum)
            }
            runningTasks
        }
    }

    /**
     * [WifiInfo.getSSID]
     */
    override fun getSSID(wifiInfo: WifiInfo): String? {
        WLog.i(TAG, "getSSID")
        // As with getBSSID, one key serves every WifiInfo passed in.
        return PrivacyApiAccessCache.readMemoryCache("WifiInfo.getSSID") {
            WLog.i(TAG, "refresh getSSID")
            super.getSSID(wifiInfo)
        }
    }

    /**
     * [WifiManager.getScanResults]
     */
    override fun getScanResults(wifiManager: WifiManager): MutableList<ScanResult>? {
        WLog.i(TAG, "getScanResults")
        // One entry is shared by all WifiManager instances.
        return PrivacyApiAccessCache.readMemoryCache("WifiManager.getScanResults") {
            WLog.i(TAG, "refresh getScanResults")
            super.getScanResults(wifiManager)
        }
    }

    override fun getSimOperator(telephonyManager: TelephonyManager?): String? {
        WLog.i(TAG, "getSimOperator")
        return PrivacyApiAccessCache.getString(
            "TelephonyManager.getSimOperator",
            Long.MAX_VALUE
        ) { lastSimOperator: String? ->
            WLog.i(TAG, "refresh getSimOperator")
            val simOperator = super.getSimOperator(telephonyManager)
            // The lambda's parameter, lastSimOperator, is compared with the fresh value. When they
            // differ, the stored getSimOperatorName entry is removed, and getSimOperatorName is
            // called again inside the log message, so the name is looked up right after the
            // operator changes.
            if (simOperator != lastSimOperator) {
                WLog.i(TAG, "simOperator: $simOperator")
                PrivacyApiAccessCache.remove("TelephonyManager.getSimOperatorName")
                WLog.i(
                    TAG,
                    "simOperator: $simOperator simOperatorName: ${getSimOperatorName(
                        telephonyManager
                    )}"
                )
            }
            simOperator
        }
    }

    override fun getSimOperatorName(telephonyManager: TelephonyManager?): String? {
        WLog.i(TAG, "getSimOperatorName")
        return PrivacyApiAccessCache.getString(
            "TelephonyManager.getSimOperatorName",
            Long.MAX_VALUE
        ) {
            WLog.i(TAG, "refresh getSimOperatorName")
            super.getSimOperatorName(telephonyManager)
        }
    }

    @RequiresApi(26)
    override fun getSimState(
        telephonyManager: TelephonyManager?,
        slotIndex: Int
    ): Int {
        WLog.i(TAG, "getSimState")
        // The slot index is part of the key, so slots 0 and 1 are kept as
        // "TelephonyManager.getSimState.0" and "TelephonyManager.getSimState.1". A null result is
        // reported as SIM_STATE_UNKNOWN.
        return PrivacyApiAccessCache.getInt(
            "TelephonyManager.getSimState.$slotIndex",
            Long.MAX_VALUE
        ) {
            super.getSimState(telephonyManager, slotIndex)
        } ?: TelephonyManager.SIM_STATE_UNKNOWN
    }

    override fun getSimState(telephonyManager: TelephonyManager?): Int {
        WLog.i(TAG, "getSimState")
        // This key has no slot suffix, so it never shares an entry with the per-slot overload.
        return PrivacyApiAccessCache.getInt(
            "TelephonyManager.getSimState",
            Long.MAX_VALUE
        ) {
            super.getSimState(telephonyManager)
        } ?: TelephonyManager.SIM_STATE_UNKNOWN
    }

    /**
     * [WifiManager.isWifiEnabled]
     */
    override fun isWifiEnabled(wifiManager: WifiManager?): Boolean {
        WLog.i(TAG, "isWifiEnabled")
        // A null result is reported as Wi-Fi being off.
        return PrivacyApiAccessCache.readMemoryCache("WifiManager.isWifiEnabled") {
            WLog.i(TAG, "refresh isWifiEnabled")
            super.isWifiEnabled(wifiManager)
        } ?: false
    }

    /**
     * [ClipboardManager.setPrimaryClip]
     */
    override fun setPrimaryClip(clipboardManager: ClipboardManager?, clipData: ClipData?) {
        WLog.i(TAG, "setPrimaryClip")
        // When the clipboard is disabled, the clip is dropped and nothing is written; the caller
        // gets no signal beyond the log line.
        if (!PrivacySettings.isClipboardEnabled()) {
            WLog.i(TAG, "clipboard is not enabled")
        } else {
            super.setPrimaryClip(clipboardManager, clipData)
        }
    }

    override fun queryIntentActivities(
        applicationPackageManager: PackageManager?, intent: Intent?,
        flags: Int
    ): MutableList<ResolveInfo> {
        WLog.i(TAG, "queryIntentActivities")
        // This is passed straight through with no cache, unlike the other PackageManager queries
        // here.
        return super.queryIntentActivities(applicationPackageManager, intent, flags)
    }

    override fun requestPermissions(
        activity: Activity, permissions: Array<out String>,
        requestCode: Int
    ) {
        WLog.i(TAG, "requestPermissions")
        // This goes to Permission.request rather than to the interface's default method.
        Permission.request(activity, permissions, requestCode)
    }

}
