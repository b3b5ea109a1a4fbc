/*
 * A RecyclerView decoration that leaves a gap after each item and, in vertical lists, fills that
 * gap with a line. getItemOffsets reserves dividerSize pixels below each item (vertical) or to its
 * right (horizontal), except after the last item when drawLastDivider is false. onDraw paints
 * rectangles in the same places, inset by leftOffset and rightOffset. Both methods cast the layout
 * manager to LinearLayoutManager, so the list must use one.
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;

public class MenuDividerItemDecoration extends RecyclerView.ItemDecoration {

    public Paint paint;
    public int dividerSize;
    public int orientation;
    public boolean drawLastDivider;

    public int leftOffset;
    public int rightOffset;

    public MenuDividerItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }

    public MenuDividerItemDecoration(Context context, int orientation) {
        // Defaults are a 1-pixel line in the uiAjkLineColor resource, with a divider after the
        // last item too.
        this(context, orientation, 1, context.getResources().getColor(R.color.uiAjkLineColor), true);
    }

    public MenuDividerItemDecoration(Context context, int orientation, @ColorInt int dividerColor) {
        this(context, orientation, 1, dividerColor, true);
    }

    public void setDrawLastDivider(boolean drawLastDivider) {
        this.drawLastDivider = drawLastDivider;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setRightOffset(int rightOffset) {
        this.rightOffset = rightOffset;
    }

    public MenuDividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor, boolean drawLastDivider) {
        this.dividerSize = dividerSize;
        this.orientation = orientation;
        this.drawLastDivider = drawLastDivider;

        // The fields are assigned before this check, but any orientation other than the two
        // LinearLayoutManager constants ends construction with an exception.
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        // With 5 items, the one at adapter position 4 gets no gap when drawLastDivider is false;
        // all others get dividerSize.
        if (layoutManager.getPosition(view) == layoutManager.getItemCount() - 1 && !drawLastDivider) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, dividerSize);
            } else {
                outRect.set(0, 0, dividerSize, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Horizontal lists still get the right-side gap from getItemOffsets, but nothing is
        // painted in it.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        }
    }

    public final void drawVertical(Canvas canvas, RecyclerView parent) {
        // The line spans the padded width, narrowed by the offsets; for example, a width of 300,
        // paddings of 10 and offsets of 20 give left 30 and right 270.
        final int left = parent.getPaddingLeft() + leftOffset;
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight() - rightOffset;
        final int childCount = parent.getChildCount();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // This matches getItemOffsets, which left no gap for this item.
            if (!drawLastDivider && layoutManager.getPosition(child) == layoutManager.getItemCount() - 1) {
                continue;
            }

            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just past the child's bottom margin; for example, a child bottom of
            // 100, a margin of 4 and a size of 1 give a rectangle from 104 to 105.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

}
