/*
 * Sets up the product list. The empty-header layout depends on the data source's productType,
 * ActiveProduct rows bind this view model, and refresh reloads the GoodsDataSource for a city and
 * shop.
 */
package com.rentafen.android.decorate.ui.chat.goods

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.ActiveProduct
import com.rentafen.android.decorate.common.http.response.City
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.paging.Header
import com.rentafen.android.decorate.common.source.GoodsDataSource
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel

import me.tatarka.bindingcollectionadapter2.ItemBinding

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

class GoodsViewModel : MarketingActivitiesListViewModel<ActiveProduct, GoodsDataSource>() {
    init {
        // product type 2 lists meals and gets its own empty layout
        onItemBind.map(Header.EmptyListHeader::class.java) { itemBinding: ItemBinding<Any>, position: Int, header: Header.EmptyListHeader ->
            itemBinding.clearExtras().layoutRes(if (source.productType == 2) R.layout.item_marketing_activities_goods_meal_empty else R.layout.item_marketing_activities_goods_empty)
                    .variableId(0)
                    .bindExtra(29, this)
        }
    }

    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        onItemBindClass.map(ActiveProduct::class.java) { itemBinding: ItemBinding<Any>, position: Int, activeProduct: ActiveProduct ->
            itemBinding.clearExtras().set(2, R.layout.item_marketing_acitivities_goods).bindExtra(29, this)
        }
    }

    override fun refresh(city: City, shop: Shop) {
        source.setParams(city, shop)
        source.refresh()
    }

    override fun createPagedDataSource(): GoodsDataSource {
        return GoodsDataSource()
    }
}
