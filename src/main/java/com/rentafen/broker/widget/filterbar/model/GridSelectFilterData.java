package com.rentafen.broker.widget.filterbar.model;

import com.rentafen.broker.widget.filterbar.constant.ItemType;

import java.util.List;

/**
 * Data of a tab whose choices stand in a grid under a title (GridSelectFilterView).
 */
public class GridSelectFilterData extends FilterData {

    public String viewTitle;
    public List<BaseFilterType> list;

    public GridSelectFilterData() {
        super(ItemType.GRID_SELECT_TYPE);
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
