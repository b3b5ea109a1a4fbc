package com.dortefen.loginsdk.views.base;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortefen.loginsdk.external.OnBackListener;

/**
 * The dialog a login page shows over itself while a passport call runs (a spinner and a text),
 * and for an answer that asks the user (a title, a message, a left and a right button).
 */
public class RequestLoadingDialog {

    public enum State {
        Normal, Loading, Result, Warning
    }

    public interface OnButClickListener {
        void onLeft(State state, Object tag);

        void onRight(State state, Object tag);
    }

    public interface LoadingDialogListener extends OnButClickListener {
    }

    private final Activity activity;
    private final Dialog dialog;
    private final ProgressBar progress;
    private final TextView title;
    private final TextView message;
    private final Button left;
    private final Button right;
    private State state = State.Normal;
    private Object tag;
    private OnButClickListener listener;
    private OnBackListener backListener;

    public RequestLoadingDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 40, 40, 40);
        progress = new ProgressBar(activity);
        title = new TextView(activity);
        message = new TextView(activity);
        LinearLayout buttons = new LinearLayout(activity);
        left = new Button(activity);
        right = new Button(activity);
        buttons.addView(left);
        buttons.addView(right);
        root.addView(progress);
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                if (backListener == null || !backListener.onBack()) {
                    stateToNormal();
                }
                return true;
            }
            return false;
        });
        left.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeft(state, tag);
            }
        });
        right.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRight(state, tag);
            }
        });
    }

    public State getState() {
        return state;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setOnButClickListener(OnButClickListener listener) {
        this.listener = listener;
    }

    public void setLoadingDialogListener(LoadingDialogListener listener) {
        this.listener = listener;
    }

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public void setProgressVisibility(int visibility) {
        progress.setVisibility(visibility);
    }

    public void stateToLoading() {
        stateToLoading(null);
    }

    public void stateToLoading(String text) {
        state = State.Loading;
        progress.setVisibility(View.VISIBLE);
        show(null, text, null, null);
    }

    public void stateToResult(String titleText, String msg, String leftText, String rightText) {
        state = State.Result;
        progress.setVisibility(View.GONE);
        show(titleText, msg, leftText, rightText);
    }

    public void stateToWarning(String titleText, String msg, String leftText, String rightText) {
        state = State.Warning;
        progress.setVisibility(View.GONE);
        show(titleText, msg, leftText, rightText);
    }

    public void stateToNormal() {
        state = State.Normal;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onDestroy() {
        stateToNormal();
    }

    private void show(String titleText, String msg, String leftText, String rightText) {
        setText(title, titleText);
        setText(message, msg);
        setText(left, leftText);
        setText(right, rightText);
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
