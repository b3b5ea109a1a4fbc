/*
 * A ViewPager adapter over a fixed list of fragments with optional page titles.
 */
package com.rentafen.android.decorate.common.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    public List<? extends Fragment> fragments;
    public List<CharSequence> titles;

    public FragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Missing or short titles give "". For example, with 3 fragments and 2 titles, page 2 gets
        // "".
        return titles != null && titles.size() > position ? titles.get(position) : "";
    }

}
