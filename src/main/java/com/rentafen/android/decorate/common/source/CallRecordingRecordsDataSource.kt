/*
 * Loads pages of call recording records for one shop user, user and user type from the account
 * API, and hands each page to the paging callback together with a total page count. Refresh and
 * load-more both go through the same load, passing the requested page and the inherited pageSize.
 */
package com.rentafen.android.decorate.common.source

import com.rentafen.android.decorate.common.paging.PagedDataSource
import com.rentafen.android.decorate.common.source.remote.CallRecordingRecord
import kotlin.math.ceil
import app.http3.HttpManager
import api.AccountApi
import schedulers.MainLooperScheduler

class CallRecordingRecordsDataSource(
    val shopUserId: String?,
    val userId: String?,
    val userType: String?) : PagedDataSource<CallRecordingRecord>() {

    private val service = HttpManager.createService(AccountApi::class.java)

    /**
     * Results arrive on the main looper scheduler. If assertSuccess or assertDataNonNull throws,
     * RxJava routes that error to callback.onError, and onSuccess is skipped. For example, a count
     * of 45 with pageSize 20 gives 2.25, which reports 3 pages.
     */
    private fun load(page: Int, callback: PageCallback<CallRecordingRecord>) =
        service.getCallRecordings(shopUserId, userId, userType, page, pageSize)
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .subscribe(
                // Total page count is the record count divided by the page size, rounded up
                { callback.onSuccess(ceil(it.data.count.toFloat() / pageSize).toInt(), it.data.list) },
                { callback.onError(it) }
            )

    override fun onLoadMore(page: Int, callback: PageCallback<CallRecordingRecord>) = load(page, callback)

    override fun onRefresh(page: Int, callback: PageCallback<CallRecordingRecord>) = load(page, callback)
}
