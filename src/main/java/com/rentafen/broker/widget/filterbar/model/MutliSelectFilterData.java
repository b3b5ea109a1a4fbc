package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constant.ItemType;

import java.util.List;

/**
 * Data of a multi-choice tab, shown by MultiSelectFilterView.
 */
public class MutliSelectFilterData extends FilterData {

    public List<BaseFilterType> list;

    public MutliSelectFilterData() {
        super(ItemType.COMMON_MULTI_SELECT_TYPE);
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
