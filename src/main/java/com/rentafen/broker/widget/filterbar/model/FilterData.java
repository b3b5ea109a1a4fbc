/*
 * Abstract base for a filter tab's data, with a tab title, a check flag and a show type fixed at
 * construction; resetCondition does nothing unless a subclass overrides it.
 */
package com.rentafen.broker.widget.filterbar.model;

/**
 * des:Filter type
 */
public abstract class FilterData {

    //TAB title
    public String tabTitle;

    private String showType;

    public boolean checkStatus;

    public FilterData(String showType) {
        this.showType = showType;
    }

    public String getShowType() {
        return showType;
    }

    public void resetCondition() {

    }

}
