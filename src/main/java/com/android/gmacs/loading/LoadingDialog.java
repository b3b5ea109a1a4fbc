/*
 * Modal loading dialog drawn as a rounded card holding a spinning LoadingView. Corner radius and
 * fill colour may be set before or after the views exist. Each setter records its value, and once
 * onCreate has inflated the layout, initViews finds the background layout and replays those values
 * onto it. The views are looked up from the inflated content, so initViews only works after
 * setContentView in onCreate.
 */
package com.android.gmacs.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.gmacs.R;

/**
 * @Description: Loading对话框
 */
public class LoadingDialog extends Dialog {
    public Context context;
    public LoadingBackgroundLayout backgroundLayout;
    /**
     * Boxed so that null means never set, which leaves the background layout's own defaults in
     * place.
     */
    private Float pendingCornerRadius;
    private Integer pendingBaseColor;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(@NonNull Context context, boolean cancelable) {
        this(context);
        setCancelable(cancelable);
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        backgroundLayout = (LoadingBackgroundLayout) findViewById(R.id.fl_loading_background);
        // Replays values that were set before the dialog was first created.
        if (pendingCornerRadius != null) {
            backgroundLayout.setCornerRadius(pendingCornerRadius);
        }
        if (pendingBaseColor != null) {
            backgroundLayout.setBaseColor(pendingBaseColor);
        }
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_loading_container);

        // The spinner is created in code and added to the container, sized to its own image.
        container.addView(new LoadingView(context), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * 设置弹框圆角半径
     **/
    public void setCornerRadius(float cornerRadius) {
        // The value is stored even when the layout already exists, so a later initViews still
        // applies the latest value.
        pendingCornerRadius = cornerRadius;
        if (backgroundLayout == null) {
            return;
        }
        backgroundLayout.setCornerRadius(cornerRadius);
    }

    /**
     * 设置弹框背景颜色
     **/
    public void setBaseColor(int baseColor) {
        pendingBaseColor = baseColor;
        if (backgroundLayout == null) {
            return;
        }
        backgroundLayout.setBaseColor(baseColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gmacs_layout_loading_dialog);

        Window window = getWindow();
        // A transparent window background lets the card's rounded corners show what lies behind
        // the dialog.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(window.getAttributes());
        // Touches outside do not dismiss the dialog; the back key still follows setCancelable.
        setCanceledOnTouchOutside(false);

        initViews();
    }
}
