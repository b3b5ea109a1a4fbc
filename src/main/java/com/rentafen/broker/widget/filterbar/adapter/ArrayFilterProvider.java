/*
 * Serves filter bar entries from arrays: the titles array sets the count and each title.
 * Subclasses build each pop-up view through createItemView. The checked-state array is returned as
 * the same reference the provider holds.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;

import com.rentafen.broker.widget.filterbar.listener.FilterSelectListener;
import com.rentafen.broker.widget.filterbar.interfaces.FilterProvider;
import com.rentafen.broker.widget.filterbar.view.BaseFilterView;

/**
 * 使用数组作为参数，获取filter界面提供者
 */
public abstract class ArrayFilterProvider implements FilterProvider {

    protected Context context;
    protected FilterSelectListener filterListener;
    protected String[] titles;
    protected boolean[] checkedStates;

    public ArrayFilterProvider(Context context, String[] titles, boolean[] checkedStates, FilterSelectListener filterListener) {
        this.context = context;
        this.filterListener = filterListener;
        this.titles = titles;
        this.checkedStates = checkedStates;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone; checkedStates is neither read nor length-checked
        // here.
        return titles.length;
    }

    @Override
    public String getTitle(int position) {
        return titles[position];
    }

    @Override
    public BaseFilterView createView(int position) {
        // Only delegates to the subclass hook, with no setup or data binding.
        return createItemView(position);
    }

    @Override
    public boolean[] getCheckedStates() {
        return checkedStates;
    }

    protected abstract BaseFilterView createItemView(int position);
}
