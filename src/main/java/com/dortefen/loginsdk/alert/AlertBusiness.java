package com.dortefen.loginsdk.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dortefen.loginsdk.views.base.CommonDialog2;

/** The confirm dialogs a login page asks with (one at a time). */
public class AlertBusiness {

    private Dialog dialog;

    public void showDialog(Activity activity, String title, String message, String positiveText, String negativeText,
                           final IDialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismiss();
        dialog = new CommonDialog2.Builder(activity)
                .setTitle(title)
                .setMessage(message)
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
