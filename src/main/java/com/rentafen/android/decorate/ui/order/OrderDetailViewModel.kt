/*
 * Holds the state behind the order detail screen: the appointment user loaded by id and
 * userStatus, a paged order list from AppointmentUserOrdersDataSource, and a decrypted phone
 * number. Each request delivers its result on the main looper, shows progress while active and is
 * bound to the view model through bindTo. Failures are reported as toasts, except for the
 * contact-intent save, whose errors are dropped.
 */
package com.rentafen.android.decorate.ui.order

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData

import app.http3.HttpManager

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.AppointmentUser
import com.rentafen.android.decorate.common.http.response.Order
import com.rentafen.android.decorate.common.http.service.AppointmentUserService
import com.rentafen.android.decorate.common.ktx.bindTo
import com.rentafen.android.decorate.common.ktx.dismissProgress
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.showProgress
import com.rentafen.android.decorate.common.ktx.toast
import com.rentafen.android.decorate.common.source.AppointmentUserOrdersDataSource
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel

import com.google.gson.JsonObject

import me.tatarka.bindingcollectionadapter2.collections.MergeObservableList
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

import api.AccountApi

import schedulers.MainLooperScheduler

class OrderDetailViewModel(val id: Long, val userStatus: Int) :
    PagedDataSourceViewModel<AppointmentUserOrdersDataSource>() {

    /**
     * A placeholder with status 1 gives the bindings a non-null user before refresh completes.
     */
    val user: ObservableField<AppointmentUser> = ObservableField(AppointmentUser(userStatus = 1))

    /**
     * Wraps the base class's items in a MergeObservableList for binding.
     */
    val data = MergeObservableList<Any>()
        .insertList(items)

    /**
     * Starts as null, which the activity's observer ignores.
     */
    val phone: MutableLiveData<String> = MutableLiveData(null)

    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        // Maps Order items to the order detail row layout.
        onItemBindClass.map(Order::class.java, 29, R.layout.item_appointment_user_order_detail)
    }

    override fun createPagedDataSource(): AppointmentUserOrdersDataSource = AppointmentUserOrdersDataSource(id, userStatus)

    /**
     * The response must report success and carry data, or the chain ends in the toast. A set with
     * a new user notifies the activity's callback, which rebuilds the pager.
     */
    fun refresh() {
        HttpManager.getService(AppointmentUserService::class.java)
            .userInfo(id, userStatus)
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { it.data }
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnSubscribe { showProgress() }
            .doFinally { dismissProgress() }
            .bindTo(this)
            .subscribe({ user.set(it) }
                , { toast(it.getMsg("数据加载失败")) })
    }

    /**
     * A null phone in the data becomes "", so a successful call with no number shows nothing.
     */
    fun getDecryptMobile() {
        HttpManager.getService(AppointmentUserService::class.java)
            .getDecryptMobile(id, userStatus)
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { it.data.phone ?: "" }
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnSubscribe { showProgress() }
            .doFinally { dismissProgress() }
            .bindTo(this)
            .subscribe({ phone.value = it }
                , { toast(it.getMsg("调取号码失败，请用虚拟号联系")) })
    }

    /**
     * Posts a contact record with contactStatus 2, and the user's remark, or "" when it is null.
     */
    fun saveUserIntentNew(userId: Long, fromType: Int, user: AppointmentUser) {
        val params = JsonObject()
        params.addProperty("biz", "app")
        params.addProperty("userType", fromType)
        params.addProperty("userId", userId)
        params.addProperty("remark", user.remark ?: "")
        params.addProperty("contactStatus", 2)

        HttpManager.getService(AccountApi::class.java)
            .saveUserIntent(params)
            .doOnNext { it.assertSuccess() }
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnSubscribe { showProgress() }
            .doFinally { dismissProgress() }
            .bindTo(this)
            .subscribe({
                // Reloads the user from the server, while the lines below update the local
                // AppointmentUser passed in, the instance the activity later sends to the remark
                // screen.
                refresh()

                // A missing bizId gives id 0, and a missing userStatus gives 2.
                user.id = it.data.bizId?.toLong() ?: 0L
                user.userStatus = it.data.userStatus?.toInt() ?: 2
            }, {
                // failures are ignored
            })
    }
}
