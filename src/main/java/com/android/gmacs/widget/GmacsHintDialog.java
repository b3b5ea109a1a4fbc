package com.android.gmacs.widget;

import android.content.Context;
import android.view.View;

/**
 * A message with a right button (it closes the dialog unless a listener is set), and a left one
 * in {@link ButtonMode#ALL}.
 */
public class GmacsHintDialog extends GmacsDialog {
    public enum ButtonMode {ONLY_RIGHT, ALL}

    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public GmacsHintDialog(Context context, ButtonMode mode, CharSequence message) {
        super(context, com.android.gmacs.R.style.dialog);
        DialogBuilder builder = new DialogBuilder(context, 3);
        View.OnClickListener left = v -> {
            if (leftListener != null) {
                leftListener.onClick(v);
            } else {
                dismiss();
            }
        };
        View.OnClickListener right = v -> {
            if (rightListener != null) {
                rightListener.onClick(v);
            } else {
                dismiss();
            }
        };
        if (mode == ButtonMode.ALL) {
            builder.initDialog(message, context.getText(android.R.string.cancel), context.getText(android.R.string.ok), left, right);
        } else {
            builder.initDialog(message, context.getText(android.R.string.ok), right);
        }
        setContentView(builder.buildContent());
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightListener = listener;
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftListener = listener;
    }
}
