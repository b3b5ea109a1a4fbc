/*
 * Fetches the open cities in one GET call, with the Result payload a map from a string key to that
 * key's city list.
 */
package com.rentafen.android.decorate.common.http.service

import io.reactivex.rxjava3.core.Observable
import com.rentafen.android.decorate.common.http.response.City
import com.rentafen.android.decorate.common.http.response.Result
import retrofit2.http.GET

private const val PREFIX = "jiazhuang/v1/city/"

interface CityService {
    @GET(PREFIX + "getOpenCityByAlp")
    fun getOpenCityByAlp() : Observable<Result<Map<String, List<City>>>>

}
