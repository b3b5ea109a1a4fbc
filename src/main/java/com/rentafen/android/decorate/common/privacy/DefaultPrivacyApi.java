/*
 * Supplies the static bodies that the default methods of PrivacyApiService call, each taking the
 * calling service as its first argument. Most methods write their own name to WLog under
 * PrivacyApiService.LOG_TAG and then forward to the matching Android call; a few forward without
 * logging. The identifier getters do not read the device: the Android ID and hardware or MAC
 * address come from fresh random data, the serial is Build.UNKNOWN, and IMEI, MEID, device ID,
 * subscriber ID, SIM serial and last location come back as null. The class holds no fields, so a
 * random getter gives a different value on each call.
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
import android.os.Build;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.dortefen.wblog.WLog;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Default bodies for {@link PrivacyApiService}: each access is logged and
 * sensitive identifiers are replaced by empty or random values.
 */
public final class DefaultPrivacyApi {

    /**
     * Forwards straight to the package manager and, unlike most methods here, writes no log entry.
     */
    public static List<ResolveInfo> queryIntentActivities(PrivacyApiService self,
            PackageManager packageManager, Intent intent, int flags) {
        return packageManager.queryIntentActivities(intent, flags);
    }

    /**
     * The annotation only silences the permission lint check; the platform still checks location
     * permission when the forwarded call runs.
     */
    @SuppressLint("MissingPermission")
    public static void requestLocationUpdates(PrivacyApiService self,
            LocationManager locationManager,
            @NonNull String provider, long minTime, float minDistance,
            @NonNull LocationListener locationListener) {
        // Logging comes before the forwarded call, so the access is recorded even when that call
        // throws; the same order holds in every logging method here.
        WLog.i(PrivacyApiService.LOG_TAG, "requestLocationUpdates");
        locationManager.requestLocationUpdates(
                provider, minTime, minDistance, locationListener);
    }

    public static void requestPermissions(PrivacyApiService self,
            Activity activity, @NonNull String[] permArray, int requestCode) {
        WLog.i(PrivacyApiService.LOG_TAG, "requestPermissions");
        // ActivityCompat is used so the request behaves consistently on API levels with and
        // without runtime permissions.
        ActivityCompat.requestPermissions(activity, permArray, requestCode);
    }

    @SuppressLint("MissingPermission")
    public static void requestSingleUpdate(PrivacyApiService self,
            LocationManager locationManager,
            @NonNull String provider,
            @NonNull LocationListener locationListener,
            @Nullable Looper looper) {
        WLog.i(PrivacyApiService.LOG_TAG, "requestSingleUpdate");
        locationManager.requestSingleUpdate(provider, locationListener, looper);
    }

    public static void setPrimaryClip(PrivacyApiService self,
            ClipboardManager clipboardManager, ClipData clipData) {
        WLog.i(PrivacyApiService.LOG_TAG, "setPrimaryClip");
        // This is a real write to the system clipboard; no value is substituted.
        clipboardManager.setPrimaryClip(clipData);
    }

    @SuppressLint ("MissingPermission")
    public static List<CellInfo> getAllCellInfo(PrivacyApiService self,
            TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getAllCellInfo");
        // The cell list is the telephony manager's own result, passed back unchanged.
        return telephonyManager.getAllCellInfo();
    }

    public static String getAndroidId(PrivacyApiService self) {
        WLog.i(PrivacyApiService.LOG_TAG, "getAndroidId");
        // A new random UUID string is made on every call, so two reads of the Android ID within
        // one process already differ.
        return UUID.randomUUID().toString();
    }

    public static String getBSSID(PrivacyApiService self, WifiInfo wifiInfo) {
        WLog.i(PrivacyApiService.LOG_TAG, "getBSSID");
        // Wi-Fi details such as BSSID, frequency, IP address, RSSI and SSID are forwarded
        // unchanged, only logged.
        return wifiInfo.getBSSID();
    }

    @SuppressLint ("MissingPermission")
    public static CellLocation getCellLocation(PrivacyApiService self,
            TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getCellLocation");
        return telephonyManager.getCellLocation();
    }

