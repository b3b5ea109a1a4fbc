/*
 * Supplies a DefaultContentView for any filter position; the confirm listener and position
 * arguments are not used.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;

import listener.FilterConfirmListener;

/**
 * 功能描述：生成默认内容视图
 */
public class DefaultContentViewFactory extends BaseFilterView{

    @Override
    public View initView(Context context, FilterConfirmListener confirmListener, int position) {
        return new DefaultContentView(context);
    }
}
