/*
 * Declares the privacy-sensitive calls that PrivacyApi routes through, and gives every one a
 * default body that forwards to the static method of the same name in DefaultPrivacyApi, passing
 * this as the first argument. An implementation therefore overrides only the calls it wants to
 * change and inherits the logging and substitute values of DefaultPrivacyApi for the rest. LOG_TAG
 * is the tag under which those default bodies write their WLog entries.
 */
package com.rentafen.android.decorate.common.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.net.NetworkInterface;
import java.util.List;

public interface PrivacyApiService {

    /**
     * Interface fields are implicitly public static final; every log call in DefaultPrivacyApi
     * uses this tag, which is separate from PrivacyApi.TAG.
     */
    String LOG_TAG = "IPrivacyApi";

    default int getLac(GsmCellLocation gsmCellLocation) {
        // Through the default, the LAC is read from the given cell location and logged.
        return DefaultPrivacyApi.getLac(this, gsmCellLocation);
    }

    /**
     * The annotation on a default covers only this body; an overriding method needs its own to
     * silence the same lint check.
     */
    @SuppressLint ("MissingPermission")
    default void requestSingleUpdate(LocationManager locationManager,
            @NonNull String provider, @NonNull LocationListener locationListener, @Nullable Looper looper) {
        DefaultPrivacyApi.requestSingleUpdate(this, locationManager, provider, locationListener, looper);
    }

    default String getDeviceId(TelephonyManager tm) {
        // The default yields null without reading the telephony manager.
        return DefaultPrivacyApi.getDeviceId(this, tm);
    }

    default String getSubscriberId(TelephonyManager tm) {
        // Null by default, as are getMeid and getImei below.
        return DefaultPrivacyApi.getSubscriberId(this, tm);
    }

    default String getMeid(TelephonyManager tm) {
        return DefaultPrivacyApi.getMeid(this, tm);
    }

    default Location getLastLocation(LocationManager lm) {
        // The default returns null, while getLastKnownLocation below forwards to the platform.
        return DefaultPrivacyApi.getLastLocation(this, lm);
    }

    @SuppressLint ("MissingPermission")
    default Location getLastKnownLocation(LocationManager lm, String provider) {
        // Forwards to the platform, so the result can be null when no fix is cached.
        return DefaultPrivacyApi.getLastKnownLocation(this, lm, provider);
    }

    @SuppressLint ("MissingPermission")
    default void requestLocationUpdates(LocationManager lm, @NonNull String provider, long minTime,
            float minDistance, @NonNull LocationListener locationListener) {
        DefaultPrivacyApi.requestLocationUpdates(this, lm, provider, minTime, minDistance, locationListener);
    }

    default int getCid(GsmCellLocation gsmCellLocation) {
        return DefaultPrivacyApi.getCid(this, gsmCellLocation);
    }

    @SuppressLint ("MissingPermission")
    default String getSimSerialNumber(TelephonyManager tm) {
        // Null by default, despite the permission annotation.
        return DefaultPrivacyApi.getSimSerialNumber(this, tm);
    }

    @SuppressLint ("MissingPermission")
    default CellLocation getCellLocation(TelephonyManager telephonyManager) {
        return DefaultPrivacyApi.getCellLocation(this, telephonyManager);
    }

    default String getSerial() {
        // The default is Build.UNKNOWN, not the device's serial.
        return DefaultPrivacyApi.getSerial(this);
    }

    default List<NeighboringCellInfo> getNeighboringCellInfo(TelephonyManager tm) {
        // The default is a new empty list, never null.
        return DefaultPrivacyApi.getNeighboringCellInfo(this, tm);
    }

    @SuppressLint ("MissingPermission")
    default List<CellInfo> getAllCellInfo(TelephonyManager telephonyManager) {
        return DefaultPrivacyApi.getAllCellInfo(this, telephonyManager);
    }

    default String getImei(TelephonyManager tm) {
        return DefaultPrivacyApi.getImei(this, tm);
    }

    default List<ResolveInfo> queryIntentActivities(PackageManager packageManager,
            Intent intent, int flags) {
        // One of the defaults that forward without a log entry, along with getPackageInfo,
        // getRunningAppProcesses, getRunningTasks and both getSimState overloads.
        return DefaultPrivacyApi.queryIntentActivities(this, packageManager, intent, flags);
    }

    default String getAndroidId() {
        // The default gives a new random UUID on every call, so the value is not stable across
        // calls.
        return DefaultPrivacyApi.getAndroidId(this);
    }

