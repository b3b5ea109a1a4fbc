package com.rentafen.android.decorate.common.dialog;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

/**
 * A {@link BaseCommonDialog} of the layout it is made with.
 */
public class CommonDialog extends BaseCommonDialog {
    private static final String KEY_LAYOUT = "layout_id";

    public static CommonDialog newInstance(@LayoutRes int layoutId) {
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_LAYOUT, layoutId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int intLayoutId() {
        return requireArguments().getInt(KEY_LAYOUT);
    }
}
