/*
 * Serves filter bar entries from a list of FilterModel objects. The caller's list is copied into a
 * private ArrayList, so later adds or removes on it do not change the count, though the models
 * themselves are shared. Views are made on demand: the factory picks a view per model, which is
 * set up and then bound.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;

import com.rentafen.broker.widget.filterbar.interfaces.FilterViewFactory;
import com.rentafen.broker.widget.filterbar.listener.FilterSelectListener;
import com.rentafen.broker.widget.filterbar.model.FilterModel;
import com.rentafen.broker.widget.filterbar.interfaces.FilterProvider;
import com.rentafen.broker.widget.filterbar.view.BaseFilterView;

import java.util.ArrayList;
import java.util.List;

public class ListFilterProvider implements FilterProvider {

    private Context context;
    private List<FilterModel> list = new ArrayList<>();
    private FilterSelectListener filterListener;
    private FilterViewFactory viewFactory;

    public ListFilterProvider(Context context, List<FilterModel> list, FilterViewFactory viewFactory, FilterSelectListener filterListener) {
        this.context = context;
        this.viewFactory = viewFactory;
        this.filterListener = filterListener;
        this.list.clear();
        // A null list throws NullPointerException from addAll.
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getTitle(int position) {
        return list.get(position).title;
    }

    @Override
    public BaseFilterView createView(int position) {
        FilterModel filterModel = list.get(position);
        BaseFilterView view = viewFactory.createFilterView(filterModel);
        // The view gets context, listener and its position before bindData hands it the model.
        view.setup(context, filterListener, position);
        view.bindData(filterModel);
        return view;
    }

    @Override
    public boolean[] getCheckedStates() {
        return collectCheckedStates();
    }

    private boolean[] collectCheckedStates() {
        // A fresh array is built on each call, so writing to it changes no model; models checked
        // true,false give [true, false].
        boolean[] states = new boolean[list.size()];
        for (int i = 0; i < list.size(); i++) {
            states[i] = list.get(i).checked;
        }
        return states;
    }
}
