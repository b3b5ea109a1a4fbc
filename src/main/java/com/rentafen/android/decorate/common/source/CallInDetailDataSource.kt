/*
 * Pages through the call records that belong to one record id. Each request runs on the IO
 * scheduler and is delivered on the main thread. It must pass the success and non-null checks, and
 * then reports a rounded-up page count with the items.
 */
package com.rentafen.android.decorate.common.source

import app.http3.HttpManager
import schedulers.MainLooperScheduler
import com.rentafen.android.decorate.common.http.service.CallInService
import com.rentafen.android.decorate.common.paging.PagedDataSource
import com.rentafen.android.decorate.common.source.remote.CallInRecord

import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.math.ceil

class CallInDetailDataSource(val id: Long) :
    PagedDataSource<CallInRecord>() {

    private val mService: CallInService = HttpManager.getService(CallInService::class.java)

    private fun load(page: Int, callback: PageCallback<CallInRecord>) =
        mService
            .fetch400PhoneList(id, page, pageSize)
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .subscribeOn(Schedulers.io())
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { it.data }
            .subscribe(
                {
                    // The page count is rounded up: count 20 with pageSize 20 gives exactly 1, and
                    // count 21 gives 2.
                    callback.onSuccess(ceil(it.count.toFloat() / pageSize).toFloat().toInt(), it.list)
                },
                {
                    // Failures of the request itself and exceptions from the two checks both
                    // arrive here.
                    callback.onError(it)
                }
            )

    override fun onLoadMore(page: Int, callback: PageCallback<CallInRecord>) = load(page, callback)

    override fun onRefresh(page: Int, callback: PageCallback<CallInRecord>) = load(page, callback)
}
