/*
 * Loads the customer-pool banner from the remote service and exposes it as read-only LiveData.
 * Each `refresh()` call starts a new request, and a response is published only after it passes a
 * success check and a non-null data check.
 */
package com.rentafen.android.decorate.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.http3.HttpManager
import com.rentafen.android.decorate.common.http.service.CustomerPoolService
import com.rentafen.android.decorate.common.source.remote.CustomerPoolBanner

class GrabCustomersPoolViewModel : ViewModel() {
    private val _banner = MutableLiveData<CustomerPoolBanner>()
    val banner: LiveData<CustomerPoolBanner> = _banner

    /**
     * The checks run in order, so data is posted only after both asserts return, and `postValue`
     * allows delivery from a background thread.
     */
    fun refresh() {
        HttpManager.getService(CustomerPoolService::class.java)
            .getCustomerPoolBanner()
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnNext { _banner.postValue(it.data) }
            .subscribe()
    }
}
