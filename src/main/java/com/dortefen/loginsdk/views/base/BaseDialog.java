package com.dortefen.loginsdk.views.base;

import android.content.Context;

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
            return fill(new BaseDialog(context));
        }
    }
}
