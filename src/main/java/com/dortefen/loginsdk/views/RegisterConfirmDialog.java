/*
 * Shows a bottom-anchored, full-width dialog with protocol text from a presenter chosen by type
 * and reports the user's choice. Cancel and confirm each call the presenter first, then the
 * callback, and then dismiss. Confirm stops at a toast when no network is available. Back presses
 * and outside touches are ignored, so the two buttons are how the user closes it.
 */
package com.dortefen.loginsdk.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.IRegisterConfirmPresenter;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;

public class RegisterConfirmDialog extends Dialog {

    public interface RegisterConfirmCallback {
        void cancel();

        void confirm();
    }

    /**
     * The window is set up before content is built. The callback is used without a null check, so
     * it has to be non-null.
     */
    public RegisterConfirmDialog(Context context, String type, final RegisterConfirmCallback callback) {
        super(context, R.style.LoginSDK_RegisterConfirmDialogStyle);
        setupWindow();
        buildContent(RegisterConfirmPresenter.get(type), callback);
    }

    /**
     * Zeroing the decor padding lets the MATCH_PARENT width reach the screen edges. With a null
     * window the whole setup, including the outside-touch rule, is skipped.
     */
    public final void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);

            setCanceledOnTouchOutside(false);
        }
    }

    public final void buildContent(final IRegisterConfirmPresenter presenter, final RegisterConfirmCallback callback) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loginsdk_dialog_register_confirm, null);

        TextView contentView = (TextView) view.findViewById(R.id.message);
        contentView.setText(presenter.getProtocolContent("#FF552E"));
        // LinkMovementMethod makes clickable spans in the text respond to taps. The transparent
        // highlight stops a colored box from appearing on the tapped link.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(contentView.getResources().getColor(android.R.color.transparent));

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                presenter.cancel();
                callback.cancel();
                dismiss();
            }
        });

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // When offline, the dialog stays open and neither the presenter nor the callback
                // is told.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    ToastUtils.showToast(R.string.net_unavailable_exception_msg);
                    return;
                }
                presenter.confirm();
                callback.confirm();
                dismiss();
            }
        });

        setContentView(view);
    }

    @Override
    public void show() {
        // Showing is skipped while the owning activity is finishing.
        // The activity is found behind the themed dialog context that wraps it.
        Activity host = ChatIntentFactory.unwrapActivity(getContext());
        // A context that does not unwrap to an Activity still shows the dialog.
        if (host != null && host.isFinishing()) {
            return;
        }

        super.show();
    }

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
