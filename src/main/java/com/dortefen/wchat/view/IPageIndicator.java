package com.dortefen.wchat.view;

import android.view.GestureDetector;

import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip bound to a ViewPager, which also listens to that pager's page changes.
 */
public interface IPageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void setCurrentItem(int item);

    void setTabOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener);
}
