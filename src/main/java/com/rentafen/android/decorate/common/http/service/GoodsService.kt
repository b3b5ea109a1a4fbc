/*
 * Fetches a shop's active products, filtered by an integer product type, through one paged GET
 * call that returns a cold Observable of a Result wrapping a MarketingActivitiesPage of
 * ActiveProduct.
 */
package com.rentafen.android.decorate.common.http.service

import io.reactivex.rxjava3.core.Observable
import com.rentafen.android.decorate.common.http.response.ActiveProduct
import com.rentafen.android.decorate.common.http.response.MarketingActivitiesPage
import com.rentafen.android.decorate.common.http.response.Result
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Being private, this does not clash with the same-named constants in sibling files.
 */
private const val PREFIX = "jiazhuang/v1/product/"

interface GoodsService {
    /**
     * productType is always sent along with fromType and shopId; paged with page and pageSize.
     */
    @GET(PREFIX + "getActiveProduct")
    fun getActiveProduct(@Query("fromType") fromType: Int,
                         @Query("shopId") shopId: String,
                         @Query("productType") productType: Int,
                         @Query("page") page: Int,
                         @Query("pageSize") pageSize: Int) : Observable<Result<MarketingActivitiesPage<ActiveProduct>>>
}
