/*
 * Pages through a user's appointment orders, fetched over HTTP for the given id and userStatus.
 * Refresh and load-more both use one load path. That path delivers results on the main thread and
 * turns the server's total count into a page count for the paging callback.
 */
package com.rentafen.android.decorate.common.source

import app.http3.HttpManager
import schedulers.MainLooperScheduler
import com.rentafen.android.decorate.common.http.response.Order
import com.rentafen.android.decorate.common.http.service.AppointmentUserService
import com.rentafen.android.decorate.common.paging.PagedDataSource

import kotlin.math.ceil

class AppointmentUserOrdersDataSource(
    val id: Long,
    val userStatus: Int
) : PagedDataSource<Order>() {

    private val service: AppointmentUserService = HttpManager.getService(AppointmentUserService::class.java)

    private fun load(page: Int, callback: PageCallback<Order>) =
        service
            .orderList(id, userStatus, page, pageSize)
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .subscribe(
                {
                    // The page count is the total divided by pageSize and rounded up: count 45
                    // with pageSize 20 gives 2.25, so 3 pages, and count 0 gives 0.
                    callback.onSuccess(ceil(it.data.count.toFloat() / pageSize).toInt(), it.data.list)
                },
                {
                    // An exception thrown by either check above also lands here, and onSuccess is
                    // skipped.
                    callback.onError(it)
                }
            )

    override fun onLoadMore(page: Int, callback: PageCallback<Order>) =
        load(page, callback)

    override fun onRefresh(page: Int, callback: PageCallback<Order>) =
        load(page, callback)
}
