/*
 * Shows a bottom-anchored, full-width agreement dialog whose protocol text ProtocolDialogData
 * builds from an extras Bundle and a protocol count. It reports cancel or agree to a callback
 * before dismissing. It uses the same layout and window setup as RegisterConfirmDialog, but
 * relabels the confirm button and has no presenter or network check. Back presses and outside
 * touches are ignored.
 */
package com.dortefen.loginsdk.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.utils.LoginProtocolController;
import com.dortefen.loginsdk.utils.ProtocolDialogData;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ChatIntentFactory;

public class RegisterProtocolDialog extends Dialog {

    public interface ProtocolConfirmCallback {
        void cancel();

        void confirm();
    }

    /**
     * The callback is used without a null check in both button handlers, so it has to be non-null.
     */
    public RegisterProtocolDialog(Context context, Bundle extras,
                                  int protocolCount, ProtocolConfirmCallback callback) {
        super(context, R.style.LoginSDK_RegisterConfirmDialogStyle);
        setupWindow();
        buildContent(extras, protocolCount, callback);
    }

    /**
     * Zeroing the decor padding lets the full-width window reach the screen edges. With a null
     * window nothing, including the outside-touch rule, is set.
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

    public final void buildContent(Bundle extras, int protocolCount, final ProtocolConfirmCallback callback) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loginsdk_dialog_register_confirm, null);

        TextView contentView = (TextView) view.findViewById(R.id.message);
        // The movement method and highlight are set before bindView fills the text, so any
        // clickable spans it adds respond to taps without a colored box.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(contentView.getResources().getColor(android.R.color.transparent));

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                callback.cancel();
                dismiss();
            }
        });

        Button confirm = (Button) view.findViewById(R.id.confirm);
        confirm.setText("同意");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                callback.confirm();
                dismiss();
            }
        });

        if (extras != null) {
            // Writes into the caller's own Bundle and overwrites these two keys if they were
            // present. With null extras nothing is added and ProtocolDialogData receives null.
            extras.putString("protocol_source", String.valueOf(LoginProtocolController.DEFAULT_PROTOCOL));
            extras.putString("protocol_header", "为了保护您的合法权益,登录/注册前请仔细阅读并同意以下协议:");
        }
        ProtocolDialogData data = new ProtocolDialogData(extras, protocolCount);
        // 设置协议内容
        data.bindView(contentView);

        setContentView(view);
    }

    @Override
    public void show() {
        // Showing is skipped while the owning activity is finishing.
        // The activity is found behind the themed dialog context that wraps it.
        Activity host = ChatIntentFactory.unwrapActivity(getContext());
        if (host != null && host.isFinishing()) {
            return;
        }

        super.show();
    }

    public static boolean enabled = true;

    /**
     * Left empty so the back key cannot close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
