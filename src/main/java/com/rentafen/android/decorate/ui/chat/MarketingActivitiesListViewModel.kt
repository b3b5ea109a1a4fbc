/*
 * Holds the list screen's selection state: city, shop, a display string and the chosen item, each
 * as an ObservableField for data binding. init registers an observer on the data source's params
 * with observeForever, and that observer stays registered until onCleared removes it. Subclasses
 * implement refresh to reload items for a newly chosen city and shop.
 */
package com.rentafen.android.decorate.ui.chat

import androidx.databinding.ObservableField
import androidx.lifecycle.Observer
import com.rentafen.android.decorate.common.http.response.City
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.source.MarketingActivitiesDataSource
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel

abstract class MarketingActivitiesListViewModel<D, T : MarketingActivitiesDataSource<*>> :
    PagedDataSourceViewModel<T>() {

    val selectedCity = ObservableField<City>()
    val selectedShop = ObservableField<Shop>()
    val selectedData = ObservableField<D>()
    val currentShopStr = ObservableField<String>("")

    abstract fun refresh(city: City,shop:Shop)

    // Mirrors the data source's city/shop params into the selection fields
    private val mSourceParamsObserver =
        Observer<Pair<City?, Shop?>> {
            // Params where either value is null leave the current selection unchanged.
            if (it.first == null || it.second == null) {
                return@Observer
            }
            setSelectedShopInternal(it.first!!, it.second!!)
        }

    init {
        (source as MarketingActivitiesDataSource<*>).params.observeForever(mSourceParamsObserver)
    }

    private fun setSelectedShopInternal(city: City, shop: Shop) {
        selectedCity.set(city)
        selectedShop.set(shop)
        // A city named A with a shop named B shows as "A B".
        currentShopStr.set("${city.name} ${shop.name}")
    }

    public override fun onCleared() {
        super.onCleared()
        (source as MarketingActivitiesDataSource<*>).params.removeObserver(mSourceParamsObserver)
    }

    fun setSelectedData(data: D) {
        this.selectedData.set(data)
    }

    /**
     * Only a change of shop id clears the chosen item and calls refresh; picking the same shop
     * again just rewrites the fields. On a first selection lastId is null, so the refresh runs.
     */
    fun setSelectedShop(city: City, shop: Shop) {
        val lastShop = selectedShop.get()
        val lastId = lastShop?.id
        setSelectedShopInternal(city, shop)
        if (lastId != shop.id) {
            selectedData.set(null)
            refresh(city, shop)
        }
    }
}
