/*
 * Single-choice filter section that uses the common single show type and holds its options.
 */
package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constant.ItemType;

import java.util.List;

public class SingleSelectFilter extends FilterModel {

    public List<FilterItem> list;

    public SingleSelectFilter() {
        super(ItemType.COMMON_SINGLE_TYPE);
    }

    @Override
    public void reset() {
        super.reset();
        // Clears every option's selected flag; list must be assigned first, as a null list throws
        // NullPointerException here.
        for (FilterItem item : list) {
            item.selected = false;
        }
    }
}
