/*
 * Backs a city picker that shows paged cities grouped under letter header rows. The base class
 * gets its source from createPagedDataSource, and onMapBindClass tells the list how to draw each
 * CustomerPoolCityWrapper row. Every wrapper row also receives childItemBinding, so all of its
 * nested cities share one click listener that publishes the tapped city through citySelectEvent
 * for the screen to observe.
 */
package com.rentafen.android.decorate.ui.customers

import android.view.View
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.CustomerPoolCity
import com.rentafen.android.decorate.common.http.response.CustomerPoolCityWrapper
import com.rentafen.android.decorate.common.livedata.LiveEvent
import com.rentafen.android.decorate.common.livedata.MutableLiveEvent
import com.rentafen.android.decorate.common.source.CitiesDataSource
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel
import me.tatarka.bindingcollectionadapter2.ItemBinding
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

class SelectCityViewModel : PagedDataSourceViewModel<CitiesDataSource>() {

    init {
        source.refresh()
    }

    private val mCitySelectEvent = MutableLiveEvent<CustomerPoolCity>()
    val citySelectEvent: LiveEvent<CustomerPoolCity>
        get() = mCitySelectEvent

    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        onItemBindClass.map(
            CustomerPoolCityWrapper::class.java
        ) { itemBinding, _, t ->
            itemBinding.clearExtras().set(
                29,
                R.layout.item_customer_management_city_letter
            ).bindExtra(29, t)
                .bindExtra(12, childItemBinding)
        }
    }

    private val childItemBinding: ItemBinding<CustomerPoolCity> =
        ItemBinding.of<CustomerPoolCity>(29, R.layout.item_customer_management_city)
            .bindExtra(18, View.OnClickListener { view: View ->
                val data = view.tag as? CustomerPoolCity
                data?.also {
                    mCitySelectEvent.send(it)
                }
            })

    override fun createPagedDataSource(): CitiesDataSource {
        return CitiesDataSource()
    }
}
