/*
 * Keeps the signed-in account as a process-wide LiveData of UserInfo, saved to private
 * SharedPreferences together with cached shop and staff lists. On first access it restores the
 * saved user and both lists, observes itself, and, if a user was restored, starts background
 * refreshes of all three. Each fetch sends the response through assertSuccess and
 * assertDataNonNull, saves the data when both pass, and reloads the saved copy when the Observable
 * errors. Each user value delivered to onChanged is copied into the token fields, saved and passed
 * to crash reporting, and logout clears fields, lists and the user.
 */
package com.rentafen.android.decorate.common.manager

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import api.AccountApi
import app.http3.HttpManager
import app.util.PrefKeys
import app.util.SpCache
import com.rentafen.android.decorate.common.AppException
import com.rentafen.android.decorate.common.LoginStatus
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.http.response.ShopEntity
import com.rentafen.android.decorate.common.http.response.Staff
import com.rentafen.android.decorate.common.http.response.UserInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.bugly.crashreport.CrashReport
import com.dortefen.house.unify.App
import com.dortefen.wblog.WLog
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable

object AccountManager : LiveData<UserInfo>(), Observer<UserInfo> {

    private val mSharedPreferences: SharedPreferences =
        App.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private const val TAG = "AccountManager"
    private const val FILE_NAME: String = "account-manager"
    private const val KEY: String = "account"
    private const val KEY_SHOP_LIST = "shop-list"
    private const val KEY_STAFF_LIST = "staff-list"

    /**
     * These three strings come from the current user: onChanged overwrites them with each
     * delivered value.
     */
    var imToken: String = ""
        private set
    var bizUserId: String = ""
        private set
    @JvmStatic
    var jzAuthTicket: String = ""

    var shopList: List<ShopEntity> = mutableListOf()
        get() = field
        private set

    var staffs: List<Staff> = mutableListOf()
        get() = field
        private set

    // Restore cached state, then refresh from the server if a user is already stored
    init {
        restoreUserInfo()
        restoreShopList()
        restoreStaffList()
        // Must run on the main thread, since setValue in restoreUserInfo and observeForever both
        // assert it; registering after the restore makes LiveData deliver the restored user to
        // onChanged at once.
        observeForever(this)
        // With no saved user, nothing is synced until a login posts one.
        if (value != null) {
            syncUserInfo()
            syncShopList()
            syncStaffs()
        }
    }

    /**
     * 店铺列表获取并存储
     */
    private fun fetchShopList(): Observable<Result<List<ShopEntity>>> {
        // A failed check errors the stream before shopList is assigned; doOnError then puts back
        // the saved list.
        return HttpManager.getService(AccountApi::class.java).getShopList()
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnNext { shopList = it.data }
            .doOnNext { storeShopList() }
            .doOnError { restoreShopList() }
    }

    /**
     * 员工列表获取并存储
     */
    private fun fetchStaffs(): Observable<List<Staff>> {
        //无管理权限,不查询员工列表
        val apiObservable = if (!isManage()) {
            // Non-managers get an immediate error, so the staff list is reloaded from the saved
            // copy and syncStaffs logs a failure.
            Observable.error(AppException("非管理员，不查询员工列表"))
        } else {
            HttpManager.getService(AccountApi::class.java).getStaffList()
                .doOnNext { it.assertSuccess() }
                .doOnNext { it.assertDataNonNull() }
                .map { it.data }
        }

        // These steps are shared by both branches, so the save or restore happens on either path.
        return apiObservable.doOnNext { staffs = it }
            .doOnNext { storeStaffList() }
            .doOnError { restoreStaffList() }


    }

    @JvmStatic
    fun fetchUserInfoAndImToken(): Observable<UserInfo> {
        val apiService = HttpManager.getService(AccountApi::class.java)

        // Two requests run in series: user info first, then the IM token attached to it; an error
        // in either skips onAppLogin.
        return apiService.getUserInfo()
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { it.data }
            .flatMap { userInfo ->
                apiService.getImToken()
                    .doOnNext { it.assertSuccess() }
                    .doOnNext { it.assertDataNonNull() }
                    .flatMap { result ->
                        userInfo.imToken = result.data
                        Observable.just(userInfo)
                    }
            }
            .doOnNext { onAppLogin(it) }
            .subscribeOn(Schedulers.io())

    }

    /**
     * 用户信息获取
     */
    private fun fetchUserInfo(): Observable<UserInfo> {

        // Read once when the method is called, not when the request completes; unlike the path
        // above, no token request is made.
        val imToken = SpCache.getInstance(App.context).getString(PrefKeys.imTokenKey, "")

        return HttpManager.getService(AccountApi::class.java)
            .getUserInfo()
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { it.data }
            .flatMap { userInfo ->
                userInfo.imToken = imToken
                Observable.just(userInfo)

            }
            .doOnNext { onAppLogin(it) }
            .subscribeOn(Schedulers.io())
    }

