/*
 * Builds non-cancelable dialogs from one shared layout with either a two-button row or a single
 * neutral button, then shows them through showDialog. showDialog copies the activity's system UI
 * visibility onto the dialog. Each button first records the click with WmdaAgent, then dismisses
 * the dialog, and then calls the caller's listener if one was given. A zero resource id or an
 * empty message leaves the layout's own text in place.
 */
package com.dortefen.wvrchat.vrwrtc.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.dortefen.wmda.autobury.WmdaAgent;
import com.dortefen.wvrchat.R;

@Keep
public class WVRShowDialogUtil {
    /**
     * 展示弹框
     */
    public static void showDialog(Activity activity, Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Keeping the window unfocusable while it appears, and clearing the flag only after
            // copying the activity's system UI flags, lets the dialog keep the activity's system
            // bar state instead of taking focus with its own defaults.
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        dialog.show();
        // 弹框沿用 Activity 的系统 UI 可见性
        if (dialogWindow != null) {
            // Below KitKat only the focus flag is toggled and the dialog keeps its own system UI
            // flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialogWindow.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            }
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     展示弹框（左右按钮），不可取消
     */
    public static void showDoubleButtonDialog(Activity activity, final int title, final int message, int negativeBtnStrId, int posBtnStrId, final View.OnClickListener inviteListener, final View.OnClickListener defaultListener) {
        final Dialog dialog = new Dialog(activity, R.style.wvr_base_dialog);
        // No parent is given, so the layout's root params are replaced when setContentView
        // attaches it to the dialog.
        View layout = LayoutInflater.from(activity).inflate(R.layout.wvr_dialog_layout, null);

        // The two-button row is hidden by default in the shared layout's usage here and must be
        // made visible.
        View dBtnLayout = layout.findViewById(R.id.ll_two_btns);
        dBtnLayout.setVisibility(View.VISIBLE);
        final TextView neg = layout.findViewById(R.id.tv_neg_btn);
        final TextView pos = layout.findViewById(R.id.tv_pos_btn);
        // Zero means no resource was given, and calling setText with 0 would look up an invalid
        // resource id.
        if (message != 0) {
            TextView msg = layout.findViewById(R.id.tv_dialog_message);
            msg.setText(message);
        }
        if (title != 0) {
            TextView ti = layout.findViewById(R.id.tv_title);
            ti.setText(title);
        }
        if (negativeBtnStrId != 0) {
            neg.setText(negativeBtnStrId);
        }
        if (posBtnStrId != 0) {
            pos.setText(posBtnStrId);
        }
        // The negative button calls inviteListener and the positive one calls defaultListener;
        // each dismisses first, so the dialog closes even when its listener is null.
        neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
                if (inviteListener != null) {
                    inviteListener.onClick(v);
                }
            }
        });

        pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
                if (defaultListener != null) {
                    defaultListener.onClick(v);
                }
            }
        });

        dialog.setContentView(layout);
        // With cancelable off, the back key and outside touches do not close the dialog, so only
        // the buttons dismiss it.
        dialog.setCancelable(false);
        showDialog(activity, dialog);
    }

    /**
     * 显示单个按钮的
     */
    public static void showSingleButtonDialog(Activity activity, final int title, final int message, int
            posBtnStrId, final View.OnClickListener defaultListener) {
        final Dialog dialog = new Dialog(activity, R.style.wvr_base_dialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.wvr_dialog_layout, null);

        TextView dialog_message = layout.findViewById(R.id.tv_dialog_message);
        // The single-button form uses the neutral button and never shows the two-button row.
        final TextView pos = layout.findViewById(R.id.tv_neu_btn);
        TextView titleTV = layout.findViewById(R.id.tv_title);

        if (title != 0) {
            titleTV.setText(title);
        }
        if (message != 0) {
            dialog_message.setText(message);
        }
        if (posBtnStrId != 0) {
            pos.setText(posBtnStrId);
        }
        // The neutral button is made visible here, so it must be hidden by default in the layout.
        pos.setVisibility(View.VISIBLE);
        pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
                if (defaultListener != null) {
                    defaultListener.onClick(v);
                }
            }
        });

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        showDialog(activity, dialog);
    }

    /**
     * Works like the int-message overload but takes the message as text; a null or empty message
     * keeps the layout's default, and the positive button calls callListener.
     */
    public static void showDoubleButtonDialog(Activity activity, int title, String message, int negativeBtnStrId,
                                              int posBtnStrId,
                                              final View.OnClickListener inviteListener, final View
                                                      .OnClickListener callListener) {
        final Dialog dialog = new Dialog(activity, R.style.wvr_base_dialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.wvr_dialog_layout, null);

        View dBtnLayout = layout.findViewById(R.id.ll_two_btns);
        dBtnLayout.setVisibility(View.VISIBLE);
        final TextView neg = layout.findViewById(R.id.tv_neg_btn);
        final TextView pos = layout.findViewById(R.id.tv_pos_btn);
        if (!TextUtils.isEmpty(message)) {
            TextView msg = layout.findViewById(R.id.tv_dialog_message);
            msg.setText(message);
        }
        if (title != 0) {
            TextView ti = layout.findViewById(R.id.tv_title);
            ti.setText(title);
        }
        if (negativeBtnStrId != 0) {
            neg.setText(negativeBtnStrId);
        }
        if (posBtnStrId != 0) {
            pos.setText(posBtnStrId);
        }
        neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
                if (inviteListener != null) {
                    inviteListener.onClick(v);
                }
            }
        });

        pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
                if (callListener != null) {
                    callListener.onClick(v);
                }
            }
        });

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        showDialog(activity, dialog);
    }
}
