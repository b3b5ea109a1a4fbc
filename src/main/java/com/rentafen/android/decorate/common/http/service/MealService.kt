/*
 * Fetches a shop's packages page by page with one GET to the package list endpoint, returning a
 * cold Observable of a Result wrapping a MarketingActivitiesPage of Meal.
 */
package com.rentafen.android.decorate.common.http.service

import io.reactivex.rxjava3.core.Observable
import com.rentafen.android.decorate.common.http.response.MarketingActivitiesPage
import com.rentafen.android.decorate.common.http.response.Meal
import com.rentafen.android.decorate.common.http.response.Result
import retrofit2.http.GET
import retrofit2.http.Query

private const val PREFIX = "jiazhuang/v1/package/"

interface MealService {

    @GET(PREFIX + "list")
    fun getMealList(@Query("fromType") fromType: Int, @Query("shopId") shopId: String,
                    @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Result<MarketingActivitiesPage<Meal>>>
}
