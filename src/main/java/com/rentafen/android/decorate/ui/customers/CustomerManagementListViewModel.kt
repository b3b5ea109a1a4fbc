/*
 * Paged list view model for the customer management list. It creates the data source with the
 * remark filters, keeps every other filter value on that source, and loads the filter
 * configuration that drives the fragment's filter bar. The filter setters only store values; the
 * fragment refreshes the source afterwards.
 */
package com.rentafen.android.decorate.ui.customers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.AckFilterConfig
import com.rentafen.android.decorate.common.http.service.CustomerPoolService
import com.rentafen.android.decorate.common.ktx.bindTo
import com.rentafen.android.decorate.common.source.CustomerManagementListDataSource
import com.rentafen.android.decorate.common.source.remote.CustomerManagementItem
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel
import app.http3.HttpManager
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

open class CustomerManagementListViewModel(val remark: String, val remarkName: String) : PagedDataSourceViewModel<CustomerManagementListDataSource>() {

    // Runs before the live data below is created, as in the original construction order
    init {
        refreshAckFilterConfig()
    }

    private val _ackFilterConfig = MutableLiveData<AckFilterConfig>()
    val ackFilterConfig: LiveData<AckFilterConfig> get() = _ackFilterConfig

    /**
     * These three read through to the source, so the fragment can compare old and new choices in
     * onMultiFilterConfirm.
     */
    val area: String get() = source.area

    val estimateType: String get() = source.estimateType

    val stage: String get() = source.stage

    /**
     * Restores the defaults: "-1" for status, area, stage and estimate type, null for both
     * callback counts and "0" for the creation time. It does not reload.
     */
    fun clearFilters() {
        filterContactStatus("-1")
        filterArea("-1")
        filterStage("-1")
        filterEstimateType("-1")
        filterCallbackNum7(null)
        filterCallbackNum180(null)
        filterCpCreateTime("0")
    }

    fun filterArea(id: String) {
        source.area = id
    }

    fun filterCallbackNum180(callbackNum: String?) {
        source.callbackNum180 = callbackNum
    }

    fun filterCallbackNum7(callbackNum: String?) {
        source.callbackNum7 = callbackNum
    }

    fun filterContactStatus(id: String) {
        source.contactStatus = id
    }

    fun filterCpCreateTime(time: String) {
        source.cpCreateTime = time
    }

    fun filterEstimateType(id: String) {
        source.estimateType = id
    }

    fun filterStage(id: String) {
        source.stage = id
    }

    override fun createPagedDataSource(): CustomerManagementListDataSource {
        return CustomerManagementListDataSource(remark, remarkName)
    }

    /**
     * Binds every CustomerManagementItem to item_customer_management through binding variable id
     * 29.
     */
    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        onItemBindClass.map(
            CustomerManagementItem::class.java,
            29,
            R.layout.item_customer_management
        )
    }

    /**
     * Asserts success and a non-null payload before posting the data; an error reaches the empty
     * error handler and posts nothing, so no filter bar is built from it.
     */
    fun refreshAckFilterConfig() {
        val observable = HttpManager.getService(CustomerPoolService::class.java)
            .getAckFilterConfig()
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { it.data }
        observable.bindTo(this).subscribe({
            _ackFilterConfig.postValue(it)
        }, {
        })
    }

    /**
     * Replaces the first entry with the same id; when no entry matches, nothing changes.
     */
    fun updateItem(item: CustomerManagementItem) {
        val entry = source.data.withIndex().find { it.value.id == item.id }
        entry?.let { (index, _) ->
            source.data[index] = item
        }
    }
}