    public static int getCid(PrivacyApiService self, GsmCellLocation gsmCellLocation) {
        WLog.i(PrivacyApiService.LOG_TAG, "getCid");
        // Cell ID and LAC come from the caller's GsmCellLocation as is.
        return gsmCellLocation.getCid();
    }

    public static WifiInfo getConnectionInfo(PrivacyApiService self, WifiManager wifiManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getConnectionInfo");
        return wifiManager.getConnectionInfo();
    }

    public static String getDeviceId(PrivacyApiService self, TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getDeviceId");
        // Returns null without touching the telephony manager, so callers must treat the device ID
        // as absent and guard against null.
        return null;
    }

    public static int getFrequency(PrivacyApiService self, WifiInfo wifiInfo) {
        WLog.i(PrivacyApiService.LOG_TAG, "getFrequency");
        return wifiInfo.getFrequency();
    }

    public static byte[] getHardwareAddress(PrivacyApiService self, NetworkInterface networkInterface) {
        WLog.i(PrivacyApiService.LOG_TAG, "getHardwareAddress");
        // The bytes come from RandomMacGenerator, not from the interface: six random bytes with
        // the lowest bit of the first byte cleared, new on every call.
        return RandomMacGenerator.randomMacBytes();
    }

    public static String getImei(PrivacyApiService self, TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getImei");
        // Null, as with getDeviceId.
        return null;
    }

    public static List<ApplicationInfo> getInstalledApplications(PrivacyApiService self,
            PackageManager packageManager, int flags) {
        WLog.i(PrivacyApiService.LOG_TAG, "getInstalledApplications");
        // The installed application and package lists are the real platform results.
        return packageManager.getInstalledApplications(flags);
    }

    public static List<PackageInfo> getInstalledPackages(PrivacyApiService self,
            PackageManager packageManager, int flags) {
        WLog.i(PrivacyApiService.LOG_TAG, "getInstalledPackages");
        return packageManager.getInstalledPackages(flags);
    }

    public static int getIpAddress(PrivacyApiService self, WifiInfo wifiInfo) {
        WLog.i(PrivacyApiService.LOG_TAG, "getIpAddress");
        return wifiInfo.getIpAddress();
    }

    public static int getLac(PrivacyApiService self, GsmCellLocation gsmCellLocation) {
        WLog.i(PrivacyApiService.LOG_TAG, "getLac");
        return gsmCellLocation.getLac();
    }

    @SuppressLint ("MissingPermission")
    public static Location getLastKnownLocation(PrivacyApiService self,
            LocationManager locationManager, String provider) {
        WLog.i(PrivacyApiService.LOG_TAG, "getLastKnownLocation");
        // Forwards to the platform, which can return null when the provider has no cached fix.
        return locationManager.getLastKnownLocation(provider);
    }

    public static Location getLastLocation(PrivacyApiService self, LocationManager locationManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getLastLocation");
        // A constant null, unlike getLastKnownLocation, which forwards to the platform.
        return null;
    }

    @SuppressLint ("MissingPermission")
    public static String getLine1Number(PrivacyApiService self, TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getLine1Number");
        // The phone number is forwarded from the platform, not replaced.
        return telephonyManager.getLine1Number();
    }

    public static String getMacAddress(PrivacyApiService self) {
        WLog.i(PrivacyApiService.LOG_TAG, "getMacAddress");
        // Capacity 18 fits the 17 characters of six two-digit hex pairs joined by five colons.
        final StringBuilder mac = new StringBuilder(18);
        final byte[] macBytes = RandomMacGenerator.randomMacBytes();
        for (byte b : macBytes) {
            // The colon goes before every pair except the first, so the result has no leading or
            // trailing separator.
            if (mac.length() > 0) {
                mac.append(":");
            }
            // %02x pads to two lowercase digits and prints a negative byte as its unsigned value:
            // byte -2 becomes fe, 10 becomes 0a.
            mac.append(String.format("%02x", b));
        }
        // For bytes {-2, 10, 0, 127, -128, 1} the result is fe:0a:00:7f:80:01.
        return mac.toString();
    }

