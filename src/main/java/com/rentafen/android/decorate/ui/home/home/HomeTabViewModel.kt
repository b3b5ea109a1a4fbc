/*
 * Holds the home tab's bindable state and fills it from one work-desk request. refresh() fetches
 * on an IO thread and checks the response. On the main thread it copies the payload into the
 * observable fields and lists, then reports the outcome through refreshEvent. Views observe these
 * fields, so every change shows up without a manual redraw.
 */
package com.rentafen.android.decorate.ui.home.home

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.ShopAndCaseSwitchData
import com.rentafen.android.decorate.common.http.response.WorkDesk
import com.rentafen.android.decorate.common.ktx.bindTo

import io.reactivex.rxjava3.schedulers.Schedulers

import app.rx.RxBus

import me.tatarka.bindingcollectionadapter2.ItemBinding

import app.http3.HttpManager

import api.AccountApi

import schedulers.MainLooperScheduler

class HomeTabViewModel : ViewModel() {

    var notice = ObservableField("每天12:00前更新前1天数据")

    var banner = ObservableArrayList<WorkDesk.Banner>()
    var order = ObservableField<WorkDesk.Sheet>()
    var customerPool = ObservableField<WorkDesk.Sheet>()
    var phone400 = ObservableField<WorkDesk.Sheet>()
    var entrance = ObservableArrayList<String>()
    var customerPoolStatus = ObservableField<WorkDesk.CustomerPoolStatus>()

    val bannerItemBinding: ItemBinding<WorkDesk.Banner> = ItemBinding.of<WorkDesk.Banner>(3, R.layout.item_home_banner)

    // -1: not loaded yet, 1: loaded, 0: failed
    val refreshEvent = MutableLiveData(-1)

    /**
     * Each call starts a new request. If assertSuccess or assertDataNonNull throws inside
     * doOnNext, the stream ends with an error and only the error callback runs, so refreshEvent
     * becomes 0 and the bound fields keep their previous values.
     */
    fun refresh() {
        HttpManager.getService(AccountApi::class.java)
            .workDesk()
            .subscribeOn(Schedulers.io())
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnNext { response ->
                response.assertSuccess()
            }
            .doOnNext { response ->
                response.assertDataNonNull()
            }
            .map { response ->
                return@map response.data
            }
            .bindTo(this)
            .subscribe(
                {
                    // A null or empty notice keeps the current text, so the default message
                    // survives until the server sends a real one.
                    if (!it.notice.isNullOrEmpty()) {
                        notice.set(it.notice)
                    }
                    // The list is cleared before refilling so repeated refreshes replace the
                    // banners rather than appending duplicates. A null list becomes empty and null
                    // entries are dropped.
                    banner.clear()
                    banner.addAll(it.bannerList.orEmpty().filterNotNull())
                    order.set(it.order)
                    customerPool.set(it.customerPool)
                    phone400.set(it.phone400)
                    entrance.clear()
                    entrance.addAll(it.entrance.orEmpty())
                    customerPoolStatus.set(it.customerPoolStatus)

                    // This is set last, so observers reacting to 1 already see every field
                    // updated. setValue is valid here because results are observed on the main
                    // scheduler.
                    refreshEvent.value = 1
                },
                {
                    refreshEvent.value = 0
                }
            )

        RxBus.getDefault().subscribe<ShopAndCaseSwitchData> {
            // switch events are not handled here
        }
    }

}
