/*
 * Collects app and device facts into public static fields and hands out a device id that persists
 * across launches. init fills the fields in one pass, calling the helper methods below, and any
 * exception stops that pass, leaving later fields at their earlier values. getDeviceId keeps its
 * id in SpCache, so later calls and later launches get the same value, while uuid is regenerated
 * on each init.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.rentafen.android.decorate.common.privacy.PrivacyApi;
import com.dortefen.house.unify.App;
import com.dortefen.wblog.WLog;

import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceInfo {

    public static final String TAG = "PhoneInfo";

    public static int versionCode;

    public static String versionName;

    public static String appChannel;

    public static String platform;

    public static String channel;

    public static String deviceId;

    public static String androidId;

    public static String deviceSerial;

    private static final String KEY_DEVICE_ID = "rentafen-phone-devid";

    public static String deviceModel;

    public static String osVersion;

    public static String uuid;

    public static String deviceIdCache;

    public static String buildDescription;

    public static boolean isMiui;

    public static String brand;

    public static String fallbackValue = "0";

    public static String primaryCpuAbi;

    public static Context appContext;

    public static String getAndroidId(Context context) {
        // Reads the secure ANDROID_ID through PrivacyApi; one fixed value is mapped to the empty
        // string so that getDeviceId treats it as absent.
        String androidId = PrivacyApi.getSecureString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if ("9774d56d682e549c".equals(androidId)) {
            androidId = "";
        }
        return androidId;
    }


    public static String getBuildDescription() {
        String description;
        try {
            // Build's getString is not public, so it is located with getDeclaredMethod and opened
            // with setAccessible. Any lookup or invoke failure is logged and yields "unknown".
            Method method = Build.class.getDeclaredMethod("getString", String.class);
            method.setAccessible(true);
            description = (String) method.invoke(new Build(), "ro.build.description");
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
            description = "unknown";
        }
        return description;
    }

    /**
     * Order of preference is a stored id, then the Android id, then a random UUID. Whichever is
     * chosen is written back under KEY_DEVICE_ID, so a stored value wins on every later call.
     */
    public static String getDeviceId(Context context) {
        SpCache sp = SpCache.getInstance(context);
        String deviceId = sp.getString(KEY_DEVICE_ID, "");

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getAndroidId(context);
        }


        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateUuid();
        }


        sp.putString(KEY_DEVICE_ID, deviceId);
        return deviceId;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Stores the context in appContext and must run before the static fields are read. Fields
     * after a step that throws stay null, zero or false.
     */
    public static void init(Context context, String channelId) {
        appContext = context;
        PackageManager pm = context.getPackageManager();
        try {
            appChannel = channelId;

            PackageInfo info = PrivacyApi.getPackageInfo2(pm, context.getPackageName(), 0);
            if (info != null) {
                versionName = info.versionName;
                versionCode = info.versionCode;
            }

            platform = "android";

            channel = App.isDebug() ? "debug" : ApkMetaUtils.getChannelOrDefault(context,"rentafen");
            // deviceId and deviceIdCache receive the same string here.
            deviceIdCache = deviceId = getDeviceId(context);
            deviceSerial = PrivacyApi.getMacAddress2();

            androidId = getAndroidId(context);
            uuid = generateUuid();

            deviceModel = "Android-" + Build.MODEL;
            osVersion = Build.VERSION.RELEASE;
            buildDescription = getBuildDescription();
            isMiui = isMiui(context);

            brand = Build.BRAND.toLowerCase();
            // primaryCpuAbi is read by reflection from the ApplicationInfo of a fixed package
            // name. If that package is not found or the field is missing, the exception is logged
            // and primaryCpuAbi keeps its prior value.
            ApplicationInfo appInfo = pm.getApplicationInfo(
                    "com.rentafen.android.decorate",PackageManager.GET_SHARED_LIBRARY_FILES);
            primaryCpuAbi = (String) ApplicationInfo.class.getField("primaryCpuAbi").get(appInfo);
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
        }
    }

    public static boolean isMiui(Context context) {
        boolean mIsMiui = false;
        try {
            PackageManager pm = context.getPackageManager();
            // True only when both fixed packages are installed. getApplicationInfo throws for a
            // missing one, which the catch logs before false is returned.
            ApplicationInfo miuiHome = pm.getApplicationInfo("com.miui.home", 0);
            ApplicationInfo miuiXmsf = pm.getApplicationInfo("com.xiaomi.xmsf", 0);
            if(miuiHome != null && miuiXmsf != null) mIsMiui = true;
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage());
        }
        return mIsMiui;
    }

    public static boolean isOppo() {
        String brand = Build.BRAND.toLowerCase();
        return !TextUtils.isEmpty(brand) && "oppo".equalsIgnoreCase(brand);
    }
}
