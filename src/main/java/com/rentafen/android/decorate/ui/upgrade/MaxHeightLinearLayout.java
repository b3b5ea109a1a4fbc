/*
 * A LinearLayout whose measured height is capped at maxHeight pixels, taken from an XML attribute
 * or set in code. Whenever maxHeight is positive, onMeasure swaps the incoming height spec for an
 * AT_MOST spec of that size, and 0 means no cap.
 */
package com.rentafen.android.decorate.ui.upgrade;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rentafen.android.decorate.R;

/**
 * 高度不超过设定最大值的 LinearLayout
 */

public class MaxHeightLinearLayout extends LinearLayout {

    public int maxHeight;

    public MaxHeightLinearLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * 读取属性
     */
    @SuppressWarnings("all")
    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
            // Index 0 is the first attribute of the MaxHeightLinearLayout styleable. Without it
            // the default is 0, which means no limit.
            maxHeight = array.getDimensionPixelSize(0, 0);
            array.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = heightMeasureSpec;
        if (maxHeight > 0) {
            // The parent's spec is replaced outright. For example, maxHeight 600 under a parent
            // spec of EXACTLY 800 measures at most 600, and children may still end up smaller.
            height = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * 设置最大高度
     *
     * @param maxHeight px
     */
    public void setMaxHeight(int maxHeight) {
        // The new value is applied on the next measure pass.
        this.maxHeight = maxHeight;
    }
}
