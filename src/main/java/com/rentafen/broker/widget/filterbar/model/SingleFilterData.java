package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constant.ItemType;

import java.util.List;

/**
 * Data of a single-choice tab, shown by SingleFilterView.
 */
public class SingleFilterData extends FilterData {

    public List<BaseFilterType> list;

    public SingleFilterData() {
        super(ItemType.COMMON_SINGLE_TYPE);
    }

    @Override
    public void resetCondition() {
        super.resetCondition();
        if (list != null) {
            for (BaseFilterType item : list) {
                item.isChecked = false;
            }
        }
    }
}
