/*
 * Keeps the current user's quick replies in two LiveData streams, full entries and their words,
 * cached as JSON in a per-user MMKV store. On first use it shows the cached list, then follows
 * login status: login triggers a server refresh and logout clears the list. Add, delete and edit
 * call the server and then refresh, so the server's list replaces the local copy.
 */
package com.rentafen.android.decorate.common.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.AccountApi
import com.rentafen.android.decorate.common.LoginStatus
import com.rentafen.android.decorate.common.http.response.QuickReply
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.manager.AccountManager
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.dortefen.wblog.WLog
import app.http3.HttpManager
import io.reactivex.rxjava3.core.Observable
import schedulers.MainLooperScheduler

/**
 * 常用语数据
 */
object QuickReplyDataSource {

    const val TAG = "QuickReplyDataSource"

    private val mutableData = MutableLiveData<List<QuickReply>>()
    /**
     * Derived from mutableData in setData, with a null word mapped to an empty string, so its
     * indexes match the replies list.
     */
    private val mutableWords = MutableLiveData<List<String>>()

    @JvmStatic
    val replies: LiveData<List<QuickReply>> get() = mutableData

    @JvmStatic
    val words: LiveData<List<String>> get() = mutableWords

    init {
        // Runs once when the object is first used, so cached data is shown before any network
        // reply.
        setData(loadFromStorage(getStorage(getId())))
        LoginStatus.observeForever { success ->
            if (success) {
                refresh()
            } else {
                setData(emptyList())
            }
        }
    }

    private fun getId(): String? = AccountManager.bizUserId

    // Users without an id share the "no-id" storage
    private fun getStorage(id: String?): MMKV =
        MMKV.mmkvWithID(if (id.isNullOrEmpty()) "no-id" else id)!!

    /**
     * A missing key yields "[]", so a user with nothing stored starts with an empty list.
     */
    private fun loadFromStorage(mmkv: MMKV): List<QuickReply> =
        Gson().fromJson(mmkv.getString("quick-reply", "[]"), QuickReplyListType().type)

    @JvmStatic
    fun refreshIfEmpty() {
        if (mutableData.value.isNullOrEmpty()) {
            refresh()
        }
    }

    private fun saveToStorage(mmkv: MMKV, data: List<QuickReply>) {
        mmkv.encode("quick-reply", Gson().toJson(data))
    }

    private fun setData(data: List<QuickReply>) {
        // postValue can be called from any thread, and both streams are posted together so they
        // stay the same length.
        mutableData.postValue(data)
        mutableWords.postValue(data.map { it.word ?: "" })
    }

    fun add(word: String): Observable<Result<QuickReply>> {
        // The checks run before refresh, so an unsuccessful or empty response errors the returned
        // stream and skips the reload.
        return HttpManager.getService(AccountApi::class.java)
            .addQuickReply(word)
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnNext { refresh() }
    }

    fun delete(id: String): Observable<Result<Any>> {
        return HttpManager.getService(AccountApi::class.java)
            .deleteQuickReply(id)
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnNext { refresh() }
    }

    fun edit(id: String, word: String): Observable<Result<Any>> {
        return HttpManager.getService(AccountApi::class.java)
            .editQuickReply(id, word)
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnNext { refresh() }
    }

    fun refresh() {
        val id = getId()
        // With no user id there is no list to fetch, so the current data is left as it is.
        if (id.isNullOrEmpty()) return
        HttpManager.getService(AccountApi::class.java)
            .getQuickReplies()
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { result -> result.data }
            .retry(3)
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .subscribe({ data ->
                // Ignore results that arrive after the user has changed
                if (id == getId()) {
                    // The store is chosen from the id captured when the request started, which
                    // still equals the current id here.
                    val mmkv = getStorage(id)
                    saveToStorage(mmkv, data)
                    setData(data)
                }
            }, {
                // Once retry(3) has re-subscribed three times and still failed, the error is only
                // logged and the published list stays unchanged.
                WLog.i(TAG, it.getMsg("查询失败"))
            })
    }

}
