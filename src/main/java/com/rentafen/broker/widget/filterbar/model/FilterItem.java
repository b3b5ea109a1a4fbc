/*
 * One selectable filter option with a code, display text and a selected flag.
 */
package com.rentafen.broker.widget.filterbar.model;

/**
 *
 * filter item 基础item
 */
public class FilterItem {
    /** id */
    public String code;
    /** 标题 */
    public String desc;
    /** 是否选中 */
    public boolean selected;

    public FilterItem(){

    }

    /**
     * 是否是默认项
     */
    public boolean isDefault(){
        // Only code "0" is the default; calling equals on the literal makes a null code give false
        // rather than throw.
        return "0".equals(code);
    }

    public FilterItem(String code, String desc, boolean selected) {
        this.code = code;
        this.desc = desc;
        this.selected = selected;
    }

}
