/*
 * Chooses which filter view to build for a filter item from its show type, serving the filter bar
 * through FilterViewCreator. createFilterView passes the item's showType to a when that maps the
 * single-select and multi-select keys to their own views.
 */
package com.rentafen.android.decorate.ui.order

import com.rentafen.broker.widget.filterbar.model.FilterData
import com.rentafen.broker.widget.filterbar.view.BaseFilterView
import com.rentafen.broker.widget.filterbar.view.DefaultFilterView
import com.rentafen.broker.widget.filterbar.view.MultiSelectFilterView
import com.rentafen.broker.widget.filterbar.view.SingleFilterView
import filter.FilterViewCreator

/**
 * 创建不同的筛选器View
 */
class FilterViewFactory : FilterViewCreator {

    private fun createFilterViewByType(filterShowType: String?): BaseFilterView {
        // Matching is exact; null and any unrecognised type fall back to DefaultFilterView.
        return when (filterShowType) {
            //单选
            "common_single" -> {
                SingleFilterView()
            }
            //多选
            "common_multi_select" -> {
                MultiSelectFilterView()
            }
            else -> {
                DefaultFilterView()
            }
        }
    }

    override fun createFilterView(model: FilterData): BaseFilterView {
        return createFilterViewByType(model.showType)
    }
}
