/*
 * Plain data holder for one filter option: an id, its display text, a checked flag, an optional
 * parent option and an optional attached object, all public and mutable.
 */
package com.rentafen.broker.widget.filterbar.model;

import androidx.annotation.Nullable;

/**
 * des:Data of filter
 */
public class BaseFilterType {
    //ID of the item
    public String identify;
    //FilterBar item text
    public String text;
    //Checked status
    public boolean isChecked;
    @Nullable
    public BaseFilterType parent;
    @Nullable
    public Object extra;

    public BaseFilterType() {
    }

    public BaseFilterType(String identify, String text, boolean isChecked) {
        this.identify = identify;
        this.text = text;
        this.isChecked = isChecked;
    }

    public String getShowLabel() {
        return text;
    }

    @Override
    public String toString() {
        // Prints parent through its own toString, so a chain of parents prints every ancestor in
        // turn; extra is not included.
        return "BaseFilterType{" + "identify='" + identify + '\'' + ", text='" + text + '\'' + ", isChecked=" + isChecked + ", parent=" + parent + '}';
    }
}
