package com.rentafen.android.decorate.common.source

import com.rentafen.android.decorate.common.http.response.ActiveActivity
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.http.service.DoingsService
import app.http3.HttpManager

class DoingsDataSource : MarketingActivitiesDataSource<ActiveActivity>() {

    private val mService = HttpManager.createService(DoingsService::class.java)

    /**
     * Requests the page by fromType and shop id; with no shop set, an empty id is sent.
     */
    override fun getObserver(fromType: Int, page: Int, shop: Shop?, productType: Int) =
        mService.getActiveActivity(fromType, shop?.id ?: "", page, pageSize)
}
