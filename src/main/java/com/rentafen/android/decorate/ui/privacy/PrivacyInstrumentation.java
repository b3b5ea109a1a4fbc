/*
 * Holds back the app's Application.onCreate and sends every activity launch except WebViewActivity
 * to the privacy page until the user accepts the privacy policy. On the first activity launch
 * after acceptance, restoreInstrumentation is called and the deferred onCreate runs.
 */
package com.rentafen.android.decorate.ui.privacy;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

import com.rentafen.android.decorate.common.privacy.PrivacyPolicy;
import com.dortefen.wblog.WLog;

public class PrivacyInstrumentation extends Instrumentation {
    public ActivityHookManager hookManager;
    public Application application;

    // 用户尚未同意隐私政策时才安装钩子
    public static void install(Context context) {
        if (PrivacyPolicy.hasAccept(context)) {
            return;
        }
        // The instance is not kept here; the constructor passes it to attachHooks with no hook
        // specs.
        new PrivacyInstrumentation(new ActivityHookManager());
    }

    public PrivacyInstrumentation(ActivityHookManager activityHookManager, ActivityHookManager.HookSpec... specs) {
        hookManager = activityHookManager;
        hookManager.attachHooks(this,specs);
    }

    // 暂缓 Application.onCreate，等用户同意隐私政策后再调用
    @Override
    public void callApplicationOnCreate(Application app) {
        // Skipping super here is what defers onCreate; the app is stored for newActivity to run
        // later.
        application = app;
    }

    // 未同意隐私政策时只允许打开 WebViewActivity，其余一律打开隐私页
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        if(!PrivacyPolicy.hasAccept(application)) {
            if (WebViewActivity.class.getCanonicalName().equals(className)) {
                return hookManager.createActivity(cl, className, intent);
            } else {
                return hookManager.createActivity(cl, PrivacyActivity.class.getName(), null);
            }
        }
        else{
            // The order matters: unhook first, then run the deferred onCreate, so the app is
            // initialized before the requested activity is created.
            hookManager.restoreInstrumentation();
            verifyApplication(application);
            super.callApplicationOnCreate(application);
            return hookManager.createActivity(cl, className, intent);
        }

    }

    public void verifyApplication(Application application){
        if(application == null){
            WLog.i("ActivityManger","hook rejected as it broke privacy logic");
            // A null app means callApplicationOnCreate never reached this instance, so the process
            // exits.
            Runtime.getRuntime().exit(0);
        }
    }
}
