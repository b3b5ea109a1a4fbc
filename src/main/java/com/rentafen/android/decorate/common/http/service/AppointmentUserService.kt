/*
 * Maps appointment-user endpoints under one path prefix to Retrofit GET calls, each returning a
 * cold RxJava Observable of the server's Result wrapper, so no request is made until something
 * subscribes.
 */
package com.rentafen.android.decorate.common.http.service

import io.reactivex.rxjava3.core.Observable
import com.rentafen.android.decorate.common.http.response.AppointmentUser
import com.rentafen.android.decorate.common.http.response.DecryptMobile
import com.rentafen.android.decorate.common.http.response.Order
import com.rentafen.android.decorate.common.http.response.Page
import com.rentafen.android.decorate.common.http.response.Result
import retrofit2.http.GET
import retrofit2.http.Query

private const val PREFIX = "jiazhuang/v1/appointmentUser/"

interface AppointmentUserService {
    @GET(PREFIX + "getDecryptMobile")
    fun getDecryptMobile(@Query("id") id: Long, @Query("userStatus") userStatus: Int): Observable<Result<DecryptMobile>>

    /**
     * Nullable parameters are left out of the query string when null; for example userStatus 1,
     * bizUserId "u", page 1, pageSize 20 and isAlliance 0, with every other argument null, sends
     * just those five parameters.
     */
    @GET(PREFIX + "list")
    fun list(@Query("userStatus") userStatus: Int,
             @Query("userIntent") userIntent: Int?,
             @Query("remark") remark: String?,
             @Query("remarkName") remarkName: String?,
             @Query("bizUserId") bizUserId: String,
             @Query("page") page: Int,
             @Query("pageSize") pageSize: Int,
             @Query("orderId") orderId: String?,
             @Query("isAlliance") isAlliance: Int,
             @Query("callbackNum7") callbackNum7: String?,
             @Query("callbackNum180") callbackNum180: String?): Observable<Result<Page<AppointmentUser>>>

    @GET(PREFIX + "orderList")
    fun orderList(@Query("id") id: Long, @Query("userStatus") userStatus: Int, @Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<Result<Page<Order>>>

    @GET(PREFIX + "userInfo")
    fun userInfo(@Query("id") id: Long, @Query("userStatus") userStatus: Int): Observable<Result<AppointmentUser>>
}
