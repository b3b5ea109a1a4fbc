package com.android.gmacs.widget.swipeRecyclerView;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import swipemenu.OnItemMenuClickListener;
import swipemenu.SwipeMenuBridge;
import swipemenu.SwipeMenuItem;

/**
 * One list item with its right menu beside it: swiped left it shows the menu, and on release it
 * snaps open when more than openPercent of the menu shows, else closed.
 */
public class SwipeMenuLayout extends HorizontalScrollView implements SwipeMenuBridge {
    public final LinearLayout row;
    public final LinearLayout menuView;
    public View contentView;
    public float openPercent = 0.5f;
    public int scrollerDuration = 200;
    public int position;

    public SwipeMenuLayout(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        row = new LinearLayout(context);
        menuView = new LinearLayout(context);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View content) {
        contentView = content;
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(SwipeMenu menu, final OnItemMenuClickListener listener) {
        for (SwipeMenuItem item : menu.getMenuItems()) {
            TextView button = new TextView(getContext());
            button.setBackgroundResource(item.background);
            button.setText(item.text);
            button.setTextColor(item.textColor);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuLayout.this, position);
                    }
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width,
                    item.height == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : item.height));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is as wide as the list, so the menu starts off screen.
        contentView.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            int menuWidth = menuView.getWidth();
            smoothScrollTo(getScrollX() > menuWidth * openPercent ? menuWidth : 0, 0);
        }
        return handled;
    }

    @Override
    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public void setOpenPercent(float openPercent) {
        this.openPercent = openPercent;
    }

    public void setScrollerDuration(int scrollerDuration) {
        this.scrollerDuration = scrollerDuration;
    }
}
