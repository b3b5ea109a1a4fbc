/*
 * Backs a paged list of pool customers that the user can grab. Paging comes from the parent class,
 * using a CustomerPoolDataSource and a transformer that shows a footer only when no more pages
 * exist. grabCustomer sends the request and patches the matching item in source.data from the
 * reply. It reports back through three events: a progress dialog shown on subscribe and hidden in
 * doFinally, a Boolean grab outcome, and toast text on failure. Callers observe the read-only
 * LiveEvent views, while the mutable ones stay private.
 */
package com.rentafen.android.decorate.ui.grab

import app.util.Tracker
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.GrabCustomerResult
import com.rentafen.android.decorate.common.http.service.CustomerPoolService
import com.rentafen.android.decorate.common.ktx.addOrSet
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.runOnMainThread
import com.rentafen.android.decorate.common.livedata.LiveEvent
import com.rentafen.android.decorate.common.livedata.MutableLiveEvent
import com.rentafen.android.decorate.common.livedata.ProgressDialog
import com.rentafen.android.decorate.common.paging.DataSourceTransformer
import com.rentafen.android.decorate.common.paging.Footer
import com.rentafen.android.decorate.common.paging.PagedDataSource
import com.rentafen.android.decorate.common.source.CustomerPoolDataSource
import com.rentafen.android.decorate.common.source.remote.CustomerPoolItem
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel
import app.http3.HttpManager

open class GrabCustomerListViewModel : PagedDataSourceViewModel<CustomerPoolDataSource>() {
    private val mProgressDialogEvent = MutableLiveEvent<ProgressDialog>()
    private val mToastEvent = MutableLiveEvent<String>()
    private val mGrabCustomerEvent = MutableLiveEvent<Boolean>()

    /**
     * 用抢客户结果更新列表中对应的条目
     */
    private fun updateItem(item: GrabCustomerResult) {
        // Finds the first item whose id matches, and withIndex keeps its position so it can be
        // written back; if no item matches, nothing changes.
        val target = source.data.withIndex().firstOrNull { it.value.id == item.id }
        if (target != null) {
            target.value.acked = item.acked
            target.value.ackedCompany= item.ackedCompany

            // The item is changed in place and then set back at the same index on the main thread,
            // so the list receives a replace at that position even though this runs inside the
            // request pipeline.
            runOnMainThread {
                source.data[target.index] = target.value
            }
        }
    }

    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        // 第二个参数为数据绑定的变量 id
        onItemBindClass.map(Footer.NoMoreDataFooter::class.java, 0, R.layout.footer_grab_customer)
                .map(CustomerPoolItem::class.java, 29, R.layout.item_grab_customers)
    }

    override fun createPagedDataSource(): CustomerPoolDataSource {
        return CustomerPoolDataSource()
    }

    override fun createDataSourceTransformer(): DataSourceTransformer<CustomerPoolDataSource> {
        return object : DataSourceTransformer<CustomerPoolDataSource>() {
            override fun insertFooters(state: PagedDataSource.LoadState) {
                // The no-more-data footer is shown only for STATE_NO_MORE. Every other state
                // removes all footers.
                if (state.state == PagedDataSource.LoadState.STATE_NO_MORE) {
                    footers.addOrSet(0, Footer.NoMoreDataFooter)
                } else {
                    footers.clear()
                }
            }
        }
    }

    /**
     * 显示加载Dialog
     */
    fun showProgressDialog(message: String) {
        mProgressDialogEvent.send(ProgressDialog(true, message))
    }

    fun showProgressDialog() {
        mProgressDialogEvent.send(ProgressDialog(true))
    }

    /**
     * 销毁加载Dialog
     */
    fun dismissProgressDialog() {
        mProgressDialogEvent.send(ProgressDialog(false))
    }

    val grabCustomerEvent: LiveEvent<Boolean>
        get() = mGrabCustomerEvent

    val progressDialogEvent: LiveEvent<ProgressDialog>
        get() = mProgressDialogEvent

    val toastEvent: LiveEvent<String>
        get() = mToastEvent

    /**
     * Order matters: the reply must carry data before updateItem reads it. updateItem runs before
     * assertSuccess, so the list takes the returned acked values even when the success check then
     * fails and the error branch runs.
     */
    fun grabCustomer(id: Long) {
        HttpManager
                .getService(CustomerPoolService::class.java)
                .grabCustomer(hashMapOf("id" to id))
                .doOnNext { it.assertDataNonNull() }
                .doOnNext {
                    updateItem(it.data)
                }
                .doOnNext { it.assertSuccess() }
                .doOnSubscribe { showProgressDialog() }
                .doFinally { dismissProgressDialog() }
                .subscribe({ result ->
                    val params = hashMapOf<String, String>()
                    // The mapping is not one-to-one: acked 1 gives "1", 2 gives "3", 3 gives "2",
                    // and any other value gives an empty string.
                    params["get_clients_result_source"] = when (result.data.acked) {
                        1 -> "1"
                        2 -> "3"
                        3 -> "2"
                        else -> ""
                    }
                    Tracker.trackEventWithMap(36L, params)
                    mGrabCustomerEvent.send(true)
                }, { e ->
                    mGrabCustomerEvent.send(false)
                    makeToast(e.getMsg("抢客户失败"))
                }
                )
    }

    fun makeToast(message: String) {
        mToastEvent.send(message)
    }
}
