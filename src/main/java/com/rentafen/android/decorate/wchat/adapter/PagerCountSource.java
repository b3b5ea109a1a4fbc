package com.rentafen.android.decorate.wchat.adapter;

/**
 * BaseIndicatorAdapter implements this and returns type 0 for every index.
 */
public interface PagerCountSource {
    /**
     * adapter显示的数据数量
     */
    int getCount();

    /**
     * adapter显示的数据类型
     */
    int getItemType(int index);
}
