/*
 * Filter bar that pairs a row of tabs with a popup showing one content view per tab.
 * onFinishInflate calls setContentView, which rebuilds the children: a FilterTabIndicator
 * INDICATOR_HEIGHT dp tall, with this bar as its click listener, plus the FilterPopupWindow.
 * setFilterTabAdapter then pushes titles to the indicator and fills contentViews with each tab's
 * view, indexed by tab position. A tab click closes the popup when the open tab is tapped again.
 * Otherwise it loads that tab's view and shows it, unless a FilterTabClickListener takes over.
 * Most setters forward to indicator or filterPopupWindow, so setContentView must have run first.
 */
package com.rentafen.broker.widget.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.filterbar.view.BaseFilterView;
import com.rentafen.broker.widget.filterbar.view.FilterPopupWindow;
import com.rentafen.broker.widget.filterbar.view.FilterTabIndicator;
import com.dortefen.wmda.autobury.WmdaAgent;

import filtertab.TabAdapter;

import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterBar extends RelativeLayout implements View.OnClickListener, FilterTabIndicator.OnItemClickListener {
    /**
     * Indicator row height in dp; DensityUtil converts it to pixels when the indicator is added.
     */
    public static final int INDICATOR_HEIGHT = 45;
    public ActionLog actionLog;
    public View currentContentView;
    public TabAdapter filterTabAdapter;
    public FilterTabIndicator indicator;
    public FilterPopupWindow filterPopupWindow;
    public List<View> contentViews;
    public FilterTabClickListener tabClickListener;

    /**
     * Optional hooks: onTabChanged runs on every tab click, and onPopupConfirm runs when a tap
     * outside the popup closes it.
     */
    public interface ActionLog {

        void onPopupConfirm();

        void onTabChanged(int index);
    }

    public interface FilterTabClickListener {
        /**
         * 点击事件回调
         *
         * @param view      点击的item
         * @param position  item位置
         * @param isClosing 点击后是否关闭了popup(再次点击tab关闭popup)
         */
        void onFilterTabClick(View view, int position, boolean isClosing);
    }

    public FilterBar(Context context) {
        this(context, null);
    }

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FilterBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    public void onItemClick(View child, int position, boolean isCurrentTabClicked) {
        if (actionLog != null) {
            actionLog.onTabChanged(position);
        }
        if (isCurrentTabClicked) {
            collapse(false);
        } else {
            if (tabClickListener != null) {
                tabClickListener.onFilterTabClick(child, position, false);
            } else {
                showContent(child, position, false);
            }
        }
    }

    /**
     * Returns early when the popup is already hidden, so repeated calls dismiss it only once.
     */
    public final void dismissPopup() {
        if (isPopupHidden()) {
            return;
        }
        filterPopupWindow.dismissWithAnimation(true);
    }

    /**
     * Closes the popup. Unless the host is finishing, it then asks the adapter again for the
     * current tab's view and stores it.
     */
    public void collapse(boolean isFinishing) {
        dismissPopup();
        if (!isFinishing) {
            refreshCurrentContent();
        }
    }

    public final void initView(Context context) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.brokerBgPageColor));
        contentViews = new ArrayList<>();
    }

    public final void bindIndicatorClick() {
        indicator.setOnItemClickListener( this);
    }

    public FilterPopupWindow getFilterPopupWindow() {
        return filterPopupWindow;
    }

    public boolean isPopupHidden() {
        return !isPopupShowing();
    }

    public boolean isPopupShowing() {
        return filterPopupWindow.isShowing();
    }

    /**
     * Reloads the tab's view from the adapter, caches it at position and shows it; child and
     * isTitleClicked are unused here. With no adapter or indicator, the cached entry at position
     * is shown, or else the last currentContentView; with neither, nothing opens.
     */
    public void showContent(View child, int position, boolean isTitleClicked) {
        loadContentAt(position);
        if (contentViews.size() > position) {
            currentContentView = contentViews.get(position);
        }
        if (currentContentView == null) {
            return;
        }
        filterPopupWindow.setContent(currentContentView);
        filterPopupWindow.show();
    }

    public void setIndicatorData(String[] leftTitleArray, boolean[] providersContextArray) {
        indicator.setTitleArray(leftTitleArray, providersContextArray);
    }

    /**
     * Throws instead of passing a null adapter on to the indicator.
     */
    public void applyTitles() {
        if (filterTabAdapter == null) {
            throw new RuntimeException("请先初始化filter tab adapter");
        }
        indicator.setTitles(filterTabAdapter);
    }

    public final void refreshCurrentContent() {
        if (filterTabAdapter == null || indicator == null) {
            return;
        }
        int position = indicator.getCurrentIndicatorPosition();
        BaseFilterView contentView = filterTabAdapter.getFilterView(position);
        View view = contentView.getContentView();
        setContentAt(position, view);
        currentContentView = view;
    }

    public void setTitleAt(int position, String title) {
        indicator.setPositionTitleText(position, title);
    }

    public final void loadContentAt(int position) {
        if (filterTabAdapter == null || indicator == null) {
            return;
        }
        BaseFilterView contentView = filterTabAdapter.getFilterView(position);
        View view = contentView.getContentView();
        setContentAt(position, view);
        currentContentView = view;
    }

    @Override
    public void onClick(View view) {
        // Closes an open popup; when the popup is hidden, the click only reaches WmdaAgent.
        WmdaAgent.onViewClick(view);
        if (isPopupShowing()) {
            collapse(false);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setContentView();
    }

    /**
     * Requires filterTabAdapter, which setFilterTabAdapter sets before calling this. Positions are
     * filled in ascending order, which setContentAt needs when the list starts empty.
     */
    public final void loadAllContents() {
        int size = filterTabAdapter.getTabCount();
        for (int i = 0; i < size; i++) {
            BaseFilterView item = filterTabAdapter.getFilterView(i);
            View view = item.getContentView();
            setContentAt(i, view);
        }
    }

    /**
     * Replaces the entry at position, or inserts it when the list is shorter. For example, three
     * tabs filled at 0, 1, 2 into an empty list give three entries. A position beyond the current
     * size makes List.add throw IndexOutOfBoundsException. A null view, or a position outside 0 to
     * tabCount-1, throws IllegalArgumentException.
     */
    public final void setContentAt(int position, View view) {
        checkContentList();
        if (view == null || (position < 0 || position >= filterTabAdapter.getTabCount())) {
            throw new IllegalArgumentException(String.format("View at %s must not be null!", position));
        }
        if (contentViews.size() > position && contentViews.get(position) != null) {
            contentViews.remove(position);
        }
        contentViews.add(position, view);
    }

    public final void checkContentList() {
        if (contentViews == null) {
            throw new IllegalArgumentException("Content view list must not be NULL.");
        }
    }

    public final void checkAdapter() {
        if (filterTabAdapter == null) {
            throw new IllegalStateException("The FilterTabAdapter must not be null!");
        }
    }

    public void setActionLog(ActionLog actionLog) {
        this.actionLog = actionLog;
    }

    @Override
    public void setClickable(boolean clickable) {
        indicator.setClickable(clickable);
    }

    /**
     * Removes every existing child first, so child views declared inside this bar in XML are
     * dropped, and a second call builds a new indicator and popup.
     */
    public void setContentView() {
        removeAllViews();
        indicator = new FilterTabIndicator(getContext());
        indicator.setId(R.id.filter_tab_indicator);
        this.addView(indicator, ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtil.dpToPx(getContext(), INDICATOR_HEIGHT));
        bindIndicatorClick();
        filterPopupWindow = new FilterPopupWindow(getContext(), this);
        filterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                indicator.refreshCurrentTab();
            }
        });
        // A tap outside the content counts as confirming: actionLog.onPopupConfirm runs, then the
        // popup closes and the current tab's view is reloaded.
        filterPopupWindow.setOutsideClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                if (actionLog != null) {
                    actionLog.onPopupConfirm();
                }
                collapse(false);
            }
        });
    }

    public void setDefaultColor(@ColorInt int color) {
        indicator.setDefaultColor(color);
    }

    public void setDividerHeight(float height) {
        indicator.setLineHeight(height);
    }

    /**
     * Fails fast on a null adapter before the indicator reads titles and every tab's view is
     * built; the indicator must already exist.
     */
    public void setFilterTabAdapter(TabAdapter adapter) {
        this.filterTabAdapter = adapter;
        checkAdapter();
        indicator.setTitles(filterTabAdapter);
        loadAllContents();
    }

    public void setFilterTabArrow(@DrawableRes int resId) {
        indicator.setFilterTabArrow(resId);
    }

    public void setFilterTabClickListener(FilterTabClickListener clickListener) {
        this.tabClickListener = clickListener;
    }

    public void setIndicatorRedDotNum(int index, String text) {
        indicator.setRedDotNum(index, text);
    }

    public void setIndicatorTextAtCurrentPosition(String title, boolean checked) {
        indicator.setCurrentTitle(title, checked);
    }

    public void setIndicatorTextAtPosition(int position, String title, boolean checked) {
        indicator.setPositionTitle(position, title, checked);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Copies only the width, keeping the indicator as wide as the bar; its height stays
        // INDICATOR_HEIGHT dp.
        if (params != null) {
            ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
            indicatorParams.width = params.width;
            indicator.setLayoutParams(indicatorParams);
        }
    }

    public void setMiniPopupBottomPadding(int padding) {
        filterPopupWindow.setBottomPadding(padding);
    }

    public void setOverrideOnItemClickListener(FilterTabIndicator.OverrideOnItemClickListener clickListener) {
        indicator.setOverrideOnItemClickListener(clickListener);
    }

    public void setSelectedColor(@ColorInt int color) {
        indicator.setSelectedColor(color);
    }
}
