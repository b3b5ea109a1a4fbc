/*
 * Supplies coupon pages to the marketing activities paging base class by calling the coupon
 * service's active campaign endpoint.
 */
package com.rentafen.android.decorate.common.source

import io.reactivex.rxjava3.core.Observable
import com.rentafen.android.decorate.common.http.response.Coupon
import com.rentafen.android.decorate.common.http.response.MarketingActivitiesPage
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.http.service.CouponService
import app.http3.HttpManager

class CouponsDataSource : MarketingActivitiesDataSource<Coupon>() {

    private val mService = HttpManager.createService(CouponService::class.java)

    /**
     * When no shop is given, the shop id falls back to an empty string. The request sends page,
     * shop id, status and pageSize, and marketingStatus is not included.
     */
    override fun getObserver(page: Int, status: Int, shop: Shop?, marketingStatus: Int): Observable<Result<MarketingActivitiesPage<Coupon>>> =
        mService.getActiveCampaign(page, shop?.id ?: "", status, pageSize)
}
