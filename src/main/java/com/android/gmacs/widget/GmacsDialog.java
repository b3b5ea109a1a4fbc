package com.android.gmacs.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.gmacs.R;

/**
 * The IM kit's dialog. A builder makes one of its kinds: 1 a list of items, 3 a message with one or
 * two buttons, 4 a progress message, 5 a caller's own content view.
 */
public class GmacsDialog extends Dialog {
    private View contentView;

    public GmacsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GmacsDialog setSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        return this;
    }

    public GmacsDialog setLayout(int width, int height) {
        return setSize(width, height);
    }

    public GmacsDialog setAnimationStyle(int styleResId) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(styleResId);
        }
        return this;
    }

    public GmacsDialog setWindowAnimations(int styleResId) {
        return setAnimationStyle(styleResId);
    }

    public GmacsDialog setAnimation(int styleResId) {
        return setAnimationStyle(styleResId);
    }

    public View getContentView() {
        return contentView;
    }

    public static class DialogBuilder {
        protected final Context context;
        protected final int type;
        private final int style;
        private View contentView;
        private int gravity = Gravity.CENTER;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private CharSequence message;
        private CharSequence[] buttonTexts = new CharSequence[0];
        private View.OnClickListener[] buttonListeners = new View.OnClickListener[0];
        private CharSequence[] listTexts;
        private AdapterView.OnItemClickListener listItemClickListener;
        private DialogInterface.OnDismissListener dismissListener;
        private GmacsDialog dialog;

        public DialogBuilder(Context context, int type) {
            this(context, type, R.style.dialog);
        }

        public DialogBuilder(Context context, int type, int style) {
            this.context = context;
            this.type = type;
            this.style = style;
        }

        public DialogBuilder setContentView(View view) {
            contentView = view;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(cancel);
            }
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            if (dialog != null) {
                dialog.setOnDismissListener(listener);
            }
            return this;
        }

        /** A message with one button. */
        public DialogBuilder initDialog(CharSequence message, CharSequence button, View.OnClickListener listener) {
            this.message = message;
            buttonTexts = new CharSequence[]{button};
            buttonListeners = new View.OnClickListener[]{listener};
            return this;
        }

        /** A message with two buttons, each text with the listener in the same place. */
        public DialogBuilder initDialog(CharSequence message, CharSequence left, CharSequence right,
                                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
            this.message = message;
            buttonTexts = new CharSequence[]{left, right};
            buttonListeners = new View.OnClickListener[]{leftListener, rightListener};
            return this;
        }

        public DialogBuilder initDialog(int message, int left, int right,
                                        View.OnClickListener leftListener, View.OnClickListener rightListener) {
            return initDialog(context.getText(message), context.getText(left), context.getText(right),
                    leftListener, rightListener);
        }

        public DialogBuilder setListTexts(CharSequence[] texts) {
            listTexts = texts;
            return this;
        }

        public DialogBuilder setListItemClickListener(AdapterView.OnItemClickListener listener) {
            listItemClickListener = listener;
            return this;
        }

        public GmacsDialog getWindowOptions() {
            return create();
        }

        public View getContentView() {
            return contentView;
        }

        public GmacsDialog create() {
            if (dialog != null) {
                return dialog;
            }
            dialog = new GmacsDialog(context, style);
            if (contentView == null) {
                contentView = buildContent();
            }
            dialog.contentView = contentView;
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        View buildContent() {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            int pad = dp(16);
            root.setPadding(pad, pad, pad, pad);
            if (type == 1 && listTexts != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, listTexts));
                list.setOnItemClickListener(listItemClickListener);
                root.addView(list);
                return root;
            }
            if (type == 4) {
                root.setOrientation(LinearLayout.HORIZONTAL);
                root.setGravity(Gravity.CENTER_VERTICAL);
                root.addView(new ProgressBar(context));
            }
            TextView text = new TextView(context);
            text.setId(R.id.message);
            text.setText(message);
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setPadding(dp(8), dp(8), dp(8), dp(8));
            root.addView(text);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.END);
            for (int i = 0; i < buttonTexts.length; i++) {
                TextView button = new TextView(context);
                button.setText(buttonTexts[i]);
                button.setTextColor(i == buttonTexts.length - 1 ? 0xFF1E88E5 : Color.GRAY);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                button.setPadding(dp(16), dp(8), dp(16), dp(8));
                button.setOnClickListener(buttonListeners[i]);
                buttons.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            root.addView(buttons);
            return root;
        }

        private int dp(int value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }

        public void show() {
            create().show();
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public void cancel() {
            if (dialog != null) {
                dialog.cancel();
            }
        }
    }

    /** The builder under its other name: a bottom sheet or a centred panel of the same kinds. */
    public static class ActionSheetBuilder extends DialogBuilder {
        public ActionSheetBuilder(Context context, int type) {
            super(context, type);
        }

        public ActionSheetBuilder(Context context, int type, int style) {
            super(context, type, style);
        }
    }

    /** The builder under its other name. */
    public static class Builder extends DialogBuilder {
        public Builder(Context context, int type) {
            super(context, type);
        }
    }
}
