package com.rentafen.android.decorate.common.http.service

import io.reactivex.rxjava3.core.Observable
import com.rentafen.android.decorate.common.http.response.ActiveActivity
import com.rentafen.android.decorate.common.http.response.MarketingActivitiesPage
import com.rentafen.android.decorate.common.http.response.Result
import retrofit2.http.GET
import retrofit2.http.Query

private const val PREFIX = "jiazhuang/v1/activity/"

interface DoingsService {

    /**
     * There are no paging parameters, so a single request returns the whole result.
     */
    @GET(PREFIX + "getActiveActivity")
    fun getActiveActivity(@Query("fromType") fromType: Int,
                          @Query("shopId") shopId: String
    ): Observable<Result<MarketingActivitiesPage<ActiveActivity>>>
}
