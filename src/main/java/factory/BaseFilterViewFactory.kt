package factory

import com.rentafen.broker.widget.filterbar.constant.ItemType
import com.rentafen.broker.widget.filterbar.model.FilterData
import com.rentafen.broker.widget.filterbar.view.BaseFilterView
import com.rentafen.broker.widget.filterbar.view.DefaultFilterView
import com.rentafen.broker.widget.filterbar.view.DoubleFilterView
import com.rentafen.broker.widget.filterbar.view.GridSelectFilterView
import com.rentafen.broker.widget.filterbar.view.MultiSelectFilterView
import com.rentafen.broker.widget.filterbar.view.SingleFilterView
import filter.FilterViewCreator

/**
 * The filter view for each of the library's show types; subclasses add their own types.
 */
open class BaseFilterViewFactory : FilterViewCreator {

    open fun createFilterViewByType(type: String?): BaseFilterView {
        return when (type) {
            ItemType.COMMON_SINGLE_TYPE -> SingleFilterView()
            ItemType.COMMON_MULTI_SELECT_TYPE -> MultiSelectFilterView()
            ItemType.COMMON_DOUBLE_TYPE -> DoubleFilterView()
            ItemType.GRID_SELECT_TYPE -> GridSelectFilterView()
            else -> DefaultFilterView()
        }
    }

    override fun createFilterView(data: FilterData): BaseFilterView {
        return createFilterViewByType(data.showType)
    }
}
