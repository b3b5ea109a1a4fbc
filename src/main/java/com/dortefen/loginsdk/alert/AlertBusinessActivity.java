/*
 * Shows a custom dialog on behalf of AlertBusinessManager.showSimpleDialog, so that a caller
 * holding only the application context can still show one. launch packs the Bundle under "params".
 * onCreate and onNewIntent both pass the Intent to initBundleData, which reads the token and the
 * type and, for TYPE_FIRST, builds the dialog. The business token links this activity to the
 * callback stored in AlertBusinessManager.pendingCallbacks. The two button handlers and the
 * dialog's back handler each remove that callback with takeCallback, report the result to it and
 * then finish the activity.
 */
package com.dortefen.loginsdk.alert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.views.base.BaseDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * @description 中转页，用于展示开发者自定义弹窗
 */
public class AlertBusinessActivity extends Activity {

    private final String TAG = "AlertBusinessActivity";
    /**
     * The dialog currently shown. showDialog replaces it, and onBackPressed clears it for
     * TYPE_FIRST.
     */
    private BaseDialog dialog;
    private BaseDialog.DialogBuilder dialogBuilder;
    /**
     * Style read from the Bundle. It is -1 when the key is missing, which makes initBundleData
     * finish, and onBackPressed reads it again.
     */
    private int businessType;
    /**
     * Key into AlertBusinessManager.pendingCallbacks for the dialog now shown. onNewIntent uses
     * the old value before initBundleData overwrites it.
     */
    private String businessToken;

