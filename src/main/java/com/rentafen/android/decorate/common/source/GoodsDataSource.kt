package com.rentafen.android.decorate.common.source

import com.rentafen.android.decorate.common.http.response.ActiveProduct
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.http.service.GoodsService
import app.http3.HttpManager

class GoodsDataSource : MarketingActivitiesDataSource<ActiveProduct>() {

    private val mService = HttpManager.createService(GoodsService::class.java)

    /**
     * Also sends productType and the page; with no shop set, an empty shop id is sent.
     */
    override fun getObserver(fromType: Int, page: Int, shop: Shop?, productType: Int) =
        mService.getActiveProduct(fromType, shop?.id ?: "", productType, page, pageSize)
}
