package com.rentafen.broker.widget.filterbar.constant;

/**
 * Show-type values for FilterModel; SingleSelectFilter uses COMMON_SINGLE_TYPE.
 */
public class ItemType {
    public static final String COMMON_SINGLE_TYPE = "common_single";
    public static final String COMMON_DOUBLE_TYPE = "common_double";

}
