package api

import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonObject
import com.rentafen.android.decorate.common.http.request.body.CaseListBody
import com.rentafen.android.decorate.common.http.request.body.ImMsgBody
import com.rentafen.android.decorate.common.http.request.body.ShopListBody
import com.rentafen.android.decorate.common.http.response.CaseInfo
import com.rentafen.android.decorate.common.http.response.CaseListEntity
import com.rentafen.android.decorate.common.http.response.CaseTypeList
import com.rentafen.android.decorate.common.http.response.ImageMsgWosToken
import com.rentafen.android.decorate.common.http.response.Page
import com.rentafen.android.decorate.common.http.response.QuickReply
import com.rentafen.android.decorate.common.http.response.RefreshTokenResult
import com.rentafen.android.decorate.common.http.response.RemarkPage
import com.rentafen.android.decorate.common.http.response.RemarkSaveResult
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.http.response.ShopEntity
import com.rentafen.android.decorate.common.http.response.ShopInfo
import com.rentafen.android.decorate.common.http.response.ShopListEntity
import com.rentafen.android.decorate.common.http.response.Staff
import com.rentafen.android.decorate.common.http.response.UserInfo
import com.rentafen.android.decorate.common.http.response.WechatInfo
import com.rentafen.android.decorate.common.http.response.WorkDesk
import com.rentafen.android.decorate.common.source.remote.CallBackRecord
import com.rentafen.android.decorate.common.source.remote.CallRecordingRecord
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

private const val PREFIX = "jiazhuang/v1/"

/**
 * The broker's account and the business calls that have no service of their own.
 */
interface AccountApi {
    @GET(PREFIX + "user/info")
    fun getUserInfo(): Observable<Result<UserInfo>>

    @GET(PREFIX + "user/imToken")
    fun getImToken(): Observable<Result<String>>

    @FormUrlEncoded
    @POST(PREFIX + "user/nickName")
    fun updateNickName(@Field("nickName") nickName: String?): Observable<Result<JSONObject>>

    @FormUrlEncoded
    @POST(PREFIX + "user/headImage")
    fun updateHeadImage(@Field("imageId") imageId: String?, @Field("url") url: String?): Observable<Result<JSONObject>>

    @POST(PREFIX + "user/refreshToken")
    fun refreshToken(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<RefreshTokenResult>

    @GET(PREFIX + "home/workdesk")
    fun workDesk(): Observable<Result<WorkDesk>>

    @GET(PREFIX + "shop/myList")
    fun getShopList(): Observable<Result<List<ShopEntity>>>

    @POST(PREFIX + "shop/list")
    fun getShopList(@Body body: ShopListBody): Observable<Result<ShopListEntity>>

    @GET(PREFIX + "shop/info")
    fun getShopInfo(@Query("id") id: String?): Observable<Result<ShopInfo>>

    @GET(PREFIX + "staff/users")
    fun getStaffList(): Observable<Result<List<Staff>>>

    @POST(PREFIX + "case/list")
    fun getCaseList(@Body body: CaseListBody): Observable<Result<CaseListEntity>>

    @GET(PREFIX + "case/info")
    fun getCaseInfo(@Query("keyword") keyword: String?): Observable<Result<CaseInfo>>

    @GET(PREFIX + "case/typeList")
    fun getCaseTypeList(): Observable<Result<CaseTypeList>>

    @GET(PREFIX + "phone/recordings")
    fun getCallRecordings(
        @Query("shopUserId") shopUserId: String?, @Query("userId") userId: String?,
        @Query("userType") userType: String?, @Query("page") page: Int, @Query("pageSize") pageSize: Int
    ): Observable<Result<Page<CallRecordingRecord>>>

    @GET(PREFIX + "phone/callBackList")
    fun getCallBackRecordList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<Result<Page<CallBackRecord>>>

    @GET(PREFIX + "phone/callBackInfo")
    fun getCallBackRecord(@Query("id") id: String?): Observable<Result<CallBackRecord>>

    /** The number to dial for a 400 call-in or call-back record (biz), by its id. */
    @GET(PREFIX + "phone/getPhone")
    fun queryUserPhone(
        @Query("userLine") userLine: String?, @Query("cityId") cityId: String?, @Query("shopId") shopId: String?,
        @Query("phoneUserId") phoneUserId: String?, @Query("biz") biz: String?, @Query("bizId") bizId: String?,
        @Query("type") type: String?
    ): Observable<Result<JSONObject>>

    /** The number to dial for a booking order (biz "appOrder"). */
    @GET(PREFIX + "phone/getPhone")
    fun queryUserPhone(
        @Query("userLine") userLine: String?, @Query("cityId") cityId: String?, @Query("isAlliance") isAlliance: String?,
        @Query("isThird") isThird: String?, @Query("shopId") shopId: String?, @Query("userId") userId: String?,
        @Query("biz") biz: String?, @Query("bizId") bizId: String?, @Query("type") type: String?
    ): Observable<Result<JSONObject>>

    @POST(PREFIX + "remark/info")
    fun getRemark(@Body params: JsonObject): Observable<Result<RemarkPage>>

    /** Saves the remark of a call-back's phone user (by shop and phone user); the reply is the saved remark. */
    @POST(PREFIX + "phone/saveRemark")
    fun saveCallBackRemark(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<Result<String>>

    @POST(PREFIX + "remark/save")
    fun saveRemark(@Body params: JsonObject): Observable<Result<RemarkSaveResult>>

    @POST(PREFIX + "remark/userIntent")
    fun saveUserIntent(@Body params: JsonObject): Observable<Result<RemarkSaveResult>>

    @POST(PREFIX + "customerPool/contact")
    fun contactCustomer(@Body params: JsonObject): Observable<Result<JSONObject>>

    @GET(PREFIX + "quickReply/list")
    fun getQuickReplies(): Observable<Result<List<QuickReply>>>

    @FormUrlEncoded
    @POST(PREFIX + "quickReply/add")
    fun addQuickReply(@Field("word") word: String): Observable<Result<QuickReply>>

    @FormUrlEncoded
    @POST(PREFIX + "quickReply/delete")
    fun deleteQuickReply(@Field("id") id: String): Observable<Result<Any>>

    @FormUrlEncoded
    @POST(PREFIX + "quickReply/edit")
    fun editQuickReply(@Field("id") id: String, @Field("word") word: String): Observable<Result<Any>>

    @GET(PREFIX + "wechat/bindStatus")
    fun queryBindStatus(): Observable<Result<Boolean>>

    @GET(PREFIX + "wechat/qrCode")
    fun getBindQrCode(): Observable<Result<String>>

    @GET(PREFIX + "wechat/info")
    fun getWechatInfo(): Observable<Result<WechatInfo>>

    @POST(PREFIX + "wechat/unbind")
    fun unbind(): Observable<Result<Boolean>>

    @POST(PREFIX + "uploadImage/wosTokens")
    fun getWosTokens(@Body params: JsonObject): Observable<Result<ImageMsgWosToken>>

    @POST(PREFIX + "im/sendImage")
    fun sendImage(@Body params: JsonObject): Observable<Result<JSONObject>>

    @POST(PREFIX + "im/sendCard")
    fun sendCardMessage(@Body body: ImMsgBody): Observable<Result<JSONObject>>

    @FormUrlEncoded
    @POST(PREFIX + "im/reportUrl")
    fun createReportUrl(@Field("id") id: String?, @Field("name") name: String?, @Field("url") url: String?): Observable<Result<JSONObject>>
}
