/*
 * Declares the customer-pool endpoints: phone lookups, city lists, ack filters and lists, a
 * banner, the pool list, and a POST that grabs a customer. Each call returns a cold Observable of
 * a Result, and the two list queries take a map of parameters built by the caller.
 */
package com.rentafen.android.decorate.common.http.service

import io.reactivex.rxjava3.core.Observable
import com.alibaba.fastjson.JSONObject
import com.rentafen.android.decorate.common.http.response.AckFilterConfig
import com.rentafen.android.decorate.common.http.response.AckInfo
import com.rentafen.android.decorate.common.http.response.CustomerPoolCity
import com.rentafen.android.decorate.common.http.response.DecryptMobile
import com.rentafen.android.decorate.common.http.response.GrabCustomerResult
import com.rentafen.android.decorate.common.http.response.Page
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.source.remote.CustomerManagementItem
import com.rentafen.android.decorate.common.source.remote.CustomerPoolBanner
import com.rentafen.android.decorate.common.source.remote.CustomerPoolItem
import java.util.SortedMap
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

private const val PREFIX = "jiazhuang/v1/customerPool/"

interface CustomerPoolService {
    @GET(PREFIX + "getDecryptMobile")
    fun getDecryptMobile(@Query("id") id: String): Observable<Result<DecryptMobile>>

    @GET(PREFIX + "getPhone")
    fun fetchUserPhone(@Query("id") id: String, @Query("type") type: String): Observable<Result<JSONObject>>

    /**
     * This uses the CustomerPoolCity from source.remote, while getCities uses the imported one
     * from http.response; the two share a simple name but are different types.
     */
    @GET(PREFIX + "cityList")
    fun getCityList(): Observable<Result<List<com.rentafen.android.decorate.common.source.remote.CustomerPoolCity>>>

    @GET(PREFIX + "cityByLetter")
    fun getCities(): Observable<Result<SortedMap<String, List<CustomerPoolCity>>>>

    @GET(PREFIX + "ackInfo")
    fun getAckInfo(@Query("id") id: Long): Observable<Result<AckInfo>>

    @GET(PREFIX + "ackFilterConfig")
    fun getAckFilterConfig(): Observable<Result<AckFilterConfig>>

    /**
     * Each map entry becomes one query parameter holding the value's string form, and Retrofit
     * rejects null values; JvmSuppressWildcards keeps the value type as Any for Retrofit's
     * reflection.
     */
    @GET(PREFIX + "ackList")
    fun getAckList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<Result<Page<CustomerManagementItem>>>

    @GET(PREFIX + "banner")
    fun getCustomerPoolBanner(): Observable<Result<CustomerPoolBanner>>

    @GET(PREFIX + "list")
    fun getPoolList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<Result<Page<CustomerPoolItem>>>

    /**
     * The configured converter serializes the map as the JSON request body.
     */
    @POST(PREFIX + "ackCustomer")
    fun grabCustomer(@Body body: Map<String, Long>): Observable<Result<GrabCustomerResult>>
}
