/*
 * Asks the server for the newest app version and opens AutoUpdateActivity when that version is
 * newer than the installed one and has a download URL. checkUpdate may first skip the request when
 * the stored upgrade_time falls on today's calendar day. Otherwise it sends the ApiService result
 * to handleVersion and any throwable to logError. handleVersion compares the versions through
 * VersionChecker and launches the update screen via openAutoUpdate, which first checks that the
 * activity is still alive.
 */
package com.rentafen.android.decorate.ui.upgrade.util;

import android.app.Activity;
import android.text.TextUtils;

import com.rentafen.android.decorate.App;
import com.rentafen.android.decorate.ui.upgrade.AutoUpdateActivity;
import com.common.gmacs.utils.GLog;
import com.fenlenia.lib.http.ApiClient;
import com.fenlenia.lib.http.api.ApiService;
import com.fenlenia.lib.http.response.Version;
import com.fenlenia.lib.util.SharedPrefsManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * Description: 检查版本升级工具类
 */
public final class UpdateChecker {

    /**
     * VersionChecker logs under the same literal string, so output from both classes can be
     * filtered together.
     */
    public static final String TAG = "_checkversion_";

    /**
     * 检查升级
     *
     * @param activity activity
     * @param showToast 是否显示结果提示
     * @param isCheckShowCont 为false时每天只检查一次
     */
    public static void checkUpdate(Activity activity, boolean showToast, boolean isCheckShowCont) {

        if (!isCheckShowCont) {
            Calendar currentCalendar = Calendar.getInstance();
            int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
            int currentYear = currentCalendar.get(Calendar.YEAR);

            Calendar lastCheckCalendar = Calendar.getInstance();
            // A missing key gives 0, the epoch, whose year differs from the current one, so a
            // first run goes on to the request.
            lastCheckCalendar.setTimeInMillis(SharedPrefsManager.getInstance(activity).getLong("upgrade_time", 0L));
            int lastCheckDay = lastCheckCalendar.get(Calendar.DAY_OF_YEAR);
            int lastCheckYear = lastCheckCalendar.get(Calendar.YEAR);

            // Both day-of-year and year must match, so the same day-of-year in another year still
            // counts as a new day and triggers the request.
            if ((currentYear == lastCheckYear)
                    && (currentDay - lastCheckDay == 0)) {
                onUpdateDone(showToast, false);
                return;
            }
        }

        ApiClient.createService(ApiService.class)
                .getAppVersion()
                .w(result -> result.assertSuccess())
                .w(result -> result.assertDataNonNull())
                .av(result -> result.getData())
                .o(Schedulers.adO())
                .m(AndroidSchedulers.mainThread()) // 在主线程接收结果
                .b(versionInfo -> handleVersion(showToast, activity, versionInfo), (Throwable e) -> logError(e));
    }

    /**
     * The failure path only logs; onUpdateDone is not called here.
     */
    private static void logError(Throwable e) throws Exception {
        GLog.d(TAG, e);
    }

    private static void handleVersion(boolean showToast, Activity activity, Version updateInfo) throws Exception {
        //接口是否成功相应//
        if (updateInfo == null) {
            GLog.d(TAG, "step 3 updateInfo is null");
            onUpdateDone(showToast, false);
            return;
        }
        //服务器版本号//
        String code = updateInfo.getVersion();
        boolean versionNeedUpgrade = VersionChecker.checkVersion(code);
        if (!versionNeedUpgrade) {//服务器版本号不高于本地版本号时不显示升级//
            GLog.d(TAG, "step 4 version is not need update" + code);
            // Clears the isEnforce flag whenever the server version is not newer than the local
            // one.
            SharedPrefsManager.getInstance(App.get()).putBoolean("isEnforce", false);
            onUpdateDone(showToast, false);

        } else {

            String url = updateInfo.getUrl();//下载地址

            // TextUtils.isEmpty covers both a null URL and an empty one.
            if (TextUtils.isEmpty(url)) {
                GLog.d(TAG, "appDownloadUrl is null");
                onUpdateDone(showToast, false);
            } else {
                openAutoUpdate(new WeakReference<Activity>(activity), updateInfo);
                // hasUpdate is reported as true even when openAutoUpdate skips the launch.
                onUpdateDone(showToast, true);
            }
        }
    }

    private static void openAutoUpdate(WeakReference<Activity> activity, Version result) {
        Activity act = activity.get();
        // Skips the launch when the activity has been collected or is finishing.
        if (act != null && !act.isFinishing()) {
            GLog.d(TAG, "step 5 is goto autoUpdateActivity");
            AutoUpdateActivity.start(act, result);
        }
    }

    private void reset() {
    }

    /**
     * 检查升级结束
     *
     * @param showToast 是否显示结果提示
     * @param hasUpdate 是否有更新版本
     */
    private static void onUpdateDone(boolean showToast, boolean hasUpdate) {
    }

}
