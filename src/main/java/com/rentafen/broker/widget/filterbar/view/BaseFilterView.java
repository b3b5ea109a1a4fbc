/*
 * Base for one filter slot's panel. createFilterView stores the view that the subclass's initView
 * builds, and setDataForView stores the slot's data, which subclasses then push into that view, so
 * createFilterView has to run before setDataForView.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;

import com.rentafen.broker.widget.filterbar.model.FilterData;

import com.rentafen.broker.widget.filterbar.interfaces.BottomMarginable;
import listener.FilterConfirmListener;

/**
 * 每个过滤器项的视图模块
 */
public abstract class BaseFilterView implements BottomMarginable {
    protected View mContentView;
    protected FilterData mData;

    public abstract View initView(Context context, FilterConfirmListener confirmListener, int position);

    public void createFilterView(Context context, FilterConfirmListener confirmListener, int position) {
        mContentView = initView(context, confirmListener, position);
    }

    public View getContentView() {
        return mContentView;
    }


    /**
     * @return 返回过滤器对应的数据
     */
    public FilterData getData() {
        return mData;
    }

    public void setDataForView(FilterData data) {
        mData = data;
    }

    @Override
    public int getBottomMargin() {
        // Fixed bottom margin of 1 reported through BottomMarginable; subclasses inherit it unless
        // they override it.
        return 1;
    }
}
