/*
 * Gives callers one static entry point for device, network, location, clipboard, permission and
 * package queries. Nearly every method passes its arguments unchanged to the PrivacyApiService
 * from getService, PrivacyApiProxy.INSTANCE, so each result is whatever that instance implements,
 * falling back to the interface defaults for methods it does not override. The three settings
 * readers intercept only the name "android_id" and send any other name to the real Settings table.
 * getUuid instead goes through PrivacyApiAccessCache, and init hands the context to that cache.
 */
package com.rentafen.android.decorate.common.privacy;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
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
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.util.DateUtils;

import java.net.NetworkInterface;
import java.util.List;
import java.util.UUID;

public class PrivacyApi {

    public static final String TAG = "PrivacyApi";

    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses2(ActivityManager activityManager) {
        return getService().getRunningAppProcesses(activityManager);
    }

    public static List<ActivityManager.RunningTaskInfo> getRunningTasks2(ActivityManager activityManager, int maxNum) {
        return getService().getRunningTasks(activityManager, maxNum);
    }

    public static String getSSID2(WifiInfo wifiInfo) {
        return getService().getSSID(wifiInfo);
    }

    public static List<ScanResult> getScanResults2(WifiManager wifiManager) {
        return getService().getScanResults(wifiManager);
    }

    /**
     * Returns what the service gives for the serial; through the interface default that is
     * Build.UNKNOWN.
     */
    public static String getSerial() {
        return getService().getSerial();
    }

    public static String getSimOperator2(TelephonyManager telephonyManager) {
        return getService().getSimOperator(telephonyManager);
    }

    public static String getSimOperatorName2(TelephonyManager telephonyManager) {
        return getService().getSimOperatorName(telephonyManager);
    }

    /**
     * Through the service default this is null, so callers must handle a null SIM serial.
     */
    public static String getSimSerialNumber(TelephonyManager telephonyManager) {
        return getService().getSimSerialNumber(telephonyManager);
    }

    public static int getSimState3(TelephonyManager telephonyManager) {
        return getService().getSimState(telephonyManager);
    }

    /**
     * Build.VERSION_CODES.O is 26, the same level required by the service overload it calls.
     */
    @RequiresApi (api = Build.VERSION_CODES.O)
    public static int getSimState2(TelephonyManager telephonyManager, int slotIndex) {
        return getService().getSimState(telephonyManager, slotIndex);
    }

    public static String getSecureString(ContentResolver contentResolver, String name) {
        // Only an exact, case-sensitive match on "android_id" returns the service's value; a null
        // name fails TextUtils.equals and is read from Settings.Secure, as is "ANDROID_ID".
        if (TextUtils.equals(name, "android_id")) {
            return getService().getAndroidId();
        }
        return Settings.Secure.getString(contentResolver, name);
    }

    public static String getGlobalString(ContentResolver contentResolver, String name) {
        // Same interception as getSecureString, applied to the Global table even though the
        // Android ID is a Secure setting.
        if (TextUtils.equals(name, "android_id")) {
            return getService().getAndroidId();
        }
        return Settings.Global.getString(contentResolver, name);
    }

    public static String getSystemString(ContentResolver contentResolver, String name) {
        // Same interception again, for the System table.
        if (TextUtils.equals(name, "android_id")) {
            return getService().getAndroidId();
        }
        return Settings.System.getString(contentResolver, name);
    }

    public static String getImei(TelephonyManager telephonyManager) {
        return getService().getImei(telephonyManager);
    }

    public static String getUuid() {
        // Passes the key "uuid", Long.MAX_VALUE and generateUuid as the function that produces a
        // value for a key; unlike getAndroidId2, this goes through the cache rather than the
        // service.
        return PrivacyApiAccessCache.INSTANCE.getString(
                "uuid", Long.MAX_VALUE, PrivacyApi::generateUuid);
    }

    public static boolean hasPrimaryClip2(ClipboardManager clipboardManager) {
        return getService().hasPrimaryClip(clipboardManager);
    }

    public static void init(Context context) {
        // getUuid reads through the same PrivacyApiAccessCache class that this initialises.
        PrivacyApiAccessCache.init(context);
    }

    public static boolean isWifiEnabled(WifiManager wifiManager) {
        return getService().isWifiEnabled(wifiManager);
    }

    public static String generateUuid(String key) {
        // The result is the 36-character UUID text, a dash, then the current time formatted by
        // DateUtils with pattern yyyyMMddhhmmss; the random part makes two results from the same
        // second very unlikely to match.
        return UUID.randomUUID() + "-"
                + DateUtils.formatTimestamp(System.currentTimeMillis(), "yyyyMMddhhmmss");
    }

    public static List<ResolveInfo> queryIntentActivities2(PackageManager packageManager, Intent intent, int flags) {
        return getService().queryIntentActivities(packageManager, intent, flags);
    }

