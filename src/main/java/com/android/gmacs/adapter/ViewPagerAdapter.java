/*
 * Shows a fixed list of views that already exist as ViewPager pages. Each page is added to the
 * container when it is instantiated and removed when it is destroyed. The page View itself acts as
 * the key object, so isViewFromObject compares by identity.
 */
package com.android.gmacs.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    public List<View> pages;

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the base behaviour, which reports every item as unchanged, so notifyDataSetChanged
        // does not rebuild pages that are already created.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
