/*
 * Loads pages of appointment users from the list service for a paged data source, with refresh and
 * load-more sending the same request for the given page. The public fields act as filters and are
 * read on every request. Setting a non-empty order id blanks the remark, and remark and remark
 * name blank each other. Results are handled on the main looper.
 */
package com.rentafen.android.decorate.common.source

import com.rentafen.android.decorate.common.http.response.AppointmentUser
import com.rentafen.android.decorate.common.http.service.AppointmentUserService
import com.rentafen.android.decorate.common.paging.PagedDataSource
import app.http3.HttpManager
import schedulers.MainLooperScheduler
import kotlin.math.ceil

class OrdersDataSource: PagedDataSource<AppointmentUser>() {

    private val service: AppointmentUserService = HttpManager.createService(AppointmentUserService::class.java)

    var userStatus: Int = 0

    var userIntent: Int? = null

    var orderId: String? = null
    set(value) {
        field = value
        if (!value.isNullOrEmpty()) remark = ""
    }

    var callbackNum7 : String? = null
    var callbackNum180 :String? = null

    var isAlliance :Boolean = false

    var staff: String = ""

    var remark: String? = null
    set(value) {
        field = value
        if (!value.isNullOrEmpty()) remarkName = ""
    }

    var remarkName: String? = null
    set(value) {
        field = value
        // Writing an empty string does not pass the non-empty check in remark's setter, so the
        // mutual clearing stops after one step.
        if (!value.isNullOrEmpty()) remark = ""
    }
    
    override fun onRefresh(pageIndex: Int, callback: PageCallback<AppointmentUser>) = load(pageIndex, callback)

    override fun onLoadMore(pageIndex: Int, callback: PageCallback<AppointmentUser>) = load(pageIndex, callback)

    private fun load(pageIndex: Int, callback: PageCallback<AppointmentUser>) = service.list(
        userStatus = userStatus,
        userIntent = userIntent,
        remark = remark,
        remarkName = remarkName,
        bizUserId = staff,
        page = pageIndex,
        pageSize = pageSize ,
        orderId = orderId ,
        isAlliance = if (isAlliance) 1 else 0 ,
        callbackNum7 = callbackNum7 ,
        callbackNum180 = callbackNum180
    )
        .observeOn(MainLooperScheduler.getMainSchedulerSafe())
        .doOnNext { it.assertSuccess() }
        .doOnNext { it.assertDataNonNull() }
        .map { it.data }
        .subscribe({
            // The total page count is rounded up, so a count of 45 with a page size of 20 gives
            // 2.25 and then 3 pages.
            callback.onSuccess(ceil(it.count.toFloat().toDouble() / (pageSize)).toInt(), it.list)
        }, {
            callback.onError(it)
        })
}
