/*
 * Backs a two-step picker, first a city and then a shop in that city. At construction it loads
 * cities grouped by letter into one merged list. Choosing a different city clears the chosen shop
 * and the shop list, then loads that city's shops, which are cached by city id. The shop list is
 * refreshed with the result, and a lone Unit row stands in when the result is empty or the load
 * fails. Both item bindings pass this view model to every City and Shop row.
 */
package com.rentafen.android.decorate.ui.chat

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.City
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.http.service.CityService
import com.rentafen.android.decorate.common.http.service.ShopService
import com.rentafen.android.decorate.common.ktx.bindTo
import com.rentafen.android.decorate.common.ktx.dismissProgress
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.showProgress
import com.rentafen.android.decorate.common.ktx.toast
import com.rentafen.android.decorate.common.paging.PagedList
import app.http3.HttpManager
import me.tatarka.bindingcollectionadapter2.collections.MergeObservableList
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import schedulers.MainLooperScheduler

class ShopFilterViewModel : ViewModel() {

    companion object {
        private const val TYPE_CITIES_ITEM = 15

        private const val TYPE_SHOPS_EMPTY = 0
        private const val TYPE_SHOPS_ITEM = 26
    }

    /**
     * This list holds String letter labels and ObservableArrayList blocks of City, and the item
     * binding picks a layout by each item's class.
     */
    val cities = MergeObservableList<Any>()
    val citiesItemBinding: OnItemBindClass<Any> = OnItemBindClass<Any>()
        .map(String::class.java, TYPE_CITIES_ITEM, R.layout.item_list_with_shop_filter_city_spell_label)
        .map(City::class.java) { itemBinding, _, _ ->
            itemBinding.clearExtras()
                .set(5, R.layout.item_list_with_shop_filter_city)
                .bindExtra(29, this)
        }

    val selectedCity = ObservableField<City>()
    val shops = PagedList<Any>()

    // Unit stands for the empty-state row of the shop list
    val shopsItemBinding: OnItemBindClass<Any> = OnItemBindClass<Any>()
        .map(Unit::class.java, TYPE_SHOPS_EMPTY, R.layout.item_list_with_shop_filter_shop_empty)
        .map(Shop::class.java) { itemBinding, _, _ ->
            itemBinding.clearExtras()
                .set(TYPE_SHOPS_ITEM, R.layout.item_list_with_shop_filter_shop)
                .bindExtra(29, this)
        }

    val selectedShop = ObservableField<Shop>()

    /**
     * An entry is stored only after a response passes both assertions. Entries are never removed,
     * so selecting the same city again reuses its first result without a network call.
     */
    private val mDataCache = HashMap<String, List<Shop>>()

    /**
     * Keeps the current shop subscription so that the next fetch can drop it.
     */
    private var mShopsDisposable: Disposable? = null

    /**
     * The city load starts as soon as the view model is created, with the progress indicator
     * shown.
     */
    init {
        fetchCities()
    }

    fun fetchCities() {
        // The retry sits before the assertion steps, so it repeats only failed service calls. A
        // failed assertion goes straight to the error handler.
        HttpManager.getService(CityService::class.java).getOpenCityByAlp()
                .retry(3)
                .doOnNext { it.assertSuccess() }
                .doOnNext { it.assertDataNonNull() }
                .map { it.data }
                .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                .doOnSubscribe { showProgress() }
                .doFinally { dismissProgress() }
                .bindTo(this)
                .subscribe({ map ->
                    // each letter label is followed by the cities filed under it
                    for ((letter, cityList) in map) {
                        cities.insertItem(letter)
                        // Each city group gets its own observable sublist, added right after its
                        // label.
                        cities.insertList(ObservableArrayList<Any>().apply { addAll(cityList) })
                    }
                }, {
                    toast(it.getMsg("\u57ce\u5e02\u67e5\u8be2\u5931\u8d25"))
                })
    }

    fun fetchShops(cityId: String) {
        // On a cache hit, Observable.just emits at once on the calling thread, with no progress
        // indicator and no retry.
        val cached = mDataCache[cityId]
        val shopsObservable: Observable<List<Shop>> = if (cached != null) {
            Observable.just(cached)
        } else {
            HttpManager.getService(ShopService::class.java).getShopByCityId(cityId)
                    .retry(3)
                    .doOnNext { it.assertSuccess() }
                    .doOnNext { it.assertDataNonNull() }
                    .map { it.data }
                    .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                    .doOnSubscribe { showProgress() }
                    .doFinally { dismissProgress() }
                    .doOnNext { mDataCache[cityId] = it }
                    .bindTo(this)
        }
        // Disposing the previous subscription first keeps a slow reply for an earlier city from
        // overwriting the list for the new one.
        mShopsDisposable?.dispose()
        mShopsDisposable = shopsObservable.subscribe({ list ->
            if (list.isEmpty()) {
                shops.refresh(listOf(Unit))
            } else {
                shops.refresh(list)
            }
        }, {
            // On failure the list shows the empty row instead of staying blank.
            shops.refresh(listOf(Unit))
            toast(it.getMsg("\u95e8\u5e97\u67e5\u8be2\u5931\u8d25"))
        })
    }

    fun setSelectedCity(city: City?) {
        // Cities are compared by id, so picking the same city twice fetches only once. Picking
        // null when none is selected does nothing.
        if (selectedCity.get()?.id != city?.id) {
            setSelectedShop(null)
            selectedCity.set(city)
            // Clearing the list stops the previous city's shops from showing while the new ones
            // load.
            shops.clear()
            city?.let { fetchShops(it.id) }
        }
    }

    fun setSelectedShop(shop: Shop?) {
        selectedShop.set(shop)
    }
}
