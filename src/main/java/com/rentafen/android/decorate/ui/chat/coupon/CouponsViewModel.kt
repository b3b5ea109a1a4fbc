/*
 * Sets up the coupon list. The empty-list header gets its own layout, and each Coupon row picks
 * one of three layouts from its type code before this view model is bound to it.
 */
package com.rentafen.android.decorate.ui.chat.coupon

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.City
import com.rentafen.android.decorate.common.http.response.Coupon
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.paging.Header
import com.rentafen.android.decorate.common.source.CouponsDataSource
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel

import me.tatarka.bindingcollectionadapter2.ItemBinding

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

class CouponsViewModel : MarketingActivitiesListViewModel<Coupon, CouponsDataSource>() {
    init {
        // Variable id 0 binds no item variable into the empty-coupon layout.
        onItemBind.map(Header.EmptyListHeader::class.java, 0, R.layout.item_marketing_activities_coupon_empty)

    }

    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        // the coupon type code picks the cash, discount or plain coupon layout
        onItemBindClass.map(Coupon::class.java) { itemBinding: ItemBinding<Any>, position: Int, coupon: Coupon ->
            itemBinding.clearExtras().set(7, when (coupon.type) {
                "1000001" -> R.layout.item_marketing_acitivities_coupon_cash
                "1010001" -> R.layout.item_marketing_acitivities_coupon_discount
                else -> R.layout.item_marketing_acitivities_coupon
            }).bindExtra(29, this)
        }

    }

    override fun refresh(city: City, shop: Shop) {
        // City and shop are set before refresh so the reload uses them.
        source.setParams(city, shop)
        source.refresh()
    }

    override fun createPagedDataSource(): CouponsDataSource {
        return CouponsDataSource()
    }
}
