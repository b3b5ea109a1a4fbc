package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constant.ItemType;

import java.util.List;

/**
 * Data of a two-level tab, shown by DoubleFilterView.
 */
public class DoubleFilterData extends FilterData {

    public List<DoubleCondition> list;

    public DoubleFilterData() {
        super(ItemType.COMMON_DOUBLE_TYPE);
    }

    @Override
    public void resetCondition() {
        super.resetCondition();
        if (list != null) {
            for (DoubleCondition condition : list) {
                condition.isChecked = false;
                condition.resetCondition();
            }
        }
    }
}
