package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.utils.ProtocolDialogData;

/**
 * The SDK's prompt with a title, a message or the protocol line (tappable protocol names), and
 * two buttons whose text sizes and the message's alignment the caller sets.
 */
public class CommonDialog3 extends CommonDialog2 {

    public CommonDialog3(Context context) {
        super(context);
    }

    public static class Builder extends CommonDialog2.Builder {

        private ProtocolDialogData protocolData;
        private float titleSize = 17f;
        private float messageSize = 15f;
        private float buttonSize = 15f;
        private float negativeButtonSize = 15f;
        private String negativeText;
        private int contentGravity = android.view.Gravity.CENTER;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        /** A title; bold or not (shown plain here). */
        public Builder setTitle(CharSequence title, boolean bold) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            negativeText = text;
            return this;
        }

        public Builder setProtocolData(ProtocolDialogData data) {
            protocolData = data;
            return this;
        }

        public Builder setTextSize(float titleSize, float messageSize) {
            this.titleSize = titleSize;
            this.messageSize = messageSize;
            return this;
        }

        public Builder setButtonTextSize(float negativeSize, float positiveSize) {
            this.buttonSize = positiveSize;
            this.negativeButtonSize = negativeSize;
            return this;
        }

        private float sizeFor(Button button) {
            return negativeText != null && negativeText.contentEquals(button.getText())
                    ? negativeButtonSize : buttonSize;
        }

        public Builder setContentGravity(int gravity) {
            contentGravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        @Override
        public CommonDialog3 create() {
            CommonDialog3 dialog = new CommonDialog3(context);
            LinearLayout content = buildContent(dialog);
            for (int i = 0; i < content.getChildCount(); i++) {
                if (content.getChildAt(i) instanceof Button) {
                    ((Button) content.getChildAt(i)).setTextSize(sizeFor((Button) content.getChildAt(i)));
                } else if (content.getChildAt(i) instanceof TextView) {
                    TextView text = (TextView) content.getChildAt(i);
                    boolean isMessage = i == content.getChildCount() - 2;
                    text.setTextSize(isMessage ? messageSize : titleSize);
                    if (isMessage) {
                        text.setGravity(contentGravity);
                        if (protocolData != null) {
                            protocolData.applyProtocols(protocolData.args, text, protocolData.scene);
                        }
                    }
                } else if (content.getChildAt(i) instanceof LinearLayout) {
                    LinearLayout row = (LinearLayout) content.getChildAt(i);
                    for (int j = 0; j < row.getChildCount(); j++) {
                        ((Button) row.getChildAt(j)).setTextSize(sizeFor((Button) row.getChildAt(j)));
                    }
                }
            }
            dialog.setContentView(content);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
