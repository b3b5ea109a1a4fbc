/*
 * Horizontal row of filter tabs, each a title with a trailing arrow drawable plus a red-dot badge,
 * on a white background with a thin bottom line. setTitles builds the tabs from a TabAdapter and
 * keeps each tab's selected state. Clicks run through selectTab, which lets an override listener
 * veto, notifies the normal listener, then updates colors and arrow levels. The arrow level
 * encodes a tab's look: 1 for the active tab, 2 for an inactive tab whose state is selected, 0
 * otherwise. currentIndicatorPosition and lastIndicatorPosition track the active tab, and
 * refreshTabState restores a tab from tabSelectedStates.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.rentafen.broker.widget.R;
import com.dortefen.house.unify.utils.UIUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import filtertab.TabAdapter;
import util.DensityUtil;

public class FilterTabIndicator extends LinearLayout {

    public static final String TAG = "FilterTabIndicator";

    public int lightGrayColor = 0xffdddddd;
    public int lineColor;
    public int defaultColor;
    public int selectedColor;
    /**
     * Starts in dp; initView converts it to pixels once.
     */
    public int lineSpacing = 3;
    /**
     * Thickness in pixels of the bottom line drawn by onDraw.
     */
    public float lineHeight = 1;
    //Text size
    public int textSize = 14;
    //padding between text and arrow
    public int drawablePadding = 3;
    /**
     * Left and right padding in pixels for each title, set by setLayoutParams to 8 dp for a
     * wrap_content width and 0 otherwise.
     */
    public int horizontalPadding = 0;

    //True when the indicator's width is wrap_content
    public boolean wrapContent = false;
    /**
     * Read by each tab's click listener; false makes a tab click do nothing beyond the agent call.
     */
    public boolean clickable = true;

    //Indicator arrow picture
    @DrawableRes
    public int arrowDrawableRes = R.drawable.level_filter_tab_arrow;
    //Current indicator position
    public int currentIndicatorPosition;
    //Previous indicator position
    public int lastIndicatorPosition;

    //Selected state of each tab
    public boolean[] tabSelectedStates;

    //Bottom line
    public Paint linePaint;
    //Measured size used to draw the bottom line
    public int measuredHeight;
    public int measuredWidth;
    /**
     * Number of tabs built by the last setTitles call; the position checks use it as their bound.
     */
    public int tabCount;
    public Context context;
    public OnItemClickListener onItemClickListener;
    public OverrideOnItemClickListener overrideOnItemClickListener;

    public FilterTabIndicator(Context context) {
        this(context, null);
    }

    public FilterTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FilterTabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Relies on createTabView adding the title TextView as child 0 of each tab container; position
     * must be a valid child index.
     */
    public TextView getTabTextView(int position) {
        return (TextView) ((ViewGroup) getChildAt(position)).getChildAt(0);
    }

    /**
     * Child 1 of a tab is the inflated red-dot layout, whose first child is the badge text.
     */
    public TextView getRedDotTextView(int position) {
        return (TextView) ((ViewGroup) ((ViewGroup) getChildAt(position)).getChildAt(1)).getChildAt(0);
    }

    /**
     * @param position index of the tab
     */
    public void setTabSelected(int position) {
        TextView textView = getTabTextView(position);
        textView.setTextColor(selectedColor);
        // Index 2 of the compound drawables is the end drawable, the arrow set in createTabView.
        Drawable arrow = textView.getCompoundDrawables()[2];
        // Changes the look only: currentIndicatorPosition and lastIndicatorPosition stay as they
        // were, so the next selectTab still compares against the old position.
        arrow.setLevel(1);
    }

    public final View createTabView(String title, int position, boolean tabSelectedState) {
        // Uses the context stored by initView; textSize is in sp while horizontalPadding and
        // drawablePadding are pixels, and their current values are fixed into each new tab.
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);

        titleView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        Drawable arrowDrawable = ContextCompat.getDrawable(context, arrowDrawableRes);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        titleView.setCompoundDrawablePadding(drawablePadding);

        // A newly built tab is never active, so its arrow starts at 2 or 0, never 1.
        if (tabSelectedState) {
            titleView.setTextColor(selectedColor);
            titleView.getCompoundDrawables()[2].setLevel(2);
        } else {
            titleView.setTextColor(defaultColor);
            titleView.getCompoundDrawables()[2].setLevel(0);
        }
        ViewGroup.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout tabView = new LinearLayout(context);

        tabView.setGravity(Gravity.CENTER);
        tabView.addView(titleView, titleParams);

        // The id equals the tab index and the click listener passes it back to selectTab, so ids
        // match positions only because setTitles rebuilds the tabs in order.
        tabView.setId(position);
        // Added second so getRedDotTextView finds it at child index 1.
        tabView.addView(LayoutInflater.from(context).inflate(R.layout.view_base_red_dot, null), titleParams);

        LinearLayout.LayoutParams layoutParams;
        if (wrapContent) {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // Weight 1 on each tab shares any spare row width equally among the tabs.
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER;

        tabView.setLayoutParams(layoutParams);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the clickable check, so it is called for every tab click even when
                // clickable is false.
                WmdaAgent.onViewClick(v);
                if (!clickable) {
                    return;
                }
                selectTab(v.getId());
            }
        });
        return tabView;
    }

    public final void selectTab(int position) {
        TextView textView = getTabTextView(position);
        Drawable arrow = textView.getCompoundDrawables()[2];
        // The arrow level before this click drives everything below; level 1 means the tab was
        // already active, and that is what both listeners receive as isSelected.
        int level = arrow.getLevel();

        //拦截点击事件
        if (overrideOnItemClickListener != null) {
            // Returning true consumes the click: the normal listener is not called and no tab
            // colors or positions change.
            if (overrideOnItemClickListener.onOverrideItemClick(textView, position,
                    level == 1)) {
                return;
            }
        }

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(textView, position, level == 1);
        }

        // Example: tab 2 is active at level 1 and clicked again, so it falls back to level 2 or 0
        // from tabSelectedStates[2]; a third click sees 0 or 2 and makes it active again.
        // Positions stay unchanged on this path.
        if (lastIndicatorPosition == position) {
            if (level == 0 || level == 2) {
                textView.setTextColor(selectedColor);
                arrow.setLevel(1);
            } else {
                textView.setTextColor(tabSelectedStates[position] ? selectedColor : defaultColor);
                arrow.setLevel(tabSelectedStates[position] ? 2 : 0);
            }
        } else {
            // Switching tabs, e.g. last 0 and a click on 3: current becomes 3, tab 3 is made
            // active, tab 0 is restored from its stored state, then 3 becomes the last position.
            currentIndicatorPosition = position;
            textView.setTextColor(selectedColor);
            textView.getCompoundDrawables()[2].setLevel(1);
            refreshTabState(lastIndicatorPosition);
            lastIndicatorPosition = currentIndicatorPosition;
        }
    }

    /**
     * Get the index of the current tab
     */
    public int getCurrentIndicatorPosition() {
        return currentIndicatorPosition;
    }

    /**
     * Get the last tab index
     */
    public int getLastIndicatorPosition() {
        return lastIndicatorPosition;
    }

    /**
     * Called by every constructor; the colors set here are defaults that setDefaultColor and
     * setSelectedColor may replace before the tabs are built.
     */
    public final void initView(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        //Set background color
        setBackgroundColor(Color.WHITE);
        // ViewGroups skip onDraw by default; this turns it back on so the bottom line gets drawn.
        setWillNotDraw(false);

        //Initialize colors
        lineColor = ContextCompat.getColor(context, R.color.uiAjkLineColor);
        defaultColor = ContextCompat.getColor(context, R.color.BlackColor);
        selectedColor = ContextCompat.getColor(context, R.color.filterAccentColor);
        linePaint = new Paint();
        linePaint.setColor(lineColor);

        // Converts the dp defaults to pixels; createTabView uses drawablePadding as a pixel value.
        lineSpacing = (int) DensityUtil.dpToPx(getContext(), lineSpacing);
        drawablePadding = (int) DensityUtil.dpToPx(getContext(), drawablePadding);
    }

    /**
     * @param titleArray   tab The titles of each item
     * @param tabSelectted The status of each item in the tab whether the value is selected, false: not selected; true: Selected
     */
    public void setTitleArray(String[] titleArray, boolean[] tabSelectted) {
        // Both arrays must match tabCount exactly; otherwise nothing changes and only an error is
        // logged.
        if (titleArray.length == tabCount && tabSelectted.length == tabCount) {
            for (int index = 0; index < tabCount; index++) {
                setPositionTitle(index, titleArray[index], tabSelectted[index]);
            }
        } else {
            Log.e("FilterTabIndicator", "Array length must equals to the FilterBar tab count!");
        }
    }

    /**
     * Refresh the current tab
     */
    public void refreshCurrentTab() {
        // The active tab drops its level-1 look and goes back to its stored state, while
        // currentIndicatorPosition still points at it.
        refreshTabState(currentIndicatorPosition);
    }

    /**
     * @param index Tab whose color and arrow are restored from its selected state
     */
    public void refreshTabState(int index) {
        TextView textView = getTabTextView(index);
        // Needs setTitles to have run first, since it fills tabSelectedStates.
        textView.setTextColor(tabSelectedStates[index] ? selectedColor : defaultColor);
        Drawable arrow = textView.getCompoundDrawables()[2];
        arrow.setLevel(tabSelectedStates[index] ? 2 : 0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The line spans the cached measured width and covers the bottom lineHeight pixels, e.g.
        // height 44 and lineHeight 1 fills y from 43 to 44.
        super.onDraw(canvas);
        //Draw the bottom line
        canvas.drawRect(0, measuredHeight - lineHeight, measuredWidth, measuredHeight, linePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw so the bottom line follows the latest measured size.
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }

    @Override
    public void setClickable(boolean clickable) {
        // Does not call the superclass; only this flag changes, and the tab click listeners check
        // it.
        this.clickable = clickable;
    }

    public void setCurrentTitle(String title, boolean tabSelectted) {
        // Targets currentIndicatorPosition, which changes only when selectTab switches to another
        // tab.
        setPositionTitle(currentIndicatorPosition, title, tabSelectted);
    }

    public void setDefaultColor(@ColorInt int defaultColor) {
        // Applies to tabs colored after this call; existing tabs keep their color until they are
        // refreshed or rebuilt.
        this.defaultColor = defaultColor;
    }

    /**
     * Set the icon of the arrow in the tab
     */
    public void setFilterTabArrow(@DrawableRes int resId) {
        // Read only in createTabView, so the new arrow appears after the next setTitles.
        this.arrowDrawableRes = resId;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // A null params or any width other than wrap_content gives full-width tabs with no
        // padding; either way, only tabs built by later setTitles calls are affected.
        if (params != null && params.width == LayoutParams.WRAP_CONTENT) {
            wrapContent = true;
            horizontalPadding = UIUtils.dp2px(8);
        } else {
            wrapContent = false;
            horizontalPadding = 0;
        }
    }

    /**
     * Set the bottom line height
     */
    public void setLineHeight(float height) {
        this.lineHeight = height;
    }

    /**
     * Set the tab click interface
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Set a tab click interface that intercepts click events
     */
    public void setOverrideOnItemClickListener(OverrideOnItemClickListener listener) {
        this.overrideOnItemClickListener = listener;
    }

    /**
     * @param tabSelectted 点击状态【true-是；false-否】
     */
    public void setPositionTitle(int position, String title, boolean tabSelectted) {
        // Valid range is 0 to tabCount - 1; e.g. with 4 tabs, 4 and -1 are rejected and only
        // logged.
        if (position >= 0 && position <= tabCount - 1) {
            // Also stores the state, so later refreshTabState calls and deselection in selectTab
            // keep it.
            tabSelectedStates[position] = tabSelectted;
            TextView textView = getTabTextView(position);
            textView.setText(title);

            if (tabSelectted) {
                textView.setTextColor(selectedColor);
                Drawable arrow = textView.getCompoundDrawables()[2];
                // Sets level 2 even when this is the active tab, so it stops showing as active.
                arrow.setLevel(2);
            } else {
                textView.setTextColor(defaultColor);
                Drawable arrow = textView.getCompoundDrawables()[2];
                arrow.setLevel(0);
            }
        } else {
            Log.e("FilterTabIndicator", "Position is out of range!");
        }
    }

    /**
     * Set the tab title
     */
    public void setPositionTitleText(int position, String title) {
        // Changes the text only; colors, arrow and stored state stay as they were.
        if (position >= 0 && position <= tabCount - 1) {
            TextView textView = getTabTextView(position);
            textView.setText(title);
        } else {
            Log.e("FilterTabIndicator", "Position is out of range!");
        }
    }

    public void setRedDotNum(int position, String redNumber) {
        TextView redDot = getRedDotTextView(position);

        // Null, empty and exactly "0" hide the badge container; any other string, such as "12", is
        // shown as given.
        if (TextUtils.isEmpty(redNumber) || "0".equals(redNumber)) {
            ((ViewGroup) redDot.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) redDot.getParent()).setVisibility(View.VISIBLE);
            redDot.setText(redNumber);
        }
    }

    /**
     * Set the selected color
     */
    public void setSelectedColor(@ColorInt int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * If title changes, you need to call this method
     *
     * @param adapter Tab Adapter
     */
    public void setTitles(TabAdapter adapter) {
        // Rebuilds every tab, so colors, the arrow resource and the padding must be set
        // beforehand. getCheckedStates must hold at least tabCount entries. The current and
        // last positions are kept as they were.
        if (adapter == null) {
            Log.e("FilterTabIndicator", "Adapter must not be null!");
        } else {
            // Clears the old tabs first so child indices match tab positions again.
            this.removeAllViews();
            tabCount = adapter.getTabCount();
            tabSelectedStates = adapter.getCheckedStates();
            for (int index = 0; index < tabCount; index++) {
                String title = adapter.getTabTitle(index);
                View tabView = createTabView(title, index, tabSelectedStates[index]);
                this.addView(tabView);
            }
            // Requests a redraw so the bottom line is drawn for the new row.
            postInvalidate();
        }
    }

    /**
     * Tab click interface
     */
    public interface OnItemClickListener {

        /**
         * @param tabView    TextView的tab
         * @param position 点击的索引值
         */
        void onItemClick(View tabView, int position, boolean isSelected);
    }

    /**
     * Click interface that can intercept tab clicks
     */
    public interface OverrideOnItemClickListener {

        /**
         * 拦截点击tab的事件
         */
        boolean onOverrideItemClick(View tabView, int position, boolean isSelected);
    }
}
