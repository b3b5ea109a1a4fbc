package com.rentafen.android.decorate.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.DialogViewHolder;

/**
 * A dialog of one layout, as wide as the screen less a margin on each side, whose views a
 * {@link ViewConvertListener} fills.
 */
public abstract class BaseCommonDialog extends DialogFragment {
    private int margin;
    private boolean outCancel = true;
    private ViewConvertListener convertListener;

    @LayoutRes
    public abstract int intLayoutId();

    public BaseCommonDialog setMargin(int marginDp) {
        this.margin = marginDp;
        return this;
    }

    public BaseCommonDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseCommonDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    public BaseCommonDialog show(FragmentManager manager) {
        if (manager != null) {
            show(manager, String.valueOf(System.currentTimeMillis()));
        }
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        if (convertListener != null) {
            convertListener.convertView(DialogViewHolder.create(view, this), this);
        }
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(outCancel);
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin,
                    getResources().getDisplayMetrics());
            params.width = getResources().getDisplayMetrics().widthPixels - 2 * side;
            window.setAttributes(params);
        }
    }
}
