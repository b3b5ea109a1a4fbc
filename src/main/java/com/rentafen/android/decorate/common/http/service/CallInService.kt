/*
 * Declares GET calls for call-in records on 400 numbers: one caller's paged records, that caller's
 * info, and a filtered paged list.
 */
package com.rentafen.android.decorate.common.http.service

import io.reactivex.rxjava3.core.Observable
import com.rentafen.android.decorate.common.http.response.Page
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.source.remote.CallInRecord
import com.rentafen.android.decorate.common.source.remote.CallInUserInfo
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * This constant is private to the file, so each service file keeps its own PREFIX; without a
 * leading slash it is resolved relative to the base URL's path.
 */
private const val PREFIX = "jiazhuang/v1/phone/"

interface CallInService {

    @GET(PREFIX + "phoneList400")
    fun fetch400PhoneList(@Query("id") id: Long, @Query("page") page: Int, @Query("size") size: Int): Observable<Result<Page<CallInRecord>>>

    @GET(PREFIX + "userInfo400")
    fun fetch400UserInfo(@Query("id") id: Long): Observable<Result<CallInUserInfo>>

    /**
     * Paging here uses size rather than pageSize, and every parameter is non-null, so all six are
     * always sent.
     */
    @GET(PREFIX + "list400")
    fun fetch400List(@Query("userIntent") userIntent: String, @Query("bizUserId") bizUserId: String, @Query("remark") remark: String, @Query("remarkName") remarkName: String, @Query("page") page: Int, @Query("size") size: Int): Observable<Result<Page<CallInRecord>>>

}
