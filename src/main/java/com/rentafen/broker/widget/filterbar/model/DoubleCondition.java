package com.rentafen.broker.widget.filterbar.model;

import java.util.List;

/**
 * Left entry of a two-level filter; list holds the entries shown on the right.
 */
public class DoubleCondition extends BaseFilterType {

    public List<BaseFilterType> list;

    public void resetCondition() {
        if (list != null) {
            for (BaseFilterType item : list) {
                item.isChecked = false;
            }
        }
    }
}