    @JvmStatic
    val userInfo: UserInfo?
        get() = value

    // 是否是联盟账号
    @JvmStatic
    fun isAlliance(): Boolean {
        return value?.isAlliance() ?: false
    }

    /**
     * 是否是管理员
     */
    @JvmStatic
    fun isManage(): Boolean {
        return value?.isManage() ?: false
    }

    @JvmStatic
    fun logout() {
        // Cleared right away because postValue delivers the null to onChanged later, on the main
        // thread.
        imToken = String()
        AccountManager.jzAuthTicket = String()
        bizUserId = String()
        shopList = mutableListOf()
        staffs = mutableListOf()

        // onChanged will then save the user; Gson writes the text "null", which restoreUserInfo
        // reads back as no user.
        AccountManager.postValue(null)
        AccountManager.storeShopList()
        AccountManager.storeStaffList()
        SpCache.getInstance(App.context).putString(PrefKeys.imTokenKey, "")
        // SpCache's IM token is cleared too, so a later fetchUserInfo attaches an empty token.
        LoginStatus.logout()
    }

    private fun onAppLogin(userInfo: UserInfo) {
        // onChanged overwrites jzAuthTicket from the value, so the ticket set by onPassportLogin
        // must ride on the user or it would be blanked.
        userInfo.jzAuthTicket = AccountManager.jzAuthTicket

        AccountManager.postValue(userInfo)
        AccountManager.imToken = userInfo.imToken
        AccountManager.bizUserId = userInfo.bizUserId

        // Calls login only if LoginStatus is not already logged in.
        if (!LoginStatus.value) {
            LoginStatus.login()
        }
    }

    @JvmStatic
    fun onPassportLogin(passportToken: String?) {
        // Only stored here; it reaches the user on the next onAppLogin.
        AccountManager.jzAuthTicket = passportToken.orEmpty()
    }


    /**
     * 店铺列表恢复缓存
     */
    private fun restoreShopList() {
        // A missing or empty entry yields a new empty list instead of a Gson parse.
        shopList = mSharedPreferences.getString(KEY_SHOP_LIST, null)
                .takeUnless { it.isNullOrEmpty() }
                ?.let {
                    Gson().fromJson<List<ShopEntity>>(it, object : TypeToken<List<ShopEntity>>() {}.type)
                }
                ?: mutableListOf()
    }

    //员工列表恢复缓存
    private fun restoreStaffList() {
        staffs =
            mSharedPreferences.getString(KEY_STAFF_LIST, null).takeUnless { it.isNullOrEmpty() }
                ?.let { Gson().fromJson<List<Staff>>(it, object : TypeToken<List<Staff>>() {}.type) }
                ?: mutableListOf()
    }

    private fun restoreUserInfo() {
        val data = mSharedPreferences.getString(KEY, null)
        if (!TextUtils.isEmpty(data)) {
            // A missing or empty entry leaves value unset, so init skips the sync.
            value = Gson().fromJson(data, UserInfo::class.java)
        }
    }

    private fun storeShopList() {
        // commit writes synchronously on the calling thread, so the file is updated before the
        // caller continues.
        mSharedPreferences.edit()
            .putString(KEY_SHOP_LIST, Gson().toJson(shopList))
            .commit()
    }

    private fun storeStaffList() {
        mSharedPreferences.edit()
            .putString(KEY_STAFF_LIST, Gson().toJson(staffs))
            .commit()
    }

    private fun storeUserInfo() {
        mSharedPreferences.edit()
            .putString(KEY, Gson().toJson(value))
            .commit()
    }

    @JvmStatic
    fun syncShopList() {
        // fetchShopList sets no subscribeOn, unlike fetchUserInfo, so the request is subscribed on
        // the caller's thread.
        fetchShopList()
            .observeOn(Schedulers.io())
            .subscribe({ WLog.d(TAG, "获取店铺列表成功") }, { WLog.e(TAG, "获取店铺列表失败" + it.message) })
    }

    @JvmStatic
    fun syncStaffs() {
        fetchStaffs()
            .observeOn(Schedulers.io())
            .subscribe({ WLog.d(TAG, "获取员工列表成功") }, { WLog.e(TAG, "获取员工列表失败" + it.message) })
    }

    @JvmStatic
    fun syncUserInfo() {
        // Failures are only logged; the cached user stays as it was.
        fetchUserInfo()
            .observeOn(Schedulers.io())
            .subscribe({ WLog.d(TAG, "用户信息同步成功:$it") }, { WLog.e(TAG, "用户信息同步失败" + it.message) })
    }

    override fun onChanged(value: UserInfo?) {
        this.jzAuthTicket = value?.jzAuthTicket.orEmpty()
        this.imToken = value?.imToken.orEmpty()
        this.bizUserId = value?.bizUserId.orEmpty()

        storeUserInfo()

        // After logout this receives an empty string.
        CrashReport.setUserId(this.bizUserId)
    }
}
