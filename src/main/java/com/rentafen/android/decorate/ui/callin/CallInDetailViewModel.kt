/*
 * Holds the state of the call-in detail screen. Records for one call come from a paged
 * CallInDetailDataSource, and the caller's info sits in a one-item header list; both are merged
 * into data for the recycler. refresh reloads the records through the paged source and the
 * caller's info through fetch400UserInfo, whose result fills user and the header.
 */
package com.rentafen.android.decorate.ui.callin

import androidx.databinding.ObservableField
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.service.CallInService
import com.rentafen.android.decorate.common.ktx.bindTo
import com.rentafen.android.decorate.common.ktx.dismissProgress
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.showProgress
import com.rentafen.android.decorate.common.ktx.toast
import com.rentafen.android.decorate.common.paging.PagedList
import com.rentafen.android.decorate.common.source.CallInDetailDataSource
import com.rentafen.android.decorate.common.source.remote.CallInRecord
import com.rentafen.android.decorate.common.source.remote.CallInUserInfo
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel
import me.tatarka.bindingcollectionadapter2.collections.MergeObservableList
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass
import app.http3.HttpManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class CallInDetailViewModel(
    val id: Long,
    val connect: Int,
    val callback: Int
) : PagedDataSourceViewModel<CallInDetailDataSource>() {

    /**
     * Starts with an empty CallInUserInfo, not null, and is replaced once the info loads.
     */
    val user = ObservableField<CallInUserInfo>(CallInUserInfo())
    val header = PagedList<CallInUserInfo>()
    /**
     * The header list is inserted first, so once loaded the caller's info sits at position 0,
     * ahead of every record.
     */
    val data = MergeObservableList<Any>().insertList(header).insertList(items)

    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        // 29 is the binding variable id of the item
        onItemBindClass
            .map(CallInUserInfo::class.java, 29, R.layout.item_call_in_detail_header)
            .map(CallInRecord::class.java, 29, R.layout.item_call_in_record)
    }

    override fun createPagedDataSource(): CallInDetailDataSource {
        return CallInDetailDataSource(id)
    }

    /**
     * The info request errors on a failed status or null data, which ends in a toast with a
     * fallback message. The progress indicator covers the request.
     */
    fun refresh() {
        source.refresh()

        HttpManager.getService(CallInService::class.java)
            .fetch400UserInfo(id)
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .map { it.data }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress() }
            .doFinally { dismissProgress() }
            .bindTo(this)
            .subscribe({
                user.set(it)
                header.refresh(arrayListOf(it))
            }, {
                toast(it.getMsg("数据加载失败"))
            })
    }
}
