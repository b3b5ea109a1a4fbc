/*
 * Serves pager pages as fragments stored by position in a SparseArray that subclasses fill. The
 * page count, item type and title default to 0, 0 and null, so subclasses must override them.
 */
package com.rentafen.android.decorate.wchat.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter的引用封装
 */
public class BaseIndicatorAdapter extends FragmentPagerAdapter implements PagerCountSource {
    /**
     * Maps page position to its fragment; created empty in the constructor and filled only by
     * subclasses.
     */
    protected SparseArray<Fragment> pageFragments;

    public BaseIndicatorAdapter(FragmentManager fm) {
        super(fm);
        pageFragments = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Returns null for a position with no stored fragment, and getItem passes that null through
     * unchanged.
     */
    protected Fragment getFragment(int position) {
        return pageFragments.get(position);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