    default String getBSSID(WifiInfo wifiInfo) {
        return DefaultPrivacyApi.getBSSID(this, wifiInfo);
    }

    default WifiInfo getConnectionInfo(WifiManager wifiManager) {
        return DefaultPrivacyApi.getConnectionInfo(this, wifiManager);
    }

    default int getFrequency(WifiInfo wifiInfo) {
        return DefaultPrivacyApi.getFrequency(this, wifiInfo);
    }

    default byte[] getHardwareAddress(NetworkInterface networkInterface) {
        // The default ignores the device and returns six random bytes with the first byte's lowest
        // bit cleared.
        return DefaultPrivacyApi.getHardwareAddress(this, networkInterface);
    }

    default List<ApplicationInfo> getInstalledApplications(PackageManager packageManager, int flags) {
        return DefaultPrivacyApi.getInstalledApplications(this, packageManager, flags);
    }

    default List<PackageInfo> getInstalledPackages(PackageManager packageManager, int flags) {
        return DefaultPrivacyApi.getInstalledPackages(this, packageManager, flags);
    }

    default int getIpAddress(WifiInfo wifiInfo) {
        return DefaultPrivacyApi.getIpAddress(this, wifiInfo);
    }

    @SuppressLint ("MissingPermission")
    default String getLine1Number(TelephonyManager telephonyManager) {
        return DefaultPrivacyApi.getLine1Number(this, telephonyManager);
    }

    default String getMacAddress() {
        // The default builds a colon-separated lowercase hex string from six random bytes, 17
        // characters long.
        return DefaultPrivacyApi.getMacAddress(this);
    }

    default PackageInfo getPackageInfo(
            PackageManager packageManager,
            String packageName,
            int flags) throws PackageManager.NameNotFoundException {
        // The checked exception is declared so an override can throw it and the default can pass
        // the platform's one through.
        return DefaultPrivacyApi.getPackageInfo(this, packageManager, packageName, flags);
    }

    default ClipData getPrimaryClip(ClipboardManager clipboardManager) {
        return DefaultPrivacyApi.getPrimaryClip(this, clipboardManager);
    }

    default int getRssi(WifiInfo wifiInfo) {
        return DefaultPrivacyApi.getRssi(this, wifiInfo);
    }

    default List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager activityManager) {
        return DefaultPrivacyApi.getRunningAppProcesses(this, activityManager);
    }

    default List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager activityManager, int maxNum) {
        // maxNum is passed on unchanged to the activity manager.
        return DefaultPrivacyApi.getRunningTasks(this, activityManager, maxNum);
    }

    default String getSSID(WifiInfo wifiInfo) {
        return DefaultPrivacyApi.getSSID(this, wifiInfo);
    }

    default List<ScanResult> getScanResults(WifiManager wifiManager) {
        return DefaultPrivacyApi.getScanResults(this, wifiManager);
    }

    default String getSimOperator(TelephonyManager telephonyManager) {
        return DefaultPrivacyApi.getSimOperator(this, telephonyManager);
    }

    default String getSimOperatorName(TelephonyManager telephonyManager) {
        return DefaultPrivacyApi.getSimOperatorName(this, telephonyManager);
    }

    default int getSimState(TelephonyManager telephonyManager) {
        return DefaultPrivacyApi.getSimState(this, telephonyManager);
    }

    @RequiresApi (api = 26)
    default int getSimState(TelephonyManager telephonyManager, int slotIndex) {
        return DefaultPrivacyApi.getSimState(this, telephonyManager, slotIndex);
    }

    default boolean hasPrimaryClip(ClipboardManager clipboardManager) {
        return DefaultPrivacyApi.hasPrimaryClip(this, clipboardManager);
    }

    default boolean isWifiEnabled(WifiManager wifiManager) {
        return DefaultPrivacyApi.isWifiEnabled(this, wifiManager);
    }

    default void requestPermissions(
            Activity activity,
            @NonNull String[] permissions,
            int requestCode) {
        // The default logs and then asks ActivityCompat, so results arrive through the activity's
        // normal permission callback.
        DefaultPrivacyApi.requestPermissions(this, activity, permissions, requestCode);
    }

    default void setPrimaryClip(ClipboardManager clipboardManager,
            ClipData clipData) {
        // The default writes the clip to the real clipboard after logging.
        DefaultPrivacyApi.setPrimaryClip(this, clipboardManager, clipData);
    }
}
