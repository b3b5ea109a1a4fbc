/*
 * Loads pages of customer records for a paged list, building each request from filter fields that
 * callers set beforehand plus the remark values fixed at construction. Both paging hooks go
 * through load, which sends the query, checks the reply on the main scheduler and reports the page
 * count and items to the callback. Failures show a toast with the error message before reaching
 * the callback's onError.
 */
package com.rentafen.android.decorate.common.source

import com.rentafen.android.decorate.common.http.service.CustomerPoolService
import com.rentafen.android.decorate.common.manager.CustomerManagementManager
import com.rentafen.android.decorate.common.paging.PagedDataSource
import com.rentafen.android.decorate.common.source.remote.CustomerManagementItem
import com.rentafen.broker.widget.toast.Toast
import io.reactivex.rxjava3.disposables.Disposable
import schedulers.MainLooperScheduler
import app.http3.HttpManager
import kotlin.math.ceil

class CustomerManagementListDataSource(
    val remark: String
    , val remarkName: String
) : PagedDataSource<CustomerManagementItem>() {

    /**
     * Filter fields are read on every load call, so a change applies from the next request; each
     * is sent as a string even when left at its default.
     */
    var contactStatus = "-1"
    var stage = "-1"
    var cpCreateTime = "0"
    var area = "-1"
    var estimateType = "-1"
    /**
     * When null, these two keys are left out of the request rather than sent as null.
     */
    var callbackNum7: String? = null
    var callbackNum180: String? = null
    private val mService: CustomerPoolService =   HttpManager.createService(CustomerPoolService::class.java)

    fun load(page: Int, callback: PagedDataSource.PageCallback<CustomerManagementItem>): Disposable {
        val params = hashMapOf<String, Any>()
        params["contactStatus"] = contactStatus
        params["stage"] = stage
        params["estimateType"] = estimateType
        params["area"] = area
        params["remark"] = remark
        params["remarkName"] = remarkName
        params["page"] = page
        params["pageSize"] = pageSize
        // With no selected city, an empty cityId is sent.
        params["cityId"] = CustomerManagementManager.getCurrentSelectedCity()?.cityId ?: ""
        params["cpCreateTime"] = cpCreateTime
        callbackNum7?.let {
            params["callbackNum7"] = it
        }
        callbackNum180?.let {
            params["callbackNum180"] = it
        }
        // Both asserts run before the success handler, so if either throws, the error handler runs
        // instead. The page count rounds up, e.g. count 25 with pageSize 10 gives ceil(2.5) = 3
        // pages.
        return mService.getAckList(
            params = params
        )
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnNext({ it.assertSuccess() })
            .doOnNext({ it.assertDataNonNull() })
            .subscribe(
                { result ->
                callback.onSuccess(
                    ceil(result.data.count.toFloat().toDouble() / pageSize).toInt(),
                    result.data.list
                )
                }, {
                    // The toast is shown before the error is passed on, so every failure both
                    // shows a message and reaches the callback.
                    Toast.show(it.message)
                    callback.onError(it)
                })
    }

    /**
     * Refresh and load-more share one request path; only the page number passed in differs.
     */
    override fun onLoadMore(page: Int, callback: PagedDataSource.PageCallback<CustomerManagementItem>): Disposable {
        return load(page, callback)
    }

    override fun onRefresh(page: Int, callback: PagedDataSource.PageCallback<CustomerManagementItem>)
            = load(page, callback)
}
