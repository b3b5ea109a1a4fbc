/*
 * Fetches the whole city map from the customer pool service and turns each key and city list into
 * a wrapper. It then hands that list to the paging callback with an extra all-cities entry placed
 * first. Refresh and load-more both call load, which ignores the page number, so every call
 * returns the full list again.
 */
package com.rentafen.android.decorate.common.source

import com.rentafen.android.decorate.common.http.response.CustomerPoolCity
import com.rentafen.android.decorate.common.http.response.CustomerPoolCityWrapper
import com.rentafen.android.decorate.common.http.service.CustomerPoolService
import com.rentafen.android.decorate.common.paging.PagedDataSource
import io.reactivex.rxjava3.schedulers.Schedulers
import app.http3.HttpManager
import schedulers.MainLooperScheduler

class CitiesDataSource : PagedDataSource<CustomerPoolCityWrapper>() {

    private val mService = HttpManager.createService(CustomerPoolService::class.java)

    /**
     * The request runs on the io scheduler and results are observed on the main looper. A null key
     * becomes an empty name and a null list becomes an empty list, so no wrapper holds a null.
     */
    private fun load(page: Int, callback: PageCallback<CustomerPoolCityWrapper>) =
        mService.getCities()
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .subscribeOn(Schedulers.io())
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { it.data }
            .map { c -> c!!.map { (k, v) -> CustomerPoolCityWrapper(k ?: "", v ?: emptyList()) } }
            .subscribe(
                {
                    // The mapped list is copied into an ArrayList so the extra entry can be
                    // inserted at index 0.
                    val list = ArrayList<CustomerPoolCityWrapper>(it)
                    // A "default city" entry standing for all cities goes first
                    list.add(0, CustomerPoolCityWrapper("默认城市", listOf(CustomerPoolCity("全部城市", "", "默认城市"))))
                    // The page count passed here is 0 rather than a value computed from the data.
                    callback.onSuccess(0, list)
                },
                { callback.onError(it) }
            )

    override fun onLoadMore(page: Int, callback: PageCallback<CustomerPoolCityWrapper>) = load(page, callback)

    override fun onRefresh(page: Int, callback: PageCallback<CustomerPoolCityWrapper>) = load(page, callback)
}
