/*
 * Draws solid dividers after each child of a RecyclerView that uses a LinearLayoutManager: below
 * items in vertical mode, to their right in horizontal mode. getItemOffsets reserves dividerSize
 * pixels after each item, and onDraw paints a rectangle of the same size into that gap, so both
 * must agree on which items get a divider. showLastDivider removes the last adapter item from
 * both. Every path casts the layout manager to LinearLayoutManager, so any other layout manager
 * fails with ClassCastException.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;

/**
 * 功能描述：为RecyclerView的单个item设置divider
 */
public class IDividerItemDecoration extends RecyclerView.ItemDecoration{

    private Paint mPaint;

    private int mOrientation = LinearLayoutManager.VERTICAL;

    /**
     * Divider thickness in pixels, used both as the reserved offset and as the drawn rectangle's
     * height or width.
     */
    private int dividerSize = 1;

    /**
     * When false, the item at adapter position itemCount - 1 gets neither an offset nor a drawn
     * divider.
     */
    private boolean showLastDivider = true;

    /**
     * 自定义使用
     * @param context
     * @param orientation 方向（水平或者竖直）
     * @param dividerHeight 分割线的高度(px)
     * @param dividerColorId 分割线颜色
     * @param showLastDivider 是否显示最后一个分割线
     */
    public IDividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColorId, boolean showLastDivider) {
        dividerSize = dividerHeight;
        mOrientation = orientation;
        this.showLastDivider = showLastDivider;
        // Only LinearLayoutManager's two constants pass; OrientationConstants uses the same values
        // 0 and 1, so either may be given.
        if (mOrientation != LinearLayoutManager.VERTICAL && mOrientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // dividerColorId is a color resource id resolved through the context, not a raw ARGB
        // value.
        mPaint.setColor(ContextCompat.getColor(context, dividerColorId));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public IDividerItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }
    public IDividerItemDecoration(Context context, int orientation) {
        // Defaults: 1px thickness, the uiAjkLineColor resource, last divider shown.
        this(context, orientation, 1, R.color.uiAjkLineColor, true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 画RecyclerView竖直的分割线
     * @param c
     * @param parent
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the parent's content width between paddings; for example a child with
        // bottom 200 and bottomMargin 8 gets a 1px rect from y=208 to y=209.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();//计算item的数量
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();

        //每个Item都画同样的高度的分割线
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            // Only attached children are looped over, so the last item is found by adapter
            // position, not by the child index i.
            if (!showLastDivider && linearLayoutManager.getPosition(child) == linearLayoutManager.getItemCount() - 1){
                //不显示最后一个分割线
            }else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerSize;
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * 画RecyclerView水平的分割线
     * @param c
     * @param parent
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // Mirrors drawVertical: full content height, with each divider starting at the child's
        // right edge plus its right margin.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            if (!showLastDivider && linearLayoutManager.getPosition(child) == linearLayoutManager.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // A zero rect here matches the skipped draw, so no empty gap is left after the last item.
        if (linearLayoutManager.getPosition(view) == linearLayoutManager.getItemCount()-1 && !showLastDivider) {
            // 不显示最后一个item的分割线
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    /**
     * Takes effect on the next layout and draw pass; this setter does not request one.
     */
    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

}
