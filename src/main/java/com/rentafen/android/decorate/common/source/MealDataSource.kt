package com.rentafen.android.decorate.common.source

import com.rentafen.android.decorate.common.http.response.Meal
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.http.service.MealService
import app.http3.HttpManager

class MealDataSource : MarketingActivitiesDataSource<Meal>() {

    private val mService = HttpManager.createService(MealService::class.java)

    /**
     * Requests the page of meals by fromType and shop id; a null shop sends an empty id.
     */
    override fun getObserver(fromType: Int, page: Int, shop: Shop?, productType: Int) =
        mService.getMealList(fromType, shop?.id ?: "", page, pageSize)

}
