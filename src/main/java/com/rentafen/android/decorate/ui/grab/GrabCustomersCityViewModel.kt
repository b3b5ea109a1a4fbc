/*
 * Holds the city filter list for the customer pool, a load-status flag, a persisted flag for new
 * customers to manage, and a grab-success signal. The flag lives in an MMKV instance keyed by
 * AccountManager.bizUserId: init reads it, and markHasNewCustomerToManage writes it and mirrors it
 * into LiveData. refresh fetches the cities and prepends an all-cities entry. Every update uses
 * postValue, so updates can come from any thread.
 */
package com.rentafen.android.decorate.ui.grab

import android.graphics.Point
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentafen.android.decorate.common.http.service.CustomerPoolService
import com.rentafen.android.decorate.common.ktx.toast
import com.rentafen.android.decorate.common.livedata.SingleLiveEvent
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.common.source.remote.CustomerPoolCity
import com.tencent.mmkv.MMKV
import app.http3.HttpManager

private const val KEY_HAS_NEW_CUSTOMER_TO_MANAGE = "has_new_customer_to_manage"

open class GrabCustomersCityViewModel : ViewModel() {
    private val mutableCities = MutableLiveData<List<CustomerPoolCity>>(listOf())
    private val mutableStatus = MutableLiveData(false)
    private val mutableHasCustomerToManage = MutableLiveData(false)
    private val mutableGrabSuccessEvent = SingleLiveEvent<Unit>()

    val cities: LiveData<List<CustomerPoolCity>>
        get() = mutableCities

    val status: LiveData<Boolean>
        get() = mutableStatus

    val hasCustomerToManage: MutableLiveData<Boolean>
        get() = mutableHasCustomerToManage

    init {
        readHasNewCustomerToManage()
    }

    val grabSuccessEvent: LiveData<Unit>
        get() = mutableGrabSuccessEvent

    private fun readHasNewCustomerToManage() {
        // decodeBool returns false when the key was never written, so a new account starts with
        // the flag off.
        val mmkv = MMKV.mmkvWithID(AccountManager.bizUserId)
        if (mmkv != null) {
            mutableHasCustomerToManage.postValue(mmkv.decodeBool(KEY_HAS_NEW_CUSTOMER_TO_MANAGE))
        } else {
            mutableHasCustomerToManage.postValue(false)
        }
    }

    fun grabSuccess() {
        mutableGrabSuccessEvent.call()
    }

    fun markHasNewCustomerToManage(hasNew: Boolean) {
        val mmkv = MMKV.mmkvWithID(AccountManager.bizUserId)
        // If no MMKV instance is returned, the value is not saved, but the LiveData below is still
        // updated.
        mmkv?.encode(KEY_HAS_NEW_CUSTOMER_TO_MANAGE, hasNew)

        mutableHasCustomerToManage.postValue(hasNew)
    }

    fun refresh() {
        HttpManager
                .getService(CustomerPoolService::class.java)
                .getCityList()
                .doOnNext { it.assertSuccess() }
                .doOnNext { it.assertDataNonNull() }
                .map { it.data.toMutableList() }
                .map { list ->
                    if (list.isNotEmpty()) {
                        // The entry with id 0 is added only to a non-empty list, so an empty reply
                        // stays empty instead of showing a lone 全部.
                        list.add(0, CustomerPoolCity(0, "全部", 0))
                    }
                    list
                }
                .subscribe({
                    mutableStatus.postValue(true)
                    mutableCities.postValue(it)
                }, {
                    // On failure, cities keeps its previous value; status turns false, and the
                    // error message, if there is one, is toasted.
                    it.message?.let { message -> toast(message) }

                    mutableStatus.postValue(false)
                })
    }

    // 动画起始显示点
    var animationStartPoint: Point? = null
}
