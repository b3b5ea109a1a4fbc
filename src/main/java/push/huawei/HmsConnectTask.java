/*
 * Background task that fetches a Huawei push token only when the given activity was started as the
 * launcher entry, meaning its intent has action MAIN and a LAUNCHER category, both compared
 * ignoring case. It reads the app id from the AGConnect config, asks HmsInstanceId for a token
 * with scope "HCM", and passes a non-empty token to PushTokenDispatcher under type "hw". Every
 * other case only logs, and exceptions are caught and logged.
 */
package push.huawei;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.dortefen.wbpush.ExceptionLogger;
import com.dortefen.wbpush.PLog;

import dispatch.PushTokenDispatcher;

import java.util.Iterator;
import java.util.Set;

public final class HmsConnectTask implements Runnable {

    public final HuaweiPushSupplier supplier;
    public final Activity launcherActivity;

    public HmsConnectTask(HuaweiPushSupplier supplier, Activity launcherActivity) {
        this.supplier = supplier;
        this.launcherActivity = launcherActivity;
    }

    @Override
    public final void run() {
        Activity activity = launcherActivity;
        try {
            PLog.d("Supplier-Huawei", "connectHmsService run launcherActivity=" + activity);
            // A null activity ends the task without any log.
            if (activity != null) {
                Intent intent = activity.getIntent();
                String action = intent.getAction();
                Set<String> categories = intent.getCategories();
                if (action != null && action.equalsIgnoreCase("android.intent.action.MAIN")) {
                    if (categories != null) {
                        // 只有从桌面启动的页面才获取token
                        boolean isLauncher = false;
                        Iterator<String> iterator = categories.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().equalsIgnoreCase("android.intent.category.LAUNCHER")) {
                                isLauncher = true;
                                break;
                            }
                        }
                        PLog.d("Supplier-Huawei", "connectHmsService run isLaucncher=" + isLauncher);
                        if (isLauncher) {
                            String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
                            PLog.d("Supplier-Huawei", "hms appid :" + appId);
                            // Called on the background thread that HuaweiPushSupplier posts this
                            // task to.
                            String token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                            PLog.d("Supplier-Huawei", "hms getToken :" + token);
                            // A null or empty token is not dispatched and no error is logged.
                            if (!TextUtils.isEmpty(token)) {
                                PushTokenDispatcher.getInstance().onTokenArrive("hw", token, true);
                            }
                            // Returns here whether or not a token arrived, so the non-launcher
                            // error below is skipped.
                            return;
                        }
                        PLog.e("Supplier-Huawei", "categories is not  CATEGORY_LAUNCHER");
                        return;
                    }
                    // Reached only when categories is null; a non-null set without LAUNCHER
                    // returned above.
                    PLog.e("Supplier-Huawei", "categories is null ");
                } else {
                    PLog.e("Supplier-Huawei", "action is null or actionName is not ACTION_MAIN");
                }
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("connectHmsService exception:"), "Supplier-Huawei");
        }
    }
}
