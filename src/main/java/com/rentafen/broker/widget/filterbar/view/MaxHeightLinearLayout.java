/*
 * LinearLayout with an optional height cap: maxHeight comes from the maxHeight styleable attribute
 * or from setMaxHeight, and onMeasure turns it into an AT_MOST limit, where 0 means no cap.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rentafen.broker.widget.R;

public class MaxHeightLinearLayout extends LinearLayout {
    public int maxHeight;

    public MaxHeightLinearLayout(Context context) {
        super(context);
        // No attributes are available here, so maxHeight stays 0 until setMaxHeight is called.
        applyAttributes(context, null);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public MaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public final void applyAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
            maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightLinearLayout_maxHeight, 0);
            a.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a cap, the parent's spec is replaced outright: maxHeight 600 and a parent spec of
        // EXACTLY 1000 measure the layout at up to 600. A value from setMaxHeight applies at the
        // next measure pass.
        heightMeasureSpec = maxHeight > 0 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
