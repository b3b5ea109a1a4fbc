package com.dortefen.loginsdk.views.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's plain dialog: a message with a confirm and a cancel button, or a panel of the
 * caller's own (a view, shown at the bottom).
 */
public class CommonDialog2 extends Dialog {

    public CommonDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        protected final Context context;
        protected CharSequence title;
        protected CharSequence message;
        protected View view;
        protected View body;
        protected String positiveText;
        protected String negativeText;
        protected DialogInterface.OnClickListener positiveListener;
        protected DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** A body of the caller's own in place of the message, above the buttons. */
        public Builder setBody(View body) {
            this.body = body;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CommonDialog2 create() {
            return fill(new CommonDialog2(context));
        }

        /** Gives the dialog its content: the panel set here, at the bottom, or the built message. */
        protected <D extends CommonDialog2> D fill(D dialog) {
            if (view != null) {
                dialog.setContentView(view);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                return dialog;
            }
            dialog.setContentView(buildContent(dialog));
            return dialog;
        }

        protected LinearLayout buildContent(final Dialog dialog) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(48, 48, 48, 24);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(17);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, 24, 0, 24);
            root.addView(body != null ? body : messageView);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            addButton(buttons, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(buttons, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            return root;
        }

        private void addButton(LinearLayout buttons, final Dialog dialog, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
            buttons.addView(button);
        }
    }
}
