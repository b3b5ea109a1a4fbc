/*
 * TabAdapter backed by parallel arrays: titles gives the tab count and each tab's title, and
 * checkedStates is handed back as given. Subclasses build each tab's content view in
 * createFilterView.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;

import com.rentafen.broker.widget.filterbar.view.BaseFilterView;

import filtertab.TabAdapter;

import listener.FilterConfirmListener;

/**
 * 根据标题给定的FilterTabAdapter实现
 */
public abstract class ArrayFilterTabAdapter implements TabAdapter {

    public Context context;
    public FilterConfirmListener callback;
    public String[] titles;
    /**
     * Meant to line up with titles index by index; getCheckedStates returns this same array, not a
     * copy.
     */
    public boolean[] checkedStates;

    public ArrayFilterTabAdapter(Context context, String[] titles, boolean[] checkedStates, FilterConfirmListener callback) {
        this.context = context;
        this.callback = callback;
        this.titles = titles;
        this.checkedStates = checkedStates;
    }

    @Override
    public String getTabTitle(int pos) {
        return titles[pos];
    }

    @Override
    public int getTabCount() {
        return titles.length;
    }

    @Override
    public boolean[] getCheckedStates() {
        return checkedStates;
    }

    @Override
    public BaseFilterView getFilterView(int pos) {
        // Delegates on every call, so FilterBar gets whatever createFilterView returns each time
        // it reloads a tab.
        return createFilterView(pos);
    }

    public abstract BaseFilterView createFilterView(int pos);
}
