/*
 * Supplies pager pages from a position-keyed fragment map, with getItem routed through getFragment
 * so subclasses can change lookup; count and titles default to zero and null.
 */
package com.dortefen.wchat.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class BaseIndicatorAdapter extends FragmentPagerAdapter {

    public SparseArray<Fragment> fragments = new SparseArray<>();

    public BaseIndicatorAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getFragment(int position) {
        // Null when nothing is stored at that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

}
