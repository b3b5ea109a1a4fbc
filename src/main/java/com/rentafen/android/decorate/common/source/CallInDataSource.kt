/*
 * Pages through call records from a remote list endpoint, filtered by the fixed remark values and
 * the changeable userIntent and staff filters. Each refresh or load-more request is subscribed on
 * the IO scheduler and emits on the main thread. The response is checked and unwrapped to its
 * data, then a page count and that page's items go to the callback.
 */
package com.rentafen.android.decorate.common.source

import app.http3.HttpManager
import schedulers.MainLooperScheduler
import com.rentafen.android.decorate.common.http.service.CallInService
import com.rentafen.android.decorate.common.paging.PagedDataSource
import com.rentafen.android.decorate.common.source.remote.CallInRecord

import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.math.ceil

class CallInDataSource(val remark: String, val remarkName: String) :
    PagedDataSource<CallInRecord>() {

    private val mService: CallInService = HttpManager.getService(CallInService::class.java)

    /**
     * This is read on every load, so a change takes effect on the next refresh or load-more, and
     * the same holds for staff.
     */
    var userIntent = ""

    var staff = ""

    private fun load(page: Int, callback: PageCallback<CallInRecord>) =
        mService.fetch400List(userIntent, staff, remark, remarkName, page, pageSize)
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .subscribeOn(Schedulers.io())
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { it.data }
            .subscribe(
                {
                    // The total count is rounded up to whole pages: count 41 with pageSize 20
                    // gives 2.05, so 3 pages.
                    callback.onSuccess(ceil(it.count.toFloat() / pageSize).toFloat().toInt(), it.list)
                },
                {
                    callback.onError(it)
                }
            )

    override fun onLoadMore(page: Int, callback: PageCallback<CallInRecord>) = load(page, callback)

    override fun onRefresh(page: Int, callback: PageCallback<CallInRecord>) = load(page, callback)
}
