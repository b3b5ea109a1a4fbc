package com.rentafen.broker.widget.filterbar.listener;

import com.rentafen.broker.widget.filterbar.model.FilterItem;

/**
 * type is an int view index, unlike the string show types in ItemType.
 */
public interface FilterSelectListener {

    /**
     * @param type     view 序列号
     * @param title    点击的title
     * @param filterDo 被点击的对象
     */
    void onFilterSelected(int type, String title, FilterItem filterDo);
}
