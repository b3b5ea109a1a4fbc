/*
 * Shows the custom dialog in one of two ways: through AlertBusinessActivity for callers without an
 * Activity, or directly on a given Activity. showSimpleDialog builds a unique token, stores the
 * callback under it in the static pendingCallbacks map, packs the texts into a Bundle and launches
 * the activity, which later fetches the callback with takeCallback. showDialog builds the dialog
 * itself and calls the callback straight from its handlers, keeping one dialog per manager
 * instance in its fields. BundleKeys and BusinessType are the keys and values that both classes
 * use for the Bundle.
 */
package com.dortefen.loginsdk.alert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.LoginConstants;
import com.dortefen.loginsdk.views.base.BaseDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description 自定义弹窗统一管理
 */
public class AlertBusinessManager {

    private final String TAG = "AlertBusiness";
    /**
     * Taken from LoginConstants.appContext at construction. If it is null then, showSimpleDialog
     * only reports onNegative.
     */
    private Context mContext;
    private BaseDialog dialog;
    private BaseDialog.DialogBuilder dialogBuilder;


    /**
     * 存储自定义弹窗结果回调
     */
    static HashMap<String, AlertCallback> pendingCallbacks = new HashMap<>();

    /**
     * Static and shared by every instance, so tokens from different managers also get distinct
     * suffixes.
     */
    private static final AtomicInteger tokenSequence = new AtomicInteger();

    public AlertBusinessManager() {
        mContext = LoginConstants.appContext;
    }

    /**
     * 提供给开发者的自定义弹窗
     *
     * @param title         标题
     * @param content       描述
     * @param positiveTitle 主要操作按钮
     * @param negativeTitle 次要操作按钮
     * @param callback      弹窗点击事件回调
     */
    public void showSimpleDialog(String title, String content, String positiveTitle, String negativeTitle, AlertCallback callback) {
        // Without a context the activity cannot be started, so the callback gets onNegative at
        // once.
        if (mContext == null) {
            LOGGER.d(TAG, "showDialog:context is null");
            if (callback != null) {
                callback.onNegative();
            }
            return;
        }
        Bundle bundle = new Bundle();
        // The token is the current time in milliseconds plus a sequence number, so two calls in the
        // same millisecond get distinct tokens.
        String businessToken = System.currentTimeMillis() + "_" + tokenSequence.incrementAndGet();
        bundle.putString(BundleKeys.KEY_BUSINESS_TOKEN, businessToken);
        // TYPE_FIRST is the only type for which AlertBusinessActivity builds a dialog.
        bundle.putInt(BundleKeys.KEY_BUSINESS_TYPE, BusinessType.TYPE_FIRST);
        bundle.putString(BundleKeys.KEY_TITLE, title);
        bundle.putString(BundleKeys.KEY_CONTENT, content);
        bundle.putString(BundleKeys.KEY_POSITIVE_TITLE, positiveTitle);
        bundle.putString(BundleKeys.KEY_NEGATIVE_TITLE, negativeTitle);

        // The callback is stored before launch because launch calls takeCallback at once if
        // startActivity throws. A null callback is stored too and is later returned as null.
        pendingCallbacks.put(businessToken, callback);
        AlertBusinessActivity.launch(mContext, bundle);
    }

    /**
     * 显示弹窗
     *
     * @param activity      上下文
     * @param title         标题
     * @param content       描述
     * @param positiveTitle 主要操作按钮
     * @param negativeTitle 次要操作按钮
     * @param callback      弹窗点击事件回调
     */
    public void showDialog(final Activity activity, final String title, final String content, final String positiveTitle,
                           final String negativeTitle, final AlertCallback callback) {
        // activity must not be null. For a finishing activity nothing is shown and the callback is
        // not called.
        if (activity.isFinishing()) {
            return;
        }
        // 关闭已有弹窗
        if (dialog != null) {
            // A second showDialog on the same manager dismisses the first dialog without calling
            // that dialog's callback.
            dialog.dismiss();
            dialog = null;
        }
        if (dialogBuilder != null) {
            dialogBuilder = null;
        }

        String titleContent = title;

        if (TextUtils.isEmpty(titleContent)) {
            titleContent = "";
        }
        String messageContent = content;

        if (TextUtils.isEmpty(messageContent)) {
            messageContent = "";
        }

        dialogBuilder = new BaseDialog.DialogBuilder(activity);
        dialogBuilder.setTitle(titleContent);
        dialogBuilder.setMessage(messageContent);
        dialogBuilder.setPositiveButton(positiveTitle,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WmdaAgent.onDialogClick(dialog, which);
                        // Unlike the activity path, no map entry is involved here and the host
                        // activity stays open after the click.
                        if (AlertBusinessManager.this.dialog != null) {
                            AlertBusinessManager.this.dialog.dismiss();
                        }
                        if (callback != null) {
                            callback.onPositive();
                        }
                    }
                });

        dialogBuilder.setNegativeButton(negativeTitle,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WmdaAgent.onDialogClick(dialog, which);
                        if (AlertBusinessManager.this.dialog != null) {
                            AlertBusinessManager.this.dialog.dismiss();
                        }
                        if (callback != null) {
                            callback.onNegative();
                        }
                    }
                });
        dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        dialog.setOnBackListener(new OnBackListener() {
            @Override
            public boolean onBack() {
                // onBack has no parameters, so dialog here is the manager's field.
                if (null != dialog) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.onCancel();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * intent传递数据的key
     */
    interface BundleKeys {
        String KEY_BUSINESS_TYPE = "business_type"; // 自定义弹窗弹出的样式
        String KEY_TITLE = "title"; // 弹窗标题
        String KEY_CONTENT = "content"; // 弹窗内容
        String KEY_POSITIVE_TITLE = "positive_title"; // 弹窗主要操作按钮
        String KEY_NEGATIVE_TITLE = "negativeTitle"; // 弹窗次要操作按钮
        String KEY_BUSINESS_TOKEN = "business_token"; // 自定义弹窗token
    }

    /**
     * 弹出的样式
     */
    interface BusinessType {
        // 弹窗类型
        int TYPE_FIRST = 0;
        /**
         * AlertBusinessActivity shows a dialog only for TYPE_FIRST, and showSimpleDialog writes
         * only that value.
         */
        int TYPE_SECOND = 1;
        int TYPE_THIRD = 2;
    }

    interface DialogResult {
        int NONE = -1;
        int OK = 0;
        int CANCEL = 1;
    }

    /**
     * Hands out each stored callback once by getting and removing it in one step. An unknown
     * token, or a null one since HashMap accepts a null key, gives null.
     */
    static AlertCallback takeCallback(String businessToken) {
        AlertCallback alertCallback = null;
        if (pendingCallbacks != null) {
            alertCallback = pendingCallbacks.get(businessToken);
            pendingCallbacks.remove(businessToken);
        }
        return alertCallback;
    }
}
