/*
 * Sets up the meal list. The empty header maps to a fixed layout, Meal rows bind to their layout
 * with this view model, and refresh reloads the MealDataSource for a city and shop.
 */
package com.rentafen.android.decorate.ui.chat.meal

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.City
import com.rentafen.android.decorate.common.http.response.Meal
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.paging.Header
import com.rentafen.android.decorate.common.source.MealDataSource
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel

import me.tatarka.bindingcollectionadapter2.ItemBinding

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

class MealViewModel : MarketingActivitiesListViewModel<Meal, MealDataSource>() {
    init {
        onItemBind.map(Header.EmptyListHeader::class.java, 0, R.layout.item_marketing_activities_meal_empty)
    }

    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        onItemBindClass.map(Meal::class.java) { itemBinding: ItemBinding<Any>, position: Int, meal: Meal ->
            itemBinding.clearExtras().set(16, R.layout.item_marketing_acitivities_meal).bindExtra(29, this)
        }
    }

    override fun refresh(city: City, shop: Shop) {
        // Set before refresh so the reload uses the new city and shop.
        source.setParams(city, shop)
        source.refresh()
    }

    override fun createPagedDataSource(): MealDataSource {
        return MealDataSource()
    }

}
