/*
 * Filter slot with no options: its panel is a bare DefaultContentView, and it never calls the
 * confirm listener.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.content.Context;
import android.view.View;

import listener.FilterConfirmListener;

public class DefaultFilterView extends BaseFilterView {

    @Override
    public View initView(Context context, FilterConfirmListener confirmListener, int position) {
        return new DefaultContentView(context);
    }

}
