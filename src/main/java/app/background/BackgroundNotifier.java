/*
 * Shows a short toast with the app name when the app leaves a login screen and no other screen
 * comes forward within half a second. The lifecycle callbacks registered by the constructor drive
 * it: pausing a login activity sets the inBackground flag and posts a delayed task on the
 * main-thread handler, while creating or resuming any activity clears the flag and removes that
 * task. When the task runs it checks the flag again, so only an uninterrupted pause ends in a
 * toast. getInstance keeps one shared notifier, and the only context it holds is the application
 * context.
 */
package app.background;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.dortefen.loginsdk.activity.account.PhoneRetrievePasswordActivity;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.wmda.R;

public class BackgroundNotifier {


    public static final String TAG = "CoverageChecker";
    public static BackgroundNotifier instance;

    /**
     * Bound to the main looper, so notifyTask and the toast it shows run on the UI thread
     * whichever thread called scheduleNotify.
     */
    public final Handler handler;
    public final Runnable notifyTask;
    /**
     * True from a login activity's pause until the next activity creation or resume, and read by
     * notifyTask to decide whether to show the toast.
     */
    public boolean inBackground = false;
    // 勿使用静态变量保存context，否则会出现内存泄露
    public Context appContext;
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            cancelNotify();
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            cancelNotify();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            scheduleNotify(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


    public BackgroundNotifier(Application application) {
        appContext = application.getApplicationContext();
        // Registering here ties the notifier to the lifecycle of every activity in this
        // application.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

        handler = new Handler(Looper.getMainLooper());
        // One Runnable instance is kept so that removeCallbacks can find and drop the exact task
        // posted earlier.
        notifyTask = this::notifyIfInBackground;
    }

    /**
     * 获取单例，首次创建时注册 Activity 生命周期回调
     *
     * @param application {@link Application}
     * @return {@link BackgroundNotifier}
     */
    public static BackgroundNotifier getInstance(Application application) {
        if (instance == null) {
            synchronized (BackgroundNotifier.class) {
                if (instance == null) {
                    instance = new BackgroundNotifier(application);
                }
            }
        }
        // A later call refills the context only when it is null, and an existing context is never
        // replaced by the new application's.
        if (instance.appContext == null) {
            instance.appContext = application.getApplicationContext();
        }
        return instance;
    }

    private void notifyIfInBackground() {
        if (isInBackground()) {
            showBackgroundToast();
        }
    }

    public final synchronized void scheduleNotify(Activity activity) {

        if (!isLoginActivity(activity)) {
            return;
        }

        setInBackground(true);
        // Removing before posting leaves a single pending task, so pausing login screens in quick
        // succession restarts the 500 ms wait instead of queuing several toasts.
        handler.removeCallbacks(notifyTask);
        handler.postDelayed(notifyTask, 500);

    }

    /**
     * 是否属于登录页面
     *
     * @param activity {@link Activity}
     * @return true：属于登录相关页面
     */
    public final synchronized boolean isLoginActivity(Activity activity) {
        if (activity == null) {
            Log.w(TAG, "activity == null, not notify");
            return false;
        }

        String activityName = activity.getClass().getName();

        if (TextUtils.isEmpty(activityName)) {
            Log.w(TAG, "activity name is null, not notify");
            return false;
        }


        // Matches the three named account screens, or any activity whose class name starts with
        // the login package prefix, subpackages included.
        return activity instanceof UserAccountFragmentActivity
                || activity instanceof PhoneDynamicLoginActivity
                || activity instanceof PhoneRetrievePasswordActivity
                || activityName.startsWith("com.dortefen.loginsdk.activity");
    }

    public final boolean isInBackground() {
        return inBackground;
    }

    public final synchronized void cancelNotify() {
        // Acts only when the flag is set, and otherwise the call does nothing, not even the
        // removal.
        if (isInBackground()) {
            setInBackground(false);
            handler.removeCallbacks(notifyTask);
        }
    }

    public final void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public final void showBackgroundToast() {
        // Without a context no toast is shown, and getInstance refills a null context on its next
        // call.
        if (appContext == null) return;
        Toast.makeText(appContext, appContext.getString(R.string.app_name) + "已退至后台运行", Toast.LENGTH_SHORT).show();
    }


}
