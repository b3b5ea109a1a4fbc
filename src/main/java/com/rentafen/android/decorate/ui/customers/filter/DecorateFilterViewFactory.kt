/*
 * Maps the MULTI_TYPE_FILTER type to a MultiTypeFilterView and leaves every other type, null
 * included, to the base factory.
 */
package com.rentafen.android.decorate.ui.customers.filter

import com.rentafen.broker.widget.filterbar.view.BaseFilterView
import factory.BaseFilterViewFactory

class DecorateFilterViewFactory : BaseFilterViewFactory() {
    override fun createFilterViewByType(type: String?): BaseFilterView {
        return if (type == MULTI_TYPE_FILTER)
            MultiTypeFilterView()
        else super.createFilterViewByType(type)
    }
}
