package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.dortefen.loginsdk.external.OnBackListener;

/**
 * The SDK's plain dialog (CommonDialog2) whose back key a page handles.
 */
public class BaseDialog extends CommonDialog2 {

    private OnBackListener onBackListener;

    public BaseDialog(Context context) {
        super(context);
    }

    public void setOnBackListener(OnBackListener listener) {
        onBackListener = listener;
    }

    @Override
    public void onBackPressed() {
        if (onBackListener == null || !onBackListener.onBack()) {
            super.onBackPressed();
        }
    }

    public static class DialogBuilder extends CommonDialog2.Builder {

        public DialogBuilder(Context context) {
            super(context);
        }

        @Override
        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(context);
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
    }
}
