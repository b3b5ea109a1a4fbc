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

/**
 * Contract behind every PrivacyApi entry point. Each method mirrors one platform call, so an
 * implementation can log it, forward it or replace the result. DefaultPrivacyApi holds matching
 * static bodies.
 */
public interface PrivacyApiService {

    /**
     * Tag that every DefaultPrivacyApi body passes to WLog.
     */
    String LOG_TAG = "IPrivacyApi";

    int getLac(GsmCellLocation gsmCellLocation);

    /**
     * The lint suppression grants nothing. Implementations that forward need the caller to hold
     * location permission.
     */
    @SuppressLint ("MissingPermission")
    void requestSingleUpdate(LocationManager locationManager,
            @NonNull String s, @NonNull LocationListener locationListener, @Nullable Looper looper);

    /**
     * DefaultPrivacyApi returns null here, as it does for getImei, getMeid, getSubscriberId and
     * getSimSerialNumber.
     */
    String getDeviceId(TelephonyManager tm);

    String getSubscriberId(TelephonyManager tm);

    String getMeid(TelephonyManager tm);

    /**
     * DefaultPrivacyApi's body always returns null.
     */
    Location getLastLocation(LocationManager lm);

    @SuppressLint ("MissingPermission")
    Location getLastKnownLocation(LocationManager lm, String s);

    @SuppressLint ("MissingPermission")
    void requestLocationUpdates(LocationManager lm, @NonNull String s, long s1, float s2,
            @NonNull LocationListener locationListener);

    int getCid(GsmCellLocation gsmCellLocation);

    @SuppressLint ("MissingPermission")
    String getSimSerialNumber(TelephonyManager tm);

    @SuppressLint ("MissingPermission")
    CellLocation getCellLocation(TelephonyManager telephonyManager);

    String getSerial();

    List<NeighboringCellInfo> getNeighboringCellInfo(TelephonyManager tm);

    @SuppressLint ("MissingPermission")
    List<CellInfo> getAllCellInfo(TelephonyManager telephonyManager);

    String getImei(TelephonyManager tm);

    List<ResolveInfo> queryIntentActivities(PackageManager packageManager,
            Intent intent, int i);

    /**
     * Not tied to the platform value: the default body returns a new UUID on each call.
     */
    String getAndroidId();

    String getBSSID(WifiInfo wifiInfo);

    WifiInfo getConnectionInfo(WifiManager wifiManager);

    int getFrequency(WifiInfo wifiInfo);

    /**
     * The default body ignores the interface and returns random bytes.
     */
    byte[] getHardwareAddress(NetworkInterface networkInterface);

    List<ApplicationInfo> getInstalledApplications(PackageManager packageManager, int i);

    List<PackageInfo> getInstalledPackages(PackageManager packageManager, int i);

    int getIpAddress(WifiInfo wifiInfo);

    @SuppressLint ("MissingPermission")
    String getLine1Number(TelephonyManager telephonyManager);

    String getMacAddress();

    /**
     * The only method declaring a checked exception. Callers of PrivacyApi.getPackageInfo2 must
     * catch it.
     */
    PackageInfo getPackageInfo(
            PackageManager packageManager,
            String str,
            int i) throws PackageManager.NameNotFoundException;

    ClipData getPrimaryClip(ClipboardManager clipboardManager);

    int getRssi(WifiInfo wifiInfo);

    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(ActivityManager activityManager);

    List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager activityManager, int i);

    String getSSID(WifiInfo wifiInfo);

    List<ScanResult> getScanResults(WifiManager wifiManager);

    String getSimOperator(TelephonyManager telephonyManager);

    String getSimOperatorName(TelephonyManager telephonyManager);

    int getSimState(TelephonyManager telephonyManager);

    /**
     * Callers must guard this with an API 26 check.
     */
    @RequiresApi (api = 26)
    int getSimState(TelephonyManager telephonyManager, int i);

    boolean hasPrimaryClip(ClipboardManager clipboardManager);

    boolean isWifiEnabled(WifiManager wifiManager);

    void requestPermissions(
            Activity activity,
            @NonNull String[] strArr,
            int i);

    void setPrimaryClip(ClipboardManager clipboardManager,
            ClipData clipData);
}
