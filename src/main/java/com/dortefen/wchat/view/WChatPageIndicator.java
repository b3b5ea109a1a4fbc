package com.dortefen.wchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortefen.wchat.R;
import com.dortefen.wchat.adapter.TabPageIndicatorAdapter;
import com.rentafen.android.decorate.wchat.adapter.PagerCountSource;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Tab strip bound to a ViewPager. Each adapter page becomes one inflated child, so child index
 * equals page index. The indicator takes the pager's page-change listener slot and forwards every
 * event to pageChangeListener.
 */
public class WChatPageIndicator extends LinearLayout implements IPageIndicator {

    public int selectedTab;
    public ViewPager viewPager; //需要与之绑定的ViewPager
    public PagerAdapter pagerAdapter;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public DragPointView.DragPointListener pointDragListener;
    public GestureDetector.OnDoubleTapListener tabDoubleTapListener;
    public GestureDetector gestureDetector;

    public WChatPageIndicator(Context context) {
        this(context, null);
    }

    public WChatPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }

    /**
     * Moves the pager to the index that addTab stored in the tab's tag. The tab highlight then
     * follows through onPageSelected.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            LinearLayout layout = (LinearLayout) v;
            int index = (int) layout.getTag();
            viewPager.setCurrentItem(index);
        }
    };

    /**
     * Every tab touch goes to the gesture detector for tap and double-tap detection. Returning
     * false lets the click listener still receive the event.
     */
    public View.OnTouchListener tabTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            return false;
        }
    };

    /**
     * Inflating with this view as root appends the item, so getChildAt(index) finds it only when
     * tabs are added in order from 0 onto an empty strip. refreshTabs clears the strip first for
     * this. pointDragListener is read here, so it must be set before the tabs are built.
     */
    public final void addTab(int index, CharSequence text, int iconResId, boolean draggable) {

        LayoutInflater.from(getContext()).inflate(R.layout.wchat_fragment_page_indicator_item, this);
        FrameLayout tabLayout = (FrameLayout) getChildAt(index);
        LinearLayout vgTab = (LinearLayout) tabLayout.findViewById(R.id.ll_tab);
        vgTab.setTag(index);
        vgTab.setOnClickListener(tabClickListener);
        vgTab.setOnTouchListener(tabTouchListener);
        TextView textView = (TextView) tabLayout.findViewById(R.id.gmacs_page_indicator_item_tab_text);
        textView.setFocusable(true);
        textView.setText(text);

        ImageView ivTab = tabLayout.findViewById(R.id.iv_icon);
        ivTab.setBackgroundResource(iconResId);

        DragPointView dragPointView = (DragPointView) tabLayout.findViewById(R.id.gmacs_page_indicator_item_tab_count);
        dragPointView.setDraggable(draggable);
        if (draggable && pointDragListener != null) {
            dragPointView.setDragListener(pointDragListener);
        }
    }

    /**
     * Built only once. Each callback forwards to tabDoubleTapListener when one is set and returns
     * false, and the listener is read per event, so it may be set at any time.
     */
    public final void initGestureDetector(Context context) {
        if (gestureDetector != null) {
            return;
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tabDoubleTapListener != null) {
                    tabDoubleTapListener.onSingleTapConfirmed(e);
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (tabDoubleTapListener != null) {
                    tabDoubleTapListener.onDoubleTap(e);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                if (tabDoubleTapListener != null) {
                    tabDoubleTapListener.onDoubleTapEvent(e);
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds every tab from the adapter: a TabPageIndicatorAdapter gives icons and draggable
     * badges, another PagerCountSource its item types as icons; any other adapter leaves the strip
     * empty but still selects the page.
     */
    public final void refreshTabs() {
        removeAllViews();
        int count = pagerAdapter.getCount();
        if (pagerAdapter instanceof TabPageIndicatorAdapter) {
            TabPageIndicatorAdapter adapter = (TabPageIndicatorAdapter) pagerAdapter;
            for (int i = 0; i < count; i++) {
                addTab(i, pagerAdapter.getPageTitle(i), adapter.getIconRes(i), adapter.isTabEnabled(i));
            }
        } else if (pagerAdapter instanceof PagerCountSource) {
            for (int i = 0; i < count; i++) {
                addTab(i, pagerAdapter.getPageTitle(i), ((PagerCountSource) pagerAdapter).getItemType(i), false);
            }
        }

        // Pulls a remembered selection back when the adapter shrank, e.g. selectedTab 7 with 5
        // pages becomes 4.
        if (selectedTab >= count) {
            selectedTab = Math.max(count - 1, 0);
        }
        // setCurrentItem needs a bound pager, so this must run after viewPager is assigned.
        setCurrentItem(selectedTab);
        requestLayout();
    }

    public int getSelectedTabIndex() {
        return selectedTab;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Keeps the highlight in step with swipes before the external listener sees the change.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Throws IllegalStateException until a pager is bound. ViewPager reports onPageSelected only
     * when the item changes, so the nested call coming back through onPageSelected stops after one
     * round. Exactly one child is marked selected; an index outside the tabs marks none.
     */
    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedTab = item;
        viewPager.setCurrentItem(item);
        final int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = getChildAt(i);
            child.setSelected(i == item);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        /**
         * 指示器本身要处理OnPageChangeListener时间，所以事件监听器被覆盖，这里先保存起来。
         */
        this.pageChangeListener = listener;
    }

    public void setPointDragListener(DragPointView.DragPointListener listener) {
        this.pointDragListener = listener;
    }

    /**
     * The badge hides for count 0 or below and shows the number at 11dip for 1 to 98. From 99 up
     * it shows "99+" at 8dip. index must name an existing tab.
     */
    public void setTabCount(int index, long count) {
        FrameLayout tabLayout = (FrameLayout) getChildAt(index);
        DragPointView dragPointView = (DragPointView) tabLayout.findViewById(R.id.gmacs_page_indicator_item_tab_count);
        if (count <= 0) {
            dragPointView.setVisibility(View.GONE);
        } else {
            dragPointView.setVisibility(View.VISIBLE);
            if (count >= 99) {
                dragPointView.setText("99+");
                dragPointView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            } else {
                dragPointView.setText(String.valueOf(count));
                dragPointView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            }
        }
    }

    @Override
    public void setTabOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.tabDoubleTapListener = listener;
    }

    /**
     * Binding the same pager again does nothing. The previous pager is detached before the adapter
     * check, so a pager without an adapter throws and leaves the old one without this listener.
     */
    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(null);
        }

        pagerAdapter = view.getAdapter();
        if (pagerAdapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // This replaces any listener already on the pager, so outside listeners must go through
        // setOnPageChangeListener. refreshTabs relies on viewPager being assigned first.
        viewPager.setOnPageChangeListener(this);
        refreshTabs();
    }
}
