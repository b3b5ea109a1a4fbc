/*
 * Places children inside a box whose position and size are percentages of this layout's own size,
 * centring each child in that box, and lets the first child be dragged to move the box.
 * setPosition and setDraggable set the shared percent and drag state. As the finger moves, the
 * touch listener on the first child changes percentX and percentY and requests a layout, and
 * onMeasure and onLayout turn the percentages into pixels. When a drag ends, the box snaps to a
 * fixed left or right column.
 */
package com.dortefen.android.wrtckit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.common.util.SystemUtils;

public class PercentFrameLayout extends ViewGroup {

    public boolean draggable;
    public boolean dragging;
    /**
     * percentX and percentY place the box's top-left corner, widthPercent and heightPercent size
     * it, all in percent of this layout; the defaults cover it fully.
     */
    public float percentX = 0, percentY = 0, widthPercent = 100, heightPercent = 100;
    public float touchStartX, touchStartY;
    /**
     * Distance in pixels a finger must move before a touch counts as a drag; it is compared
     * squared against the move.
     */
    public int touchSlop = SystemUtils.dp2px(3);

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * Takes effect at the next layout pass; no layout is requested here.
     */
    public void setPosition(float percentX, float percentY, float widthPercent, float heightPercent) {
        this.percentX = percentX;
        this.percentY = percentY;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child present after inflation gets the drag listener.
        View surfaceView = getChildAt(0);
        if (surfaceView != null) {
            surfaceView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (draggable) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // After a drag, snap to the left or right edge and keep within the vertical bounds
                                if (dragging) {
                                    // The box's left edge lands at 3% or 72%; with a 25% wide box,
                                    // 72 leaves the same 3% gap on the right.
                                    if (percentX > 50) {
                                        percentX = 72;
                                    } else {
                                        percentX = 3;
                                    }
                                    if (percentY > 72) {
                                        percentY = 72;
                                    }
                                    if (percentY < 3) {
                                        percentY = 3;
                                    }
                                    requestLayout();
                                    dragging = false;
                                    // Returning true consumes the release, so the child's own
                                    // touch handling, and with it any click, does not see the end
                                    // of a drag.
                                    return true;
                                }
                                // A release without a drag falls through to return false, so the
                                // child handles it as a normal tap.
                                break;
                            case MotionEvent.ACTION_DOWN:
                                touchStartX = event.getX();
                                touchStartY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // A start coordinate of exactly zero on either axis skips the
                                // move.
                                if (touchStartX != 0 && touchStartY != 0) {
                                    // Coordinates are relative to the touched child, so the offset
                                    // is measured from the grab point. Example: a 54 px move on a
                                    // 1080 px wide layout adds 5 to percentX.
                                    float moveX = event.getX() - touchStartX;
                                    float moveY = event.getY() - touchStartY;
                                    percentX +=  moveX / getWidth() * 100;
                                    percentY +=  moveY / getHeight() * 100;
                                    requestLayout();
                                    // The box follows the finger from the first move; dragging
                                    // turns on only past touchSlop, and false is returned either
                                    // way.
                                    if (moveX * moveX + moveY * moveY > touchSlop * touchSlop) {
                                        dragging = true;
                                        return false;
                                    }
                                }
                                break;
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified spec yields Integer.MAX_VALUE; otherwise the parent's size is used.
        int width = getDefaultSize(Integer.MAX_VALUE, widthMeasureSpec);
        int height = getDefaultSize(Integer.MAX_VALUE, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Children may be at most the box size, e.g. 576 px for 30% of 1920.
        width = (int)(width * widthPercent/100);
        height = (int)(height * heightPercent/100);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        float frameWidth = width * widthPercent/100;
        int height = bottom - top;
        float frameHeight = height * heightPercent/100;
        // For example, a width of 1080 at percentX 72 gives a baseX of 777.6. A 270 px box
        // with a 200 px child then puts the child's left edge at about 812.
        float baseX = width * percentX/100;
        float baseY = height * percentY/100;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Centres the child in the box; a child bigger than the box extends past it on
                // both sides.
                int l = (int)(baseX + (frameWidth - childWidth)/2);
                int t = (int)(baseY + (frameHeight - childHeight)/2);
                int r = l + childWidth;
                int b = t + childHeight;
                child.layout(l,t,r,b);
            }
        }
    }
}
