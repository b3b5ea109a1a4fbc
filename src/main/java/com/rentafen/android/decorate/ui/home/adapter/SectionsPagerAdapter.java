/*
 * Supplies a pager with a fixed set of prebuilt fragments and their tab titles, matched by
 * position; the constructor rejects an array and list of unequal length, so every index valid for
 * getItem is also valid for getPageTitle.
 */
package com.rentafen.android.decorate.ui.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    private List<String > titles;

    public SectionsPagerAdapter(Fragment[] fragments, List<String> titles, FragmentManager fragmentManager){
        super(fragmentManager);
        if(fragments.length != titles.size()){
            throw  new IllegalArgumentException("length of fragments and titles mismatch");
        }
        this.fragments = fragments;
        this.titles = titles;
    }
    @Override
    public Fragment getItem(int position) {
        // Returns the caller's instance as is; an out-of-range position throws
        // ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position){
        return  titles.get(position);
    }

}
