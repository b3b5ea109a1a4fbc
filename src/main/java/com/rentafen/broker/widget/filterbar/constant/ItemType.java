/*
 * String keys for FilterModel show types; SingleSelectFilter passes COMMON_SINGLE_TYPE, and
 * getShowType returns it unchanged.
 */
package com.rentafen.broker.widget.filterbar.constant;

public class ItemType {
    public static final String COMMON_SINGLE_TYPE = "common_single";
    public static final String COMMON_DOUBLE_TYPE = "common_double";
    public static final String COMMON_MULTI_SELECT_TYPE = "common_multi_select";
    public static final String GRID_SELECT_TYPE = "grid_select";

}
