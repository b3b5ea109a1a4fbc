/*
 * Tab strip contract: receives a ViewPager's page changes and forwards them to one extra listener.
 */
package com.rentafen.android.decorate.wchat.view;

import androidx.viewpager.widget.ViewPager;

public interface IPageIndicator extends ViewPager.OnPageChangeListener {
    void notifyDataSetChanged();

    void setCurrentItem(int i);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener);

    void setViewPager(ViewPager viewPager);
}
