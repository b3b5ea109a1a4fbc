/*
 * Measures like a FrameLayout, but its height is capped by a maxHeight dimension read from XML
 * attributes when the view is built. onMeasure changes only the height spec before handing both
 * specs to FrameLayout, so the width is left as the parent gave it.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.gmacs.R;

public class MaxHeightFrameLayout extends FrameLayout {
    /**
     * The cap in pixels; it stays 0 when the one-argument constructor is used or the attribute is
     * absent.
     */
    private float maxHeight = 0f;

    public MaxHeightFrameLayout(Context context) {
        super(context);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public MaxHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightFrameLayout);

        // Only attributes actually present in the XML are visited; recycle below must come after
        // the last read.
        final int numAttrs = typedArray.getIndexCount();
        for (int i = 0; i < numAttrs; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.MaxHeightFrameLayout_maxHeight) {
                // getDimension converts units such as dp into pixels as a float; the later int
                // casts truncate, so 120.6 becomes 120.
                maxHeight = typedArray.getDimension(attr, 0);
            }
        }

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int desiredHeight = heightSize;

        // Pick a height based on our mode
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                // EXACTLY and AT_MOST both keep the smaller of the parent's size and the cap; for
                // example, a parent offering 500 with maxHeight 300 gives a size of 300 in the
                // same mode.
                desiredHeight = (heightSize > maxHeight) ? (int) maxHeight : heightSize;
                break;
            case View.MeasureSpec.AT_MOST:
                desiredHeight = (heightSize > maxHeight) ? (int) maxHeight : heightSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
                // With no limit from the parent, a positive cap becomes the limit; when it is 0
                // the spec passes through unchanged.
                if (maxHeight > 0) {
                    desiredHeight = (int) maxHeight;
                    heightMode = View.MeasureSpec.AT_MOST;
                }
                break;
        }
        // The parent's mode is passed on with the capped size; UNSPECIFIED becomes AT_MOST when a maximum is set.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(desiredHeight, heightMode));
    }

}
