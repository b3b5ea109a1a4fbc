/*
 * Wraps a grid selection view as a filter-bar panel. initView builds the panel, and setDataForView
 * later fills its title and list, so the order matters.
 */
package com.rentafen.broker.widget.filterbar.view

import android.content.Context
import android.view.View
import com.rentafen.broker.widget.filterbar.model.BaseFilterType
import com.rentafen.broker.widget.filterbar.model.FilterData
import com.rentafen.broker.widget.filterbar.model.GridSelectFilterData
import listener.FilterConfirmListener

class GridSelectFilterView : BaseFilterView() {

    private lateinit var view: GridSelectView<BaseFilterType>

    override fun initView(
        context: Context?,
        listener: FilterConfirmListener?,
        filterPoi: Int
    ): View{
        // Throws when context is null.
        view = GridSelectView(context!!)
        // On confirm, reports this panel's filterPoi together with the grid's current selection.
        view.setOnDoneBtnClickListener{
            listener?.onMultiFilterConfirm(filterPoi, this.view.selectedList())
        }
        return view
    }

    override fun setDataForView(filterData: FilterData?) {
        super.setDataForView(filterData)
        // This cast throws on null data or any other FilterData subtype.
        val data = filterData as GridSelectFilterData
        view.title = data.viewTitle
        view.setList(data.list)
    }
}
