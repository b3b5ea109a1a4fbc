package com.dortefen.loginsdk.alert;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import com.dortefen.loginsdk.views.base.CommonDialog2;

/** The confirm dialogs a login page asks with (one at a time). */
public class AlertBusiness {

    private static WeakReference<Activity> resumed = new WeakReference<>(null);
    private Dialog dialog;

    /** Keeps the page in front, for the dialogs that a passport answer asks for with no page in hand. */
    public static void watch(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                resumed = new WeakReference<>(activity);
            }

            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** A dialog over the page in front, its body built there by the factory. */
    public void showDialog(String title, String positiveText, String negativeText, IDialogCallback callback,
                           ViewFactory factory) {
        Activity activity = resumed.get();
        if (activity != null && !activity.isFinishing()) {
            show(activity, title, null, factory.createView(activity), positiveText, negativeText, callback);
        }
    }

    public void showDialog(Activity activity, String title, String message, String positiveText, String negativeText,
                           final IDialogCallback callback) {
        show(activity, title, message, null, positiveText, negativeText, callback);
    }

    private void show(Activity activity, String title, String message, android.view.View body, String positiveText,
                      String negativeText, final IDialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        dialog = new CommonDialog2.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setBody(body)
                .setPositiveButton(positiveText, (d, which) -> {
                    d.dismiss();
                    if (callback != null) {
                        callback.onPositiveBtnClick();
                    }
                })
                .setNegativeButton(negativeText, (d, which) -> {
                    d.dismiss();
                    if (callback != null) {
                        callback.onNegativeBtnClick();
                    }
                })
                .create();
        dialog.setOnCancelListener((DialogInterface d) -> {
            if (callback != null) {
                callback.onBackClick();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
