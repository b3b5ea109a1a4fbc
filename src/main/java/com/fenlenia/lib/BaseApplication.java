/*
 * Application base that records itself statically once its context is attached and, only in the
 * process named after the package, creates the shared AccountManager and initialises DeviceInfo.
 * Elsewhere getAccountManager returns null. getProcessNameCompat finds the process name on any API
 * level, falling back to "unknown".
 */
package com.fenlenia.lib;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.fenlenia.lib.util.DeviceInfo;

import java.util.List;

public class BaseApplication extends MultiDexApplication {

    protected static BaseApplication sInstance;
    protected static AccountManager mAccountManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

        // Set here so get() works before onCreate, which AccountManager needs through
        // storeAccount.
        sInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (isUiProcess()) {
            onUiApplicationCreate();
        }
    }

    protected void onUiApplicationCreate() {
        mAccountManager = new AccountManager(this);
        DeviceInfo.init(this, "a-ajlz");
    }

    public static AccountManager getAccountManager() {
        return mAccountManager;
    }

    public static BaseApplication get() {
        return sInstance;
    }

    protected boolean isUiProcess() {
        // Android names the main process after the package, so secondary processes and the
        // "unknown" fallback both give false.
        return TextUtils.equals(getPackageName(), getProcessNameCompat());
    }

    /**
     * getProcessName() 仅在 Android P 及以上可用，
     * 低版本通过 ActivityManager 查找当前进程名。
     */
    public String getProcessNameCompat() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            return getProcessName();
        }
        // Before P, the running-process list is searched for the entry whose pid matches this
        // process.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return "unknown";
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return "unknown";
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if(appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "unknown";
    }

}
