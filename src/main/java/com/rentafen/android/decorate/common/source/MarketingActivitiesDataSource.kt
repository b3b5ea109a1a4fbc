/*
 * Serves as the base for paged marketing lists: subclasses supply only the request through
 * getObserver, while this class holds the shared filters, runs the request and unpacks the reply.
 * Each refresh or load-more calls getObserver with the current fromType, productType and stored
 * shop. deal then checks the result, publishes the city and shop named in the reply through
 * params, and passes the page count and items to the callback. The request is subscribed on the io
 * scheduler and results arrive on the main scheduler.
 */
package com.rentafen.android.decorate.common.source

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rentafen.android.decorate.common.http.response.City
import com.rentafen.android.decorate.common.http.response.MarketingActivitiesPage
import com.rentafen.android.decorate.common.http.response.Result
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.paging.PagedDataSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable
import schedulers.MainLooperScheduler
import kotlin.math.ceil

abstract class MarketingActivitiesDataSource<T> : PagedDataSource<T>() {

    private var shop: Shop? = null
    /**
     * Written only in deal from the server reply, never by setParams.
     */
    private val mutableParams = MutableLiveData<Pair<City?, Shop?>>()
    val params: LiveData<Pair<City?, Shop?>>
        get() = mutableParams

    /**
     * Read on each load; productType is passed to getObserver, and a subclass may leave it out of
     * its request.
     */
    var fromType = 0
    var productType = 1

    // Only the shop is kept for later requests; the city is not stored.
    fun setParams(city: City, shop: Shop) {
        this.shop = shop
    }

    abstract fun getObserver(
        fromType: Int,
        page: Int,
        shop: Shop?,
        productType: Int
    ): Observable<Result<MarketingActivitiesPage<T>>>

    private fun deal(
        observer: Observable<Result<MarketingActivitiesPage<T>>>,
        callback: PagedDataSource.PageCallback<T>
    ): Disposable {
        // Both asserts run on the io thread before map; if either throws, onError runs and params
        // is not updated.
        return observer
            .doOnNext({ it.assertSuccess() })
            .doOnNext({ it.assertDataNonNull() })
            .map({ it.data })
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // A city or shop is published only when its id is not "0" and its name is
                // non-empty. A null id with a name still passes and becomes an empty id.
                mutableParams.value = Pair(
                    if (it.cityId != "0" && it.cityName.isNullOrEmpty().not())
                        City(
                            it.cityId ?: "", it.cityName ?: ""
                        ) else null,
                    if (it.shopId != "0" && it.shopName.isNullOrEmpty().not()) Shop(
                        it.shopId ?: ""
                        , it.shopName ?: ""
                    ) else null
                )
                // Rounds up, e.g. count 21 with pageSize 10 gives 3 pages.
                callback.onSuccess(
                    ceil(it.count.toFloat() / pageSize).toInt(),
                    it.list
                )
            }, {
                callback.onError(it)
            })
    }

    /**
     * The shop stays null until setParams is called, and getObserver receives that null.
     */
    private fun load(
        page: Int,
        callback: PagedDataSource.PageCallback<T>
    ) = deal(getObserver(fromType, page, shop, productType), callback)


    override fun onLoadMore(page: Int, callback: PagedDataSource.PageCallback<T>) =
        load(page, callback)

    override fun onRefresh(page: Int, callback: PagedDataSource.PageCallback<T>) =
        load(page, callback)
}
