/*
 * The contract a filter bar reads per position: count, title, a pop-up view, plus all checked
 * flags.
 */
package com.rentafen.broker.widget.filterbar.interfaces;

import com.rentafen.broker.widget.filterbar.view.BaseFilterView;

public interface FilterProvider {

    // 总数
    int getCount();

    // 对应标题
    String getTitle(int position);

    // 获取弹窗页面
    BaseFilterView createView(int position);

    // 获取所有checked状态
    boolean[] getCheckedStates();

}
