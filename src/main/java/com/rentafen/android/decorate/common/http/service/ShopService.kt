/*
 * Looks up the shops of one city in a single GET call, returning the whole list unpaged inside a
 * Result wrapper.
 */
package com.rentafen.android.decorate.common.http.service

import io.reactivex.rxjava3.core.Observable
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.http.response.Shop
import retrofit2.http.GET
import retrofit2.http.Query

private const val PREFIX = "jiazhuang/v1/shop/"

interface ShopService {
    @GET(PREFIX + "getListByCity")
    fun getShopByCityId(@Query("cityId") cityId: String): Observable<Result<List<Shop>>>
}
