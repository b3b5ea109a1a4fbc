/*
 * TabAdapter driven by a list of FilterData: each entry gives a tab's title and checked status,
 * and viewFactory picks the view type for it. getFilterView builds a new view on every call. It
 * initialises the view with the context, confirm callback and tab position, then binds the entry's
 * data.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;

import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.view.BaseFilterView;

import filter.FilterViewCreator;
import filtertab.TabAdapter;

import listener.FilterConfirmListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据FilterData列表创建筛选视图的适配器
 */
public class FilterDataTabAdapter implements TabAdapter {
    public Context context;
    public FilterConfirmListener callback;
    /**
     * Holds its own list of the entries, so later adds to or removes from the caller's list do not
     * change the tab count.
     */
    public List<FilterData> filterDataList = new ArrayList<>();
    public FilterViewCreator viewFactory;

    public FilterDataTabAdapter(Context context, List<? extends FilterData> filterDataList, FilterViewCreator viewFactory, FilterConfirmListener callback) {
        this.context = context;
        this.viewFactory = viewFactory;
        this.callback = callback;
        this.filterDataList.clear();
        this.filterDataList.addAll(filterDataList);
    }

    @Override
    public String getTabTitle(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getTabCount-1.
        return this.filterDataList.get(position).tabTitle;
    }

    @Override
    public BaseFilterView getFilterView(int position) {
        BaseFilterView singleFilterView;
        FilterData filterData = this.filterDataList.get(position);
        singleFilterView = viewFactory.createFilterView(filterData);
        singleFilterView.createFilterView(context, callback, position);
        singleFilterView.setDataForView(filterData);
        return singleFilterView;
    }

    @Override
    public int getTabCount() {
        return this.filterDataList.size();
    }

    @Override
    public boolean[] getCheckedStates() {
        return getCheckStatuses();
    }

    /**
     * Rebuilt on each call from the current entries; for example, entries checked true then false
     * give [true, false].
     */
    public final boolean[] getCheckStatuses() {
        boolean[] checkStatuses = new boolean[this.filterDataList.size()];
        for (int i = 0; i < this.filterDataList.size(); i++) {
            checkStatuses[i] = this.filterDataList.get(i).checkStatus;
        }
        return checkStatuses;
    }
}
