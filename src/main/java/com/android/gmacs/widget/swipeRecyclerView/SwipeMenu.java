/*
 * Holds the menu items and orientation for one swipe menu, and passes the open-percent and
 * animation-duration settings straight to its layout.
 */
package com.android.gmacs.widget.swipeRecyclerView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntDef;
import androidx.annotation.IntRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import swipemenu.SwipeMenuItem;

public class SwipeMenu {

    public SwipeMenuLayout layout;
    public List<SwipeMenuItem> items;

    public static final int HORIZONTAL = 0; // 横向
    public static final int VERTICAL = 1; // 纵向


    @IntDef({HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE) // 表明作用范围只在源代码中
    public @interface OrientationMode{}
    /**
     * One of HORIZONTAL or VERTICAL; the constructor starts it at HORIZONTAL.
     */
    public int orientation;

    public SwipeMenu(SwipeMenuLayout layout) {
        this.layout = layout;
        this.orientation = HORIZONTAL; // 默认横向
        // Initial capacity of 2; the list grows as more items are added.
        items = new ArrayList<SwipeMenuItem>(2) ;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean hasMenuItems(){
        return !items.isEmpty();
    }

    public void removeMenuItem(SwipeMenuItem item) {
        // Removes the first item equal to the argument; an item that is not in the list is
        // ignored.
        items.remove(item);
    }

    /**
     *  菜单按钮打开的最小百分比，范围 [0.1~1]
     * @param openPercent Minimum open percent
     */
    public void setOpenPercent(@FloatRange(from = 0.1, to = 1.0) float openPercent) {
        // The value is not stored here; it goes to the layout unchanged.
        layout.setOpenPercent(openPercent);
    }

    public void setOrientation(@OrientationMode int orientation) {
        this.orientation = orientation;
    }

    /**
     *  菜单按钮打开或者关闭的的动画时长
     * @param scrollerDuration 动画时长
     */
    public void setScrollerDuration(@IntRange(from = 1) int scrollerDuration) {
        layout.setScrollerDuration(scrollerDuration);
    }
}
