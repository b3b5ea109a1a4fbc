/*
 * Sets up the list of ActiveActivity rows. It maps item classes to layouts for the binding adapter
 * and reloads its DoingsDataSource when a city and shop are chosen.
 */
package com.rentafen.android.decorate.ui.chat.activity

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.ActiveActivity
import com.rentafen.android.decorate.common.http.response.City
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.paging.Header
import com.rentafen.android.decorate.common.source.DoingsDataSource
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel

import me.tatarka.bindingcollectionadapter2.ItemBinding

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

class DoingsViewModel : MarketingActivitiesListViewModel<ActiveActivity, DoingsDataSource>() {

    init {
        // Variable id 0 tells the binding library to bind no item variable, so the empty layout is
        // inflated as it is.
        onItemBind.map(Header.EmptyListHeader::class.java, 0, R.layout.item_marketing_activities_doings_empty)
    }

    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        // variable 29 carries this view model into the item layout
        onItemBindClass.map(ActiveActivity::class.java) { itemBinding: ItemBinding<Any>, position: Int, activeActivity: ActiveActivity ->
            itemBinding.clearExtras().set(1, R.layout.item_marketing_acitivities_doings).bindExtra(29, this)
        }

    }

    override fun refresh(city: City, shop: Shop) {
        // Parameters go in first so the reload started by refresh uses the chosen city and shop.
        source.setParams(city, shop)
        source.refresh()
    }

    override fun createPagedDataSource(): DoingsDataSource {
        return DoingsDataSource()
    }

}
