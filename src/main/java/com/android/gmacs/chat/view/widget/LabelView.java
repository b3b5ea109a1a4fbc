/*
 * Arranges child views left to right in rows, starting a new row when the next child would not fit
 * before the right padding. onMeasure measures each visible child with its margins, adds up the
 * row heights and keeps the widest row to size the view when a dimension is not EXACTLY. onLayout
 * then walks the children in the same order and places each at its measured size from the top-left
 * padding corner. GONE children take no space in either pass, and layout relies on the sizes
 * measured before it.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LabelView extends ViewGroup {
    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The view's own width, taken from its bounds; a child wraps when its right edge would
        // pass this width minus the right padding.
        int width = r - l;
        int paddingLeft = getPaddingLeft();

        int currentLineTop = getPaddingTop();
        int currentLeft = paddingLeft;
        int currentLineMaxHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();

            if (childView.getVisibility() != View.GONE) {
                // 如果当前子View的右边界超出父控件去掉右padding后的宽度，则换行处理
                if (currentLeft + childWidth > width - getPaddingRight()) {
                    // The new row starts below the tallest child of the finished row, and the
                    // wrapping child's height becomes the new row's maximum; a first child too
                    // wide for the row adds 0 here, since the maximum is still 0.
                    currentLineTop += currentLineMaxHeight;
                    currentLeft = paddingLeft;

                    currentLineMaxHeight = childHeight;
                } else {
                    currentLineMaxHeight = Math.max(currentLineMaxHeight, childHeight);
                }
                childView.layout(currentLeft, currentLineTop, currentLeft + childWidth,
                        currentLineTop + childHeight);
                // Children touch edge to edge, because the next child's left is this child's
                // right.
                currentLeft = currentLeft + childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得此ViewGroup上级容器为其推荐的宽和高，以及测量模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //记录如果是wrap_content是设置的宽和高
        int width = 0;
        int height = 0;

        int currentLineWidth = 0;
        int currentLineHeight = 0;

        int count = getChildCount();
        // The width budget for one row, excluding padding; every row is compared against it.
        int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                LayoutParams childParams = child.getLayoutParams();
                // Params without margins are wrapped in a MarginLayoutParams copy, whose margins
                // are zero, so the margin fields below can always be read.
                ViewGroup.MarginLayoutParams layoutParams = childParams instanceof MarginLayoutParams
                        ? (MarginLayoutParams) childParams : new MarginLayoutParams(childParams);

                // 子view占据的宽度
                int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                // 子view占据的高度
                int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

                // 换行边界判断
                if (currentLineWidth + childWidth > availableWidth) {
                    // 记录行宽最大的
                    width = Math.max(width, currentLineWidth);
                    // 记录行宽高的累加
                    height += currentLineHeight;
                    // 换行后更新本行的行宽和行高
                    currentLineWidth = childWidth;
                    currentLineHeight = childHeight;
                } else {
                    // 没有超出行宽边界，则行的行宽 累加，行高取最高值
                    currentLineWidth += childWidth;
                    // Example with availableWidth 100: children 60 and 30 wide share a row of
                    // width 90, and a third child 20 wide gives 110 > 100, so that row closes.
                    currentLineHeight = Math.max(currentLineHeight, childHeight);
                }
            }

            // 最后一个子view时也要处理最后一行，宽高和之前的进行对比
            if (i == count - 1) {
                // The last row is never closed by a wrap, so it is added here; for rows of widths
                // 90 and 20, width becomes 90 and height gets both row heights.
                width = Math.max(width, currentLineWidth);
                height += currentLineHeight;
            }
        }

        // Sets a default size, which the setMeasuredDimension call below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // In EXACTLY mode the parent's size is used as given; in any other mode the content size
        // plus padding is used.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize
                        : width + getPaddingLeft() + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? heightSize
                        : height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, so their layout_margin attributes
        // reach the measuring pass.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
