/*
 * Static helpers for a login SDK that convert dp to pixels and read screen, status-bar and
 * navigation-bar sizes. They also describe the app (package name, label, version,
 * signing-certificate MD5), the locale, time zone and network, and build a user-agent string from
 * some of those pieces. getDeviceId and getImei produce identifiers lazily and keep them both in
 * static fields and in LoginPrefs: each checks its field, then the stored value, and only then
 * generates one and writes it back. getImei relies on isFilterKeyword, which checks values against
 * the keyword set from RemoteConfig and sets isFiltered so that later calls can return the cached
 * value. getStatusBarHeight(Activity) caches its first real measurement in shared static state,
 * and further helpers run emulator and root heuristics and show or hide the soft keyboard.
 */
package com.dortefen.loginsdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rentafen.android.decorate.common.privacy.PrivacyApi;
import com.dortefen.loginsdk.log.LOGGER;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import remoteconfig.RemoteConfig;
import login2.LoginPrefs;
import login2.LoginSettings;

/**
 * 设备工具类
 *
 */
@Keep
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";
    /**
     * Last identifier accepted by getImei; it is only returned directly once isFiltered is true,
     * otherwise getImei rereads LoginPrefs.
     */
    private static String mDeviceImei;
    /**
     * Null until the first getDeviceId call fills it, from LoginPrefs or by generating one;
     * nothing in this class resets it.
     */
    private static String mDeviceId;//设备 id 在登录过程中是固定的，建议以缓存方式保存
    /**
     * True until getStatusBarHeight(Activity) has measured a live activity; while true that method
     * re-measures on each call and falls back to 20dp.
     */
    private static boolean USE_CUSTOM_STATUS_BAR_HEIGHT = true;
    /**
     * -1 marks "not yet computed"; it holds pixels once getStatusBarHeight(Activity) has run.
     */
    private static int statusBarHeight = -1;
    /**
     * Set by isFilterKeyword the first time the remote keyword set is non-null; volatile so a
     * value set on one thread is seen by getImei on another.
     */
    private static volatile boolean isFiltered = false;

    /**
     * Looks up the platform dimen resource "status_bar_height"; an identifier of 0 means the
     * resource is absent, and then 0 is returned, as it is on any exception.
     */
    public static int getStatusBarHeight(Context context) {
        try {
            int statusBarHeight = 0;
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = res.getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String encryptionMD5(byte[] data) {

        // Produces lowercase hex with two digits per byte, so a 16-byte MD5 digest yields a
        // 32-character string; if MD5 is unavailable the builder stays empty and "" is returned.
        StringBuilder builder = new StringBuilder();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            byte[] bytes = md5.digest();

            for (int i = 0; i < bytes.length; i++) {
                // toHexString drops the leading zero of small bytes, so for example 0x0A gives "a"
                // and is padded here to "0a" to keep every byte two characters wide.
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 从dip的单位 转成为 px(像素)
     *
     * @param dip
     * @return int
     */
    public static int fromDipToPx(Context context, int dip) {
        // Integer arithmetic: dip * densityDpi is computed first and then divided by 160,
        // truncating. For 20dip at densityDpi 480 the result is 9600 / 160 = 60; at 420 it is 8400
        // / 160 = 52.5, truncated to 52.
        return (int) (dip * context.getResources().getDisplayMetrics().densityDpi / 160);

    }

    /**
     * 从dip的单位 转成为 px(像素)
     *
     * @param dip
     * @return float
     */
    public static float fromDipToPx(Context context, float dip) {
        // The float dip makes the whole expression floating point, so nothing is truncated: 20f at
        // densityDpi 420 gives 52.5.
        return (float) (dip * context.getResources().getDisplayMetrics().densityDpi / 160);

    }

    public static String getAndroidID(Context context) {
        if (context == null)
            return "";
        LoginSettings.isAutoLoginEnabled();
        return "";
    }

    public static String getApplicationId(Context context) {
        try {
            // Returns "" instead of throwing when the context is null or getPackageName fails.
            return context != null ? context.getPackageName() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getApplicationName(Context context) {
        if (context == null)
            return "";
        // Called outside the try, so a context whose getPackageName throws is not caught here.
        String packageName = context.getPackageName();
        String applicationName;
        try {
            PackageManager packageManager = context.getPackageManager();
            // The label comes from the ApplicationInfo of the app's own package; any failure is
            // logged at debug level and yields "".
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            LOGGER.d("DeviceUtils", "Could not retrieve application info", e);
            applicationName = "";
        }
        return applicationName;
    }

    public static String getBrand() {
        return "";
    }

    public static String getCPUSerial() {
        String ret = "0000000000000000";

        // With auto login enabled the serial is not read at all and "" is returned, not the
        // default value.
        if (LoginSettings.isAutoLoginEnabled()) {
            return "";
        }

        String cmd = "cat /proc/cpuinfo";
        InputStream is = null;
        InputStreamReader isrd = null;
        LineNumberReader lnr = null;
        Process pp = null;
        try {
            // Runs "cat /proc/cpuinfo" and scans at most 99 lines (i runs 1..99) for the first one
            // containing "Serial". Any exception is swallowed and the default value above is
            // returned.
            pp = Runtime.getRuntime().exec(cmd);
            is = pp.getInputStream();
            isrd = new InputStreamReader(is);
            lnr = new LineNumberReader(isrd);
            for (int i = 1; i < 100; i++) {
                final String line = lnr.readLine();
                if (line == null) {
                    break;
                } else if (line.contains("Serial")) {
                    // Takes the text after the first colon and trims it, so "Serial : 00ab"
                    // becomes "00ab"; a line with no colon gives indexOf -1, so the whole trimmed
                    // line is kept.
                    ret = line.substring(line.indexOf(":") + 1);
                    ret = ret.trim();
                    break;
                }
            }
        } catch (final Exception ex) {
        } finally {
            // The process is destroyed and all three readers are closed whether the scan
            // succeeded, broke early or threw.
            if (pp != null) {
                pp.destroy();
            }
            StreamCloser.close(lnr, isrd, is);
        }
        return ret;
    }

    public static String getDeivceLanguage() {
        String language = "";
        try {
            // Language code of the JVM default locale, such as "en"; "" if the lookup throws.
            language = Locale.getDefault().getLanguage();
        } catch (Exception ee) {
        }

        return language;
    }

    public static float getDensityScale(Context context) {
        // Scale factor relative to the 160 dpi baseline, kept as a float: densityDpi 480 gives 3.0
        // and 420 gives 2.625.
        return (context.getResources().getDisplayMetrics().densityDpi * 1.0f / 160);
    }

    public static String getDeviceCountry() {
        String country = "";
        try {
            // Country code of the default locale, such as "US"; it can be "" when the locale has
            // no country.
            country = Locale.getDefault().getCountry();
        } catch (Exception ee) {
        }
        return country;
    }

    public static String getDeviceId(Context context) {
        // Resolution order: the static field, then the id stored in LoginPrefs, then the
        // android_id value; the first non-empty one wins and later calls return the field.
        if (mDeviceId == null) {
            String deviceID = LoginPrefs.getDeviceId();//先看看原来的有没有生成过设备id
            if (!TextUtils.isEmpty(deviceID)) {
                mDeviceId = deviceID;
            } else {//没有设备id再走下面的逻辑
                try {
                    // The value is read through PrivacyApi.getSecureString for the key
                    // "android_id" from the context's content resolver.
                    String userId1 = PrivacyApi.getSecureString(context.getContentResolver(), "android_id");
                    // When the value matches the listed constant it is not used; this path ends
                    // with a random UUID as the device id.
                    if ("9774d56d682e549c".equals(userId1)) {//已知的重复 ANDROID_ID 值
                        String userId3 = "";
                        if (!TextUtils.isEmpty(userId3)) {
                            mDeviceId = userId3;
                        } else {
                            mDeviceId = UUID.randomUUID().toString();
                        }
                    } else {//android id没问题的情况下
                        mDeviceId = userId1;
                    }
                } catch (Exception e) {
                    LOGGER.e(TAG, "", e);
                    // Any failure while reading falls back to a random UUID, so a device id is
                    // still produced and stored.
                    mDeviceId = UUID.randomUUID().toString();
                }
                // Persisting here means a later process start picks the id up from LoginPrefs
                // instead of regenerating it.
                LoginPrefs.setDeviceId(mDeviceId);//最后都生成了设备id 进行缓存
            }
        }
        return mDeviceId;
    }

    public static String getDeviceMemory(Context context) {
        String result = "";
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // availMem is the currently available memory in bytes; shifting right by 10 divides by
            // 1024, so 2147483648 bytes becomes "2097152k". Failures yield "".
            long size = memoryInfo.availMem >> 10;
            result = String.valueOf(size) + "k";
        } catch (Exception ee) {
        }
        return result;
    }

    public static String getDisplay(Context cxt) {
        String display = "";
        DisplayMetrics dm = new DisplayMetrics();
        dm = cxt.getResources().getDisplayMetrics();
        int dw = dm.widthPixels;
        int dh = dm.heightPixels;
        // Width first: a 1080 x 2340 portrait screen gives "1080_2340".
        display = dw + "_" + dh;

        LOGGER.d(TAG, display);

        return display;
    }

    public static String getDisplayHxW(Context cxt) {
        String display = "";
        try {
            DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
            int dw = dm.widthPixels;
            int dh = dm.heightPixels;
            // Height first, the reverse of getDisplay: the same screen gives "2340_1080"; if
            // reading the metrics throws, "" is returned.
            display = dh + "_" + dw;

            LOGGER.d(TAG, display);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return display;
    }

    public static Point getDisplayMetrics(Context cxt) {
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics();
        // The Point holds width as x and height as y, taken from the context's resource metrics.
        dm = cxt.getResources().getDisplayMetrics();
        int dw = dm.widthPixels;
        int dh = dm.heightPixels;
        return new Point(dw, dh);
    }

    public static DisplayMetrics getDisplayMetrics() {
        // Returns a fresh, unfilled instance; callers such as getScreenHeight fill it from a
        // display.
        return new DisplayMetrics();
    }

    @SuppressLint("MissingPermission")
    public static String getEmulatorMsg(Context context) {
        // Checks the Build fields in a fixed order and returns the label of the first heuristic
        // that matches, so only one reason is reported even when several fields match; "" means
        // none matched.
        String product = Build.PRODUCT;
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String hardware = Build.HARDWARE;
        String finger = Build.FINGERPRINT;

        // All inspected fields are logged at debug level before any check runs.
        LOGGER.d(TAG, "Build.PRODUCT:" + product + "\nBuild.MANUFACTURER:" + manufacturer + "\n"
                + "Build.BRAND:" + brand + "\nBuild.DEVICE:" + device + "\nBuild.MODEL:" + model + "\n"
                + "Build.HARDWARE:" + hardware + "\nBuild.FINGERPRINT:" + finger);

        if (product.equals("sdk") || product.equals("google_sdk")
                || product.equals("sdk_x86") || product.equals("vbox86p")) {
            return "product_sdk";
        } else if (manufacturer.equals("unknown") || manufacturer.equals("Genymotion")) {
            return "manufacturer_genymotion";
        } else if (brand.equals("generic") || brand.equals("generic_x86")) {
            return "brand_generic";
        } else if (device.equals("generic") || device.equals("generic_x86")
                || device.equals("vbox86p")) {
            return "device_generic";
        } else if (model.equals("sdk") || model.equals("google_sdk")
                || model.equals("Android SDK built for x86")) {
            return "model_sdk";
        } else if (hardware.equals("goldfish") || hardware.equals("vbox86")) {
            return "hardware_goldfish";
        } else if (finger.contains("generic/sdk/generic")
                || finger.contains("generic_x86/sdk_x86/generic_x86")
                || finger.contains("generic/google_sdk/generic")
                || finger.contains("generic/vbox86p/vbox86p")) {
            return "fingerprint_generic";
        }
        return "";
    }

    /**
     * 获取手机唯一标示。初始化的时候执行一次即可，其余地方统一使用缓存数据
     *
     * @param context 上下文
     * @return imei值
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        // The context is not used; the result comes from getImei().
        return getImei();
    }

    public static String getImei() {
        // The cached value is only trusted after isFilterKeyword has seen a non-null remote
        // keyword set; before that every call rereads LoginPrefs and rechecks the value.
        if (!TextUtils.isEmpty(mDeviceImei) && isFiltered) {
            return mDeviceImei;
        }
        String imei = LoginPrefs.getImei();
        // An empty or filtered stored value is replaced by a fresh 32-character hex string from
        // getUUID.
        if (TextUtils.isEmpty(imei) || isFilterKeyword(imei)) {
            imei = getUUID();
        }
        String result;
        // The filter is applied again to the replacement; if getUUID returned null or the new
        // value is filtered, "" is returned and nothing is cached or stored.
        if (!TextUtils.isEmpty(imei) && !isFilterKeyword(imei)) {
            // Lowercased with Locale.US so the result does not change with the device locale
            // before it is cached and persisted.
            result = imei.toLowerCase(Locale.US);
            mDeviceImei = result;
            LoginPrefs.setImei(result);
        } else {
            result = "";
        }
        return result;
    }

    public static String getModel() {
        return "";
    }

    public static int getNavigationBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Resources res = context.getResources();
            // Same lookup as the status-bar height but for "navigation_bar_height"; 0 when the
            // resource is missing or on any exception.
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = res.getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getNetType(Context context) {
        String strNetworkType = null;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // With no active network, or one that is not available, the result stays null and ""
            // is returned.
            if (networkInfo != null && networkInfo.isAvailable()) {

                String _strNetworkType = networkInfo.getTypeName();

                if ("MOBILE".equalsIgnoreCase(_strNetworkType)) {

                    // For mobile networks the extra info is returned instead of "MOBILE"; when it
                    // is absent the result is "MOBILE#[]".
                    String apn = networkInfo.getExtraInfo();
                    if (apn != null) {
                        strNetworkType = apn;
                    } else {
                        strNetworkType = _strNetworkType + "#[]";
                    }

                } else {
                    // Other networks return the type name unchanged, for example "WIFI".
                    strNetworkType = _strNetworkType;
                }
            }
        } catch (Exception e) {
            LOGGER.e(TAG, "getNetType", e);
        }

        LOGGER.d(TAG, "networkType:" + strNetworkType);

        return strNetworkType != null ? strNetworkType : "";
    }

    public static String getOsVersion() {
        try {
            // The release string is URL-encoded as UTF-8 so that it can be placed in a header; a
            // null release makes encode throw, and the catch then returns "-1".
            String osVersion = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");

            osVersion = osVersion != null ? osVersion : "-1";
            return osVersion;
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    public static String getPassportUserAgent() {
        ArrayList<String> parameters = new ArrayList<String>();

        parameters.add("PSDK-A");
        parameters.add("/");
        parameters.add("2.6.1.0");
        parameters.add(" ");
        parameters.add("(");
        parameters.add("Android");
        parameters.add(";");
        parameters.add(getOsVersion());
        parameters.add(";");
        parameters.add(getBrand());
        parameters.add(";");
        parameters.add(getModel());
        parameters.add(";");
        parameters.add("clientType");
        parameters.add(")");
        parameters.add(" ");
        // Name and version come from LoginSettings.appContext; if it is null the name is "" and is
        // skipped, and the version becomes "-1".
        parameters.add(getApplicationName(LoginSettings.appContext));
        parameters.add("/");
        parameters.add(getVersionName(LoginSettings.appContext));

        StringBuilder sb = new StringBuilder();
        for (String elem : parameters) {
            if (TextUtils.isEmpty(elem)) {
                continue;
            }
            // Tokens that fail ContentChecker.checkHeaderValue are URL-encoded as UTF-8; if
            // encoding throws, that token is dropped from the result.
            if (ContentChecker.checkHeaderValue(elem)) {
                sb.append(elem);
            } else {
                try {
                    sb.append(URLEncoder.encode(elem, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public static String getRandomUUID() {
        String uuid;
        try {
            // Canonical 36-character form with hyphens; if generation throws, the current time in
            // milliseconds is used as a string.
            uuid = UUID.randomUUID().toString();
        } catch (Exception e) {
            LOGGER.e(TAG, "get uuid exception : ", e);
            uuid = String.valueOf(System.currentTimeMillis());
        }
        return uuid;
    }

    public static int getScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        try {
            // Fills a fresh DisplayMetrics from the activity's default display; a null activity or
            // any exception yields 0.
            DisplayMetrics dm = DeviceUtils.getDisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        } catch (Exception e) {
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            // Width comes from the WindowManager system service of the given context; a null
            // context or any exception yields 0.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
        }
        return 0;
    }

    public static String getSignMd5Str(Context context) {
        try {
            // Hashes only the first signing certificate with encryptionMD5, giving 32 hex
            // characters. Only NameNotFoundException is caught and turned into ""; other
            // exceptions reach the caller.
            PackageInfo packageInfo = PrivacyApi.getPackageInfo2(context.getPackageManager(), context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            return encryptionMD5(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSignMd5Str(Context context, String packageName) {
        try {
            // Same as the one-argument version but for any installed package name; an unknown
            // package gives "".
            PackageInfo packageInfo = PrivacyApi.getPackageInfo2(context.getPackageManager(), packageName, PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            Signature sign = signs[0];
            return encryptionMD5(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static final String getSimOperatorType(Context context) {
        return "";
    }

    public static int getStatusBarHeight(Activity activity) {
        // Once a live activity has been measured, the cached pixel value is returned without
        // touching the activity.
        if (statusBarHeight != -1 && !USE_CUSTOM_STATUS_BAR_HEIGHT) {
            return statusBarHeight;
        }
        try {
            // The status-bar height is taken as the top of the decor view's visible display frame,
            // and only for a non-null activity that is not finishing.
            if (null != activity && !activity.isFinishing()) {
                Rect stateRect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(stateRect);
                statusBarHeight = stateRect.top;
                // Marks the value as measured so that later calls use the early return.
                USE_CUSTOM_STATUS_BAR_HEIGHT = false;
            }
        } catch (Exception e) {
            LOGGER.d(TAG, "getStatusBarHeight Exception", e);
        }
        if (USE_CUSTOM_STATUS_BAR_HEIGHT) {
            // Fallback when nothing was measured: 20dp converted using LoginSettings.appContext,
            // for example 60px at densityDpi 480. It is recomputed on each call until a
            // measurement succeeds.
            statusBarHeight = fromDipToPx(LoginSettings.appContext, 20);
        }
        return statusBarHeight;
    }

    private static String getStringIP(int ip) {
        int a = ip & 0xff;
        int b = (ip >> 8) & 0xff;
        int c = (ip >> 16) & 0xff;
        int d = (ip >> 24) & 0xff;
        return a + "." + b + "." + c + "." + d;
    }

    public static String getTimeZone() {
        String ss = "";

        try {
            // Short standard-time name of the default time zone (daylight flag false); "" if the
            // lookup throws.
            ss = TimeZone.getDefault().getDisplayName(false,
                    TimeZone.SHORT);
        } catch (Exception ee) {
        }
        return ss;
    }

    public static String getUUID() {
        try {
            String uuid = UUID.randomUUID().toString();
            // Cuts out the hyphens at indices 8, 13, 18 and 23 of the 36-character canonical form,
            // leaving 32 hex characters; on failure null is returned, which getImei treats as
            // empty.
            return uuid.substring(0, 8)
                    + uuid.substring(9, 13)
                    + uuid.substring(14, 18)
                    + uuid.substring(19, 23)
                    + uuid.substring(24);
        } catch (Exception e) {
            LOGGER.e(TAG, "get uuid exception : ", e);
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        String packageName = context.getPackageName();
        int versionCode;
        try {
            // Reads the app's own PackageInfo with no flags. Unlike most helpers here, a
            // NameNotFoundException is rethrown as a RuntimeException rather than mapped to a
            // default.
            PackageInfo packageInfo = PrivacyApi.getPackageInfo2(context.getPackageManager(), packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LOGGER.d("DeviceUtils", "Could not retrieve package info", e);
            throw new RuntimeException(e);
        }
        return versionCode;
    }

    public static String getVersionCodeString(Context context) {
        if (context == null) {
            return "";
        }
        // A null context returns "" before this point, but getVersionCode can still throw.
        int versionCode = getVersionCode(context);
        String versionCodeArray = "";
        char[] charArray = String.valueOf(versionCode).toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (i != charArray.length - 1) {
                versionCodeArray += charArray[i] + ".";
            } else {
                versionCodeArray += charArray[i];
            }
        }
        return versionCodeArray;
    }

    public static String getVersionName(Context context) {
        if (context != null) {
            String packageName = context.getPackageName();
            try {
                PackageInfo packageInfo = PrivacyApi.getPackageInfo2(context.getPackageManager(), packageName, 0);
                // String.valueOf turns a null versionName into "null"; a null context or any
                // failure returns "-1" instead.
                return String.valueOf(packageInfo.versionName);
            } catch (Exception e) {
                LOGGER.d("DeviceUtils", "Could not retrieve package info", e);
            }
        } else {
            LOGGER.d("DeviceUtils", "getVersionName:context == null");
        }
        return "-1";
    }

    public static String getWifiIPAddress(Context context) {
        return "";
    }

    public static String getWifiSSID(Context context) {
        return "";
    }

    public static void hideSoftInputFromWindow(@NonNull Activity activity) {
        // peekDecorView does not create the decor view, so when none exists yet no keyboard call
        // is made.
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            IBinder iBinder = v.getWindowToken();
            hideSoftInputFromWindow(activity, iBinder);
        }
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        try {
            // Below API 23 permissions are granted at install time, so true is returned without
            // checking.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                LOGGER.d("DeviceUtils", "hasPermissions: API version < M, returning true by default");
                return true;
            }

            // Every listed permission must be granted; the first one that is not returns false,
            // and an empty list returns true.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception during the check also ends here and reports true.
        return true;
    }

    /**
     * 校验是否是ROOT设备
     * @return
     */
    public static boolean isDeviceRoot() {
        // Three checks in order, returning true at the first hit: test-keys in the build tags, a
        // known su path that exists, then asking "which su".
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        String[] pathArray = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su"};
        for (String aPathArray : pathArray) {
            if ((new File(aPathArray)).exists()) {
                return true;
            }
        }
        Process process = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            is = process.getInputStream();
            isr = new InputStreamReader(is);
            reader = new BufferedReader(isr);
            // Any output line from "which su" means it found a binary; no output or an exception
            // gives false after the process and readers are closed.
            return reader.readLine() != null;
        } catch (Exception e) {
        } finally {
            if (process != null) {
                process.destroy();
            }
            StreamCloser.close(reader, isr, is);
        }
        return false;
    }

    public static void hideSoftInputFromWindow(@NonNull Context context, IBinder iBinder) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 asks for the keyboard to be hidden without extra conditions; the token is
        // expected to belong to a window that currently has input.
        imm.hideSoftInputFromWindow(iBinder, 0);
    }

    public static void hideSoftInputFromWindow(Context context, EditText editText) {
        if (null != editText && null != context) {
            // Focus is cleared before hiding; if either argument is null nothing is done beyond a
            // debug log.
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            LOGGER.d("DeviceUtils", "EditText Object is null");
        }
    }

    public static void setWindowSecure(Window activity) {
    }

    public static void showSoftInput(@NonNull Context context, @Nullable View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 requests the keyboard for the given view, which should be focused for the
        // request to take effect.
        imm.showSoftInput(view, 0);
    }

    private static boolean isFilterKeyword(String keyword) {
        // Empty or null values always count as filtered, even if no remote keyword set is
        // available.
        boolean filter = TextUtils.isEmpty(keyword);
        HashSet<String> filterWords = RemoteConfig.getFilterKeywords();
        if (null != filterWords) {
            if (filterWords.contains(keyword)) {
                filter = true;
            }
            // Set whenever the remote set is non-null, whether or not the value matched; this is
            // what lets getImei use its cached value on later calls.
            isFiltered = true;
        }
        return filter;
    }

    public static boolean isNetworkAvailable() {
        boolean res = false;
        try {
            // Uses LoginSettings.appContext rather than a passed context; a null context or any
            // failure is logged and gives false.
            ConnectivityManager connectMgr = (ConnectivityManager) LoginSettings.appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                res = true;
            }
        } catch (Exception e) {
            LOGGER.d("DeviceUtils", "isNetworkAvailable:" + e.getMessage());
        }
        return res;
    }

    public static boolean isWifi(Context context) {
        String networkType = getNetType(context);
        // Compares the getNetType result with "WIFI" ignoring case; mobile networks return their
        // extra info or "MOBILE#[]", so they never match.
        if (!TextUtils.isEmpty(networkType) && "WIFI".equalsIgnoreCase(networkType)) {
            return true;
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    public static String getmReallyImei(Context context) {

        if (!TextUtils.isEmpty(mReallyImei)) {
            return mReallyImei;
        }
        String imei = null;
        if (TextUtils.isEmpty(imei)) {
            imei = "-";
        }
        mReallyImei = imei;
        return mReallyImei;
    }

    private static String mReallyImei;
}
