/*
 * Places children in rows from the left padding, wrapping to the next row when a child's right
 * edge would pass the layout's width. onMeasure and onLayout repeat the same wrapping arithmetic,
 * so the measured height matches the rows that get placed. Other methods set selected or clickable
 * state on children, or replace them all.
 */
package com.rentafen.broker.widget.singlelabel;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentafen.broker.widget.R;

import java.util.List;

/**
 * Flow layout: places children left to right and wraps to a new row when the width is exceeded.
 */
public class LabelLayout extends ViewGroup {
    /**
     * Horizontal gap in pixels between neighbours in a row; marginY is the gap between rows. Both
     * default to 0.
     */
    public int marginX;
    public int marginY;

    public LabelLayout(Context context) {
        super(context);

    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelLayout);
        marginX = typedArray.getDimensionPixelOffset(R.styleable.LabelLayout_marginX, 0);
        marginY = typedArray.getDimensionPixelOffset(R.styleable.LabelLayout_marginY, 0);
        typedArray.recycle();
    }

    /**
     * Unlike the two-argument constructor, this one reads no margin attributes, so both stay 0
     * until the setters are called.
     */
    public LabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void clearSelection() {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            childView.setSelected(false);
        }
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int flowW = r - l;
        int childML = getPaddingLeft();
        // childMT counts rows from 1, not pixels.
        int childMT = 1;
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            int childW = childView.getMeasuredWidth();
            int childH = childView.getMeasuredHeight();
            int childMR = childML + childW;
            // The wrap limit is the full width r - l, so the right padding is not subtracted; a
            // wrapped child starts again at the left padding.
            if (childMR > flowW) {
                childMR = getPaddingLeft() + childW;
                childMT = childMT + 1;
            }
            // E.g. height 40, marginY 8, paddingTop 0, row 2 gives 48*2 - 8 = 88, so the child
            // spans 48 to 88; rows are spaced by this child's height.
            int childMB = (childH + marginY) * childMT - marginY + getPaddingTop();
            childView.layout(childMR - childW, childMB - childH, childMR, childMB);
            childML = childMR + marginX;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starting at paddingLeft - marginX cancels the marginX added before the first child.
        int lineW = getPaddingLeft() - marginX;
        int flowW = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int flowH = 0;
        int line = 1;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childW = childView.getMeasuredWidth();
            int childH = childView.getMeasuredHeight();
            // lineW tracks each child's right edge as onLayout places it. Example: padding 0,
            // marginX 10, three 100px children, width 300 gives 100, 210, then 320, which wraps to
            // row 2 with lineW 100.
            lineW += marginX + childW;
            if (lineW > flowW) {
                lineW = childW + getPaddingLeft();
                line++;
            }
            // Recomputed for each child, so the final height uses the last child's height; with no
            // children it stays 0.
            flowH = (childH + marginY) * line - marginY + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(flowW, flowH);
    }

    /**
     * Takes effect on the next measure and layout pass; no relayout is requested here.
     */
    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }

    public void setSelectableFalse() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            view.setClickable(false);
        }
    }


    public void setSelectableTrue() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            view.setClickable(true);
        }
    }


    // 选中
    public void setSelected(String tag, boolean isSelected) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child is cast to TextView, and each one whose text equals tag is updated, not
            // just the first.
            TextView textview = (TextView) getChildAt(i);
            if (textview != null) {
                if (tag.equals(textview.getText().toString())) {
                    textview.setSelected(isSelected);
                }
            }
        }
    }


    public void setTextViews(List<TextView> textViewList) {
        // List order becomes the layout order.
        removeAllViews();
        for (TextView textView : textViewList) {
            addView(textView);
        }
    }
}
