/*
 * Holds the option groups shown under the MULTI_TYPE_FILTER type. It gives every checked option
 * across all groups as one flat list, and unchecks every option on reset.
 */
package com.rentafen.android.decorate.ui.customers.filter

import com.rentafen.broker.widget.filterbar.model.BaseFilterType
import com.rentafen.broker.widget.filterbar.model.FilterData

const val MULTI_TYPE_FILTER = "multi_filter_items"

class MultiTypeFilterData : FilterData(MULTI_TYPE_FILTER) {
    var list: List<MultiTypeFilterItem> = emptyList()

    val checked: List<BaseFilterType>
        get() = list.flatMap { it.list }.filter { it.isChecked }

    override fun resetCondition() {
        super.resetCondition()
        list.forEach {
            it.list.forEach { i ->
                i.isChecked = false
            }
        }
    }
}
