/*
 * Looks up a customer's phone number and records contact attempts over HTTP, handing results to
 * the UI through LiveData, a one-shot event or a callback. Every request asserts success and
 * non-null data first; the two phone lookups show progress while running and are tied to this
 * ViewModel by bindTo.
 */
package com.rentafen.android.decorate.ui.grab

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.AccountApi
import com.rentafen.android.decorate.common.http.service.CustomerPoolService
import com.rentafen.android.decorate.common.ktx.bindTo
import com.rentafen.android.decorate.common.ktx.dismissProgress
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.showProgress
import com.rentafen.android.decorate.common.ktx.toast
import com.rentafen.android.decorate.common.livedata.LiveEvent
import com.rentafen.android.decorate.common.livedata.MutableLiveEvent
import com.google.gson.JsonObject
import app.http3.HttpManager
import schedulers.MainLooperScheduler

/**
 *  描述：联系客户ViewModel
 *
 **/
class ContactCustomerViewModel : ViewModel() {

    /**
     * Holds the decrypted mobile; starts null and becomes an empty string when the response has no
     * phone.
     */
    val phone = MutableLiveData<String>(null)

    /**
     * Kept private so only this ViewModel can send; observers see the read-only LiveEvent below.
     */
    private val mContactStatusEvent = MutableLiveEvent<Int>()

    val contactStatusEvent: LiveEvent<Int>
        get() = mContactStatusEvent

    fun getDecryptMobile(id: String) {
        // Results move to the main scheduler before subscribe because the success handler sets
        // phone.value, which LiveData allows only on the main thread.
        HttpManager.getService(CustomerPoolService::class.java).getDecryptMobile(id)
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { it.data.phone ?: "" }
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnSubscribe { showProgress() }
            .doFinally { dismissProgress() }
            .bindTo(this)
            .subscribe({
                phone.value = it
            }, {
                toast(it.getMsg("调取号码失败，请用虚拟号联系"))
            })
    }

    fun contactCustomer(id: Long, fromWChat: Boolean) {
        val params = JsonObject().apply {
            addProperty("biz", "cp")
            addProperty("bizId", id)
            // imStatus is 1 when fromWChat is true, otherwise 0.
            addProperty("imStatus", if (fromWChat) 1 else 0)
        }
        HttpManager.getService(AccountApi::class.java).contactCustomer(params)
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnNext {
                // A failed success or null-data assertion ends the stream before this step, so no
                // status is sent.
                mContactStatusEvent.send(it.data.getIntValue("contactStatus"))
            }
            .subscribe({ }, { })
    }

    fun getUserPhone(id: Long, type: String,callback: (String)->Unit) {
        HttpManager.getService(CustomerPoolService::class.java).fetchUserPhone(id.toString(), type)
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnSubscribe { showProgress("正在获取...") }
            .doFinally { dismissProgress() }
            .bindTo(this)
            .subscribe({
                // Reached only after both assertions pass; failures show a toast and never call
                // the callback.
                val userPhone = it.data.getString("userPhone")
                callback(userPhone)
            }, { t ->
                toast(t.getMsg("获取用户电话失败"))
            })
    }

}
