/*
 * Checks whether the app may show notifications and opens the most specific system settings screen
 * available for changing that. openNotificationSettings chooses a route by device brand and SDK
 * level. The routes that start an activity fall back to the app details screen when starting it
 * throws.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.rentafen.android.decorate.common.privacy.PrivacyApi;
import com.dortefen.wblog.WLog;

import java.util.List;

/**
 * 消息检测工具。 帮助用户打开通知栏的设置页面
 */
public class NotificationSettingsUtil {

    public static final String TAG = "NotificationCheckUtil";

    /**
     * 检查消息通知栏是否打开的。 通过{@link NotificationManagerCompat} 检查通知栏的状态。
     *
     * @param mContext 应用访问的上下文
     * @return true：打开。false：关闭
     */

    public static boolean isNotificationEnabled(@NonNull Context mContext) {
        // Delegates to NotificationManagerCompat and logs the result at debug level.
        boolean isEnable = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        WLog.d(TAG, "checkAreNotificationsEnabled: " + isEnable);
        return isEnable;
    }

    public static boolean isIntentResolvable(Intent intent, Context context) {

        // A null intent is false without any query. Otherwise, activities matching under
        // MATCH_DEFAULT_ONLY are counted via PrivacyApi, and true means at least one was found.
        if (intent == null) {
            return false;
        }
        List<ResolveInfo> infos = PrivacyApi.queryIntentActivities2(context.getPackageManager(), intent, PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() > 0;
    }

    public static void openAppDetailSettings(@NonNull Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The data Uri names a fixed package, not the calling app's own package; a failure to
        // start is only printed.
        intent.setData(Uri.parse("package:com.rentafen.android.decorate"));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开APP 的通知界面，若存在的话。不然打开APP 的详细设置页面
     */
    public static void openAppNotificationSettings(@NonNull Activity activity) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");

        String pkg = activity.getApplication().getPackageName();
        int sdk = Build.VERSION.SDK_INT;
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // From Android O the package goes in EXTRA_APP_PACKAGE; older releases read the
        // "app_package" and "app_uid" extras instead.
        if (sdk >= Build.VERSION_CODES.O) {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
        } else {
            intent.putExtra("app_package", pkg);
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }

        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailSettings(activity);
        }
    }

    /**
     * 打开APP的通知栏页面。
     *
     * @param activity 用于打开页面的Activity
     */
    public static void openNotificationSettings(@NonNull Activity activity) {
        String brand = Build.BRAND.toLowerCase();
        // An empty brand, and every brand except the one matched below, goes to the standard
        // notification settings through the fallback.
        if (TextUtils.isEmpty(brand)) {
            openNotificationSettingsFallback(activity);
            return;
        }
        if ("oppo".equalsIgnoreCase(brand)) {
            // On N and later, this brand gets the app details page directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                openAppDetailSettings(activity);
            } else {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.coloros.notificationmanager", "com.coloros.notificationmanager.NotificationCenterActivity");
                // The two vendor component names are tried in order, and the first that resolves
                // is launched. When neither resolves, no screen opens.
                if (!isIntentResolvable(intent, activity)) {
                    intent.setClassName("com.oppo.notification.center", "com.oppo.notification.center.NotificationCenterActivity");
                }
                if (isIntentResolvable(intent, activity)) {
                    try {
                        activity.startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        openAppDetailSettings(activity);
                    }
                }
            }
        } else {
            openNotificationSettingsFallback(activity);
        }
    }

    public static void openNotificationSettingsFallback(@NonNull Activity activity) {
        openAppNotificationSettings(activity);
    }
}
