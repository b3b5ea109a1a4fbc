/*
 * Shows one tab per ViewPager page and keeps the tab selection in step with the pager's current
 * page. setViewPager registers this view as the pager's page-change listener and builds the tabs.
 * A tab click moves the pager, and the pager's onPageSelected comes back through setCurrentItem,
 * which marks the matching tab selected. A separate listener can receive all page events, and
 * setViewPager must run before notifyDataSetChanged or setCurrentItem.
 */
package com.rentafen.android.decorate.wchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.adapter.PagerCountSource;
import com.dortefen.wmda.autobury.WmdaAgent;

public class WChatPageIndicator extends LinearLayout implements IPageIndicator {
    /**
     * Used for pages whose adapter returns no title.
     */
    private final CharSequence emptyTitle = "";
    /**
     * notifyDataSetChanged pulls this back into range when the page count shrinks.
     */
    public int mSelectedTabIndex;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnClickListener tabClickListener = new OnClickListener() {
        public void onClick(View view) {
            WmdaAgent.onViewClick(view);
            // The tag is the Integer index set in addTab.
            int tabIndex = (Integer) ((LinearLayout) view).getTag();
            WChatPageIndicator.this.viewPager.setCurrentItem(tabIndex);
        }
    };

    public WChatPageIndicator(Context context) {
        this(context, null);
    }

    public WChatPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addTab(int index, CharSequence text, int type) {
        // Inflating with this view as root appends the tab, and after removeAllViews tabs are
        // added in index order, so getChildAt(index) is the new tab.
        LayoutInflater.from(getContext()).inflate(R.layout.wchat_fragment_page_indicator_item, this);
        FrameLayout frameLayout = (FrameLayout) getChildAt(index);
        TextView tv = (TextView) frameLayout.findViewById(R.id.gmacs_page_indicator_item_tab_text);
        LinearLayout iv=(LinearLayout)frameLayout.findViewById(R.id.ll_tab);

        tv.setFocusable(true);
        iv.setTag(Integer.valueOf(index));
        iv.setOnClickListener(this.tabClickListener);

        tv.setText(text);
        ImageView iCon = (ImageView) frameLayout.findViewById(R.id.iv_icon);
        // type is a drawable resource id; 0 removes the icon's background.
        iCon.setBackgroundResource(type);
    }

    public void setTabCount(int index, long count) {
        // index must name an existing tab, looked up by position as in addTab.
        TextView countTv = (TextView) ((FrameLayout) getChildAt(index)).findViewById(R.id
            .gmacs_page_indicator_item_tab_count);
        // For example, 150 shows "99+" at 8dp, 42 shows "42" at 11dp, and 0 or less hides the
        // badge.
        if (count > 99) {
            countTv.setVisibility(View.VISIBLE);
            countTv.setText("99+");
            countTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8f);
        } else if (count <= 0) {
            countTv.setVisibility(View.GONE);
        } else {
            countTv.setVisibility(View.VISIBLE);
            countTv.setText(String.valueOf(count));
            countTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Updates the tabs first, then forwards to the extra listener.
     */
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
    }

    public void setViewPager(ViewPager view) {
        if (this.viewPager != view) {
            // Detaches from the previous pager so it stops calling this view.
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener(null);
            }
            if (view.getAdapter() == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            this.viewPager = view;
            // Replaces any listener set on the pager this way, so an extra listener must be
            // registered through this class's setOnPageChangeListener instead.
            view.setOnPageChangeListener(this);
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = this.viewPager.getAdapter();
        // Icons come only from adapters that implement PagerCountSource; other adapters give type
        // 0.
        PagerCountSource countSource = adapter instanceof PagerCountSource ? (PagerCountSource) adapter : null;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                title = this.emptyTitle;
            }
            addTab(i, title, countSource != null ? countSource.getItemType(i) : 0);
        }
        // For example, with tab 4 selected and 3 pages left, the selection moves to 2; with no
        // pages it becomes 0.
        if (this.mSelectedTabIndex >= count) {
            this.mSelectedTabIndex = Math.max(count - 1, 0);
        }
        setCurrentItem(this.mSelectedTabIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (this.viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            this.mSelectedTabIndex = item;
            // Also moves the pager, so calling this from code changes the page as well.
            this.viewPager.setCurrentItem(item);
            int tabCount = getChildCount();
            for (int i = 0; i < tabCount; i++) {
                // Selection is set on each tab's root view, so selected states in the item layout
                // follow it.
                getChildAt(i).setSelected(i == item);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }
}
