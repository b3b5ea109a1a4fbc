/*
 * Huawei push supplier for the IPushSupplier interface, reporting type "hw". initPush creates a
 * holder only on EMUI when push is not disabled, and onConnectService needs that holder. It then
 * reads the installed version of package com.huawei.hwid and, when it is below 20603301, connects
 * only if HMS updates are enabled and the network is up. When allowed, it posts an HmsConnectTask
 * to a background thread; the other callbacks do nothing and onIntentArrived returns false.
 */
package push.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rentafen.android.decorate.common.privacy.PrivacyApi;
import com.dortefen.wbpush.PLog;
import com.dortefen.wbpush.PushConfig;
import com.dortefen.wbpush.supplier.IPushSupplier;
import com.dortefen.wbpush.utils.ExecutorUtils;
import com.dortefen.wbpush.utils.PushUtils;

import rom.EmuiChecker;

public final class HuaweiPushSupplier implements IPushSupplier {

    /**
     * Null until initPush passes its checks; onConnectService treats null as push not initialised.
     */
    public HuaweiPushHolder holder;

    @Override
    public final String getPushType() {
        return "hw";
    }

    @Override
    public final boolean onIntentArrived(Activity launcherActivity, Intent intent) {
        return false;
    }

    @Override
    public final void initPush(Context context, PushConfig pushConfig) {
        // Skips holder creation off EMUI or when push is disabled, which later makes
        // onConnectService log that the SDK is not initialized.
        if(!EmuiChecker.isEmui() || EmuiChecker.isPushDisabled()) {
            return;
        }
        holder = new HuaweiPushHolder(context);
    }

    @Override
    public final void onGetDeviceID(Context context, PushConfig pushConfig) {

    }

    @Override
    public final void onPermissionsGranted(Context context) {

    }

    @Override
    public final void onPrivacyGrant(Context context, final boolean hasGrant) {

    }

    @Override
    public final void onConnectService(Activity launcherActivity) {
        PLog.d("Supplier-Huawei", "-------------- start connectHmsService --------------");

        if (!EmuiChecker.isEmui()) {
            PLog.d("Supplier-Huawei", "-------------- not Emui --------------");
        } else {
            PLog.d("Supplier-Huawei", "-------------- is Emui --------------");
            try {
                // This early return also skips the end-of-connect log at the bottom.
                if (launcherActivity == null) {
                    PLog.d("Supplier-Huawei", "传入的launcherActivity为空");
                    return;
                }

                if (holder != null) {
                    boolean allowConnect = true;
                    boolean lowHmsVersion = true;
                    if (EmuiChecker.isEmui()) {
                        PackageManager packageManager = holder.context.getPackageManager();
                        int versionCode;
                        try {
                            // A missing package and a failed lookup both give version 0, which
                            // counts as low.
                            PackageInfo info = PrivacyApi.getPackageInfo(packageManager, "com.huawei.hwid", 0);
                            if (info != null) {
                                versionCode = info.versionCode;
                            } else {
                                versionCode = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            versionCode = 0;
                        }
                        // Example: versionCode 20603300 is low, 20603301 is not.
                        lowHmsVersion = versionCode < 20603301;
                    }
                    // 低版本 HMS 只在允许更新且有网络时连接
                    if (lowHmsVersion && (!PushUtils.ENABLE_UPDATE_HMS
                            || !PushUtils.isNetworkConnected(launcherActivity.getApplicationContext()))) {
                        // Example: a low version with updates enabled but no network is refused; a
                        // version at or above the threshold connects regardless of network or
                        // update setting.
                        allowConnect = false;
                    }
                    PLog.d("Supplier-Huawei", "isAllowConnect = " + allowConnect);
                    if (allowConnect) {
                        // The token fetch runs off the calling thread, so this method returns
                        // right after posting.
                        ExecutorUtils.getInstance().runOnBackgroundThread(new HmsConnectTask(this, launcherActivity));
                    }
                } else {
                    PLog.d("Supplier-Huawei", "Push SDK is not initialized");
                }
            } catch (Exception e) {
                // Exceptions here are logged at debug level and not rethrown.
                PLog.d("Supplier-Huawei", "connectHmsService : " + e.toString());
            }
        }

        PLog.d("Supplier-Huawei", "-------------- end connectHmsService --------------");
    }
}