    /**
     * 启动页面
     *
     * @param activity 上下文
     * @param bundle   需要传的数据
     */
    public static void launch(Context activity, Bundle bundle) {
        // The manager passes the application context here, and starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK. If the start throws, the pending
        // callback is taken from the manager and receives onCancel.
        Intent intent = new Intent(activity, AlertBusinessActivity.class);
        // The whole bundle is nested under "params", and initBundleData reads it back with
        // getBundleExtra.
        intent.putExtra("params", bundle);
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception ignored) {
            // The token is read from the same bundle, so the callback that showSimpleDialog stored
            // is removed from the map as well as cancelled.
            if (bundle != null) {
                AlertCallback alertCallback = AlertBusinessManager.takeCallback(
                        bundle.getString(AlertBusinessManager.BundleKeys.KEY_BUSINESS_TOKEN));
                if (alertCallback != null) {
                    alertCallback.onCancel();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the launch extras. Without a valid token and type the activity finishes without
        // showing anything.
        initBundleData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 丢弃上一个弹窗的回调
        AlertBusinessManager.takeCallback(businessToken);
        initBundleData(intent);
    }

    @Override
    public void onBackPressed() {
        // This path dismisses and finishes without touching pendingCallbacks. onCancel is sent
        // only from the dialog's own OnBackListener.
        if (businessType == AlertBusinessManager.BusinessType.TYPE_FIRST) {
            // 弹窗类型
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            finish();
        } else if (businessType == AlertBusinessManager.BusinessType.TYPE_SECOND) {
            // 无需处理
        } else if (businessType == AlertBusinessManager.BusinessType.TYPE_THIRD) {
            // 无需处理
        } else {
            LOGGER.d(TAG, "initBundleData:没有匹配到 mBusinessType");
        }
        finish();
    }

    /**
     * 初始化Intent数据
     *
     * @param intent intent数据
     */
    private void initBundleData(final Intent intent) {
        if (intent == null) {
            LOGGER.d(TAG, "initBundleData:getIntent is null");
            finish();
            return;
        }
        // The nested Bundle written by launch. The token and the type must both be present for
        // anything to be shown.
        Bundle bundle = intent.getBundleExtra("params");
        businessToken = bundle.getString(AlertBusinessManager.BundleKeys.KEY_BUSINESS_TOKEN);
        businessType = bundle.getInt(AlertBusinessManager.BundleKeys.KEY_BUSINESS_TYPE, -1);
        // Example: a Bundle with a token but no type gives businessType -1, so the activity
        // finishes at once.
        if (TextUtils.isEmpty(businessToken) || businessType == -1) {
            LOGGER.d(TAG, "initBundleData:mBusinessToken or mBusinessType is null ");
            finish();
            return;
        }
        // Only TYPE_FIRST builds a dialog. TYPE_SECOND leaves the activity open with nothing
        // shown, and TYPE_THIRD or any other value is logged and finishes.
        if (businessType == AlertBusinessManager.BusinessType.TYPE_FIRST) {
            // 弹窗类型
            showDialogFromBundle(bundle);
        } else if (businessType == AlertBusinessManager.BusinessType.TYPE_SECOND) {
            // 无需处理
        } else {
            LOGGER.d(TAG, "initBundleData:没有匹配到 mBusinessType");
            finish();
        }

    }

    /**
     * 通过从提前存放好的bundle数据显示弹窗
     *
     * @param bundle 提前存好的数据
     */
    private void showDialogFromBundle(Bundle bundle) {
        // Keys that were never put come back as null. showDialog turns a null title or content
        // into "", while the button titles are passed on as they are.
        showDialog(
                bundle.getString(AlertBusinessManager.BundleKeys.KEY_TITLE),
                bundle.getString(AlertBusinessManager.BundleKeys.KEY_CONTENT),
                bundle.getString(AlertBusinessManager.BundleKeys.KEY_POSITIVE_TITLE),
                bundle.getString(AlertBusinessManager.BundleKeys.KEY_NEGATIVE_TITLE));
    }

    private void showDialog(final String title, final String content, final String positiveTitle, final String negativeTitle) {
        // Stops once the activity is finishing, so no dialog is built for a closing activity.
        if (isFinishing()) {
            return;
        }
        // 关闭已有弹窗
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (dialogBuilder != null) {
            dialogBuilder = null;
        }

        String titleContent = title;

        // TextUtils.isEmpty is true for both null and "", so either one ends up as "".
        if (TextUtils.isEmpty(titleContent)) {
            titleContent = "";
        }
        String messageContent = content;

        if (TextUtils.isEmpty(messageContent)) {
            messageContent = "";
        }

        dialogBuilder = new BaseDialog.DialogBuilder(this);
        dialogBuilder.setTitle(titleContent);
        dialogBuilder.setMessage(messageContent);
        dialogBuilder.setPositiveButton(positiveTitle,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // WmdaAgent.onDialogClick receives the click before the dialog is
                        // dismissed.
                        WmdaAgent.onDialogClick(dialog, which);
                        // Inside onClick the parameter named dialog shadows the field, so the
                        // field is reached through AlertBusinessActivity.this.
                        if (AlertBusinessActivity.this.dialog != null) {
                            AlertBusinessActivity.this.dialog.dismiss();
                        }
                        // takeCallback returns and removes the entry together. A later handler for
                        // the same token gets null and calls nothing.
                        AlertCallback alertCallback = AlertBusinessManager.takeCallback(businessToken);
                        if (alertCallback != null) {
                            alertCallback.onPositive();
                        }
                        finish();
                    }
                });

        dialogBuilder.setNegativeButton(negativeTitle,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WmdaAgent.onDialogClick(dialog, which);
                        if (AlertBusinessActivity.this.dialog != null) {
                            AlertBusinessActivity.this.dialog.dismiss();
                        }

                        // Same order as the positive button: dismiss, take the callback, report
                        // onNegative, then finish.
                        AlertCallback alertCallback = AlertBusinessManager.takeCallback(businessToken);
                        if (alertCallback != null) {
                            alertCallback.onNegative();
                        }
                        finish();
                    }
                });
        dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        // The handler dismisses the dialog, sends onCancel to the taken callback, finishes the
        // activity and returns true.
        dialog.setOnBackListener(new OnBackListener() {
            @Override
            public boolean onBack() {
                // onBack has no parameters, so dialog here is the activity's field.
                if (null != dialog) {
                    dialog.dismiss();
                }
                AlertCallback alertCallback = AlertBusinessManager.takeCallback(businessToken);
                if (alertCallback != null) {
                    alertCallback.onCancel();
                }
                finish();
                return true;
            }
        });
        dialog.show();
    }
}