    public static String getMeid(PrivacyApiService self, TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getMeid");
        // Null, as with getDeviceId and getImei.
        return null;
    }

    public static List<NeighboringCellInfo> getNeighboringCellInfo(PrivacyApiService self,
            TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getNeighboringCellInfo");
        // A new empty list on every call, so callers can iterate without a null check and changes
        // to it never reach a later call.
        return new ArrayList<>();
    }

    public static PackageInfo getPackageInfo(PrivacyApiService self,
            PackageManager packageManager, String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        // No log entry; NameNotFoundException from the package manager passes straight to the
        // caller.
        return packageManager.getPackageInfo(packageName, flags);
    }

    public static ClipData getPrimaryClip(PrivacyApiService self, ClipboardManager clipboardManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getPrimaryClip");
        // Reads the real clipboard contents; only the access is logged.
        return clipboardManager.getPrimaryClip();
    }

    public static int getRssi(PrivacyApiService self, WifiInfo wifiInfo) {
        WLog.i(PrivacyApiService.LOG_TAG, "getRssi");
        return wifiInfo.getRssi();
    }

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(PrivacyApiService self,
            ActivityManager activityManager) {
        // Forwards without logging, as getRunningTasks does.
        return activityManager.getRunningAppProcesses();
    }

    public static String getSSID(PrivacyApiService self, WifiInfo wifiInfo) {
        WLog.i(PrivacyApiService.LOG_TAG, "getSSID");
        return wifiInfo.getSSID();
    }

    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(PrivacyApiService self,
            ActivityManager activityManager, int maxNum) {
        return activityManager.getRunningTasks(maxNum);
    }

    public static List<ScanResult> getScanResults(PrivacyApiService self, WifiManager wifiManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getScanResults");
        return wifiManager.getScanResults();
    }

    public static String getSerial(PrivacyApiService self) {
        WLog.i(PrivacyApiService.LOG_TAG, "getSerial");
        // Build.UNKNOWN is the platform's placeholder string, so callers get the same value the
        // system uses for an unknown build field.
        return Build.UNKNOWN;
    }

    public static String getSimOperator(PrivacyApiService self, TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getSimOperator");
        return telephonyManager.getSimOperator();
    }

    public static String getSimOperatorName(PrivacyApiService self, TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getSimOperatorName");
        return telephonyManager.getSimOperatorName();
    }

    @SuppressLint ("MissingPermission")
    public static String getSimSerialNumber(PrivacyApiService self, TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getSimSerialNumber");
        // The annotation has no effect on the result: null is returned without calling the
        // telephony manager.
        return null;
    }

    public static int getSimState(PrivacyApiService self, TelephonyManager telephonyManager) {
        // SIM state is forwarded without a log entry, in both overloads.
        return telephonyManager.getSimState();
    }

    /**
     * RequiresApi is only a lint hint; on a device below API 26 the slot overload of
     * TelephonyManager.getSimState is absent and the call fails at run time.
     */
    @RequiresApi (api = 26)
    public static int getSimState(PrivacyApiService self, TelephonyManager telephonyManager, int slotIndex) {
        return telephonyManager.getSimState(slotIndex);
    }

    public static String getSubscriberId(PrivacyApiService self, TelephonyManager telephonyManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "getSubscriberId");
        // Null, like the other telephony identifiers here.
        return null;
    }

    public static boolean hasPrimaryClip(PrivacyApiService self, ClipboardManager clipboardManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "hasPrimaryClip");
        // Only reports whether a clip is present; the clip itself is not read.
        return clipboardManager.hasPrimaryClip();
    }

    public static boolean isWifiEnabled(PrivacyApiService self, WifiManager wifiManager) {
        WLog.i(PrivacyApiService.LOG_TAG, "isWifiEnabled");
        // Wi-Fi on/off state is forwarded unchanged.
        return wifiManager.isWifiEnabled();
    }
}