    public static void requestLocationUpdates(
            LocationManager locationManager,
            @NonNull String provider,
            long minTime,
            float minDistance,
            @NonNull LocationListener locationListener) {
        // All arguments, including the listener, reach the service unchanged; no location values
        // are altered here.
        getService().requestLocationUpdates(locationManager, provider, minTime, minDistance, locationListener);
    }

    public static void requestPermissions2(Activity activity, @NonNull String[] permissions, int requestCode) {
        // The request goes through the service, so it is logged by the default before
        // ActivityCompat is called.
        getService().requestPermissions(activity, permissions, requestCode);
    }

    public static void requestSingleUpdate(
            LocationManager locationManager,
            @NonNull String provider,
            @NonNull LocationListener locationListener,
            @Nullable Looper looper) {
        getService().requestSingleUpdate(locationManager, provider, locationListener, looper);
    }

    public static void setPrimaryClip2(ClipboardManager clipboardManager, ClipData clipData) {
        getService().setPrimaryClip(clipboardManager, clipData);
    }

    public static List<CellInfo> getAllCellInfo(TelephonyManager telephonyManager) {
        return getService().getAllCellInfo(telephonyManager);
    }

    /**
     * Each call asks the service again; through the default a new random UUID comes back every
     * time, unlike the cached getUuid.
     */
    public static String getAndroidId2() {
        return getService().getAndroidId();
    }

    public static String getBSSID2(WifiInfo wifiInfo) {
        return getService().getBSSID(wifiInfo);
    }

    public static CellLocation getCellLocation(TelephonyManager telephonyManager) {
        return getService().getCellLocation(telephonyManager);
    }

    public static int getCid(GsmCellLocation gsmCellLocation) {
        return getService().getCid(gsmCellLocation);
    }

    public static WifiInfo getConnectionInfo2(WifiManager wifiManager) {
        return getService().getConnectionInfo(wifiManager);
    }

    public static String getMeid(TelephonyManager telephonyManager) {
        return getService().getMeid(telephonyManager);
    }

    public static int getFrequency2(WifiInfo wifiInfo) {
        return getService().getFrequency(wifiInfo);
    }

    public static byte[] getHardwareAddress2(NetworkInterface networkInterface) {
        // Through the service default this is six random bytes, not the interface's real address.
        return getService().getHardwareAddress(networkInterface);
    }

    public static String getDeviceId(TelephonyManager telephonyManager) {
        return getService().getDeviceId(telephonyManager);
    }

    public static List<ApplicationInfo> getInstalledApplications2(PackageManager packageManager, int flags) {
        return getService().getInstalledApplications(packageManager, flags);
    }

    public static List<PackageInfo> getInstalledPackages2(PackageManager packageManager, int flags) {
        return getService().getInstalledPackages(packageManager, flags);
    }

    public static int getIpAddress2(WifiInfo wifiInfo) {
        return getService().getIpAddress(wifiInfo);
    }

    public static int getLac(GsmCellLocation gsmCellLocation) {
        return getService().getLac(gsmCellLocation);
    }

    public static Location getLastKnownLocation(LocationManager locationManager, String provider) {
        return getService().getLastKnownLocation(locationManager, provider);
    }

    public static Location getLastLocation(LocationManager locationManager) {
        return getService().getLastLocation(locationManager);
    }

    public static String getLine1Number2(TelephonyManager telephonyManager) {
        return getService().getLine1Number(telephonyManager);
    }

    public static String getMacAddress2(){
        // Through the service default this is a random colon-separated hex string such as
        // fe:0a:00:7f:80:01, different on each call.
        return getService().getMacAddress();
    }

    public static String getWifiMacAddress(WifiInfo wifiInfo) {
        // Routes to getMacAddress2, so the Wi-Fi MAC is the same kind of value as the plain MAC
        // lookup.
        return getMacAddress2();
    }

    public static String getSubscriberId(TelephonyManager telephonyManager) {
        return getService().getSubscriberId(telephonyManager);
    }

    public static List<NeighboringCellInfo> getNeighboringCellInfo(TelephonyManager telephonyManager) {
        return getService().getNeighboringCellInfo(telephonyManager);
    }

    public static PackageInfo getPackageInfo2(
            PackageManager packageManager,
            String packageName,
            int flags) throws PackageManager.NameNotFoundException {
        // NameNotFoundException from the service passes through to the caller.
        return getService().getPackageInfo(packageManager, packageName, flags);
    }

    public static ClipData getPrimaryClip2(ClipboardManager clipboardManager) {
        return getService().getPrimaryClip(clipboardManager);
    }

    public static PrivacyApiService getService() {
        // Each delegating method calls this on every use, so all of them reach the same
        // PrivacyApiProxy.INSTANCE.
        return PrivacyApiProxy.INSTANCE;
    }

    public static int getRssi2(WifiInfo wifiInfo){
        return getService().getRssi(wifiInfo);
    }
}
