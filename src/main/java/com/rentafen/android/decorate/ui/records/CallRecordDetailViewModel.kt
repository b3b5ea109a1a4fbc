/*
 * Loads one call-back record by id and exposes it to data binding for a detail screen. refresh()
 * requests it from AccountApi and raises showProgress while the request runs. It rejects responses
 * that fail the success or non-null-data checks, then stores the data in record. itemBinding maps
 * each CallBackRecordItem row to its item layout.
 */
package com.rentafen.android.decorate.ui.records

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.AccountApi
import me.tatarka.bindingcollectionadapter2.ItemBinding
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.ktx.bindTo
import com.rentafen.android.decorate.common.source.remote.CallBackRecord
import com.rentafen.android.decorate.common.source.remote.CallBackRecordItem
import app.http3.HttpManager
import io.reactivex.rxjava3.schedulers.Schedulers

class CallRecordDetailViewModel : ViewModel() {

    /**
     * Must be set before refresh(); it is passed unchanged as the request's id.
     */
    var id: String? = null

    val record = ObservableField<CallBackRecord>()

    // 29: binding variable id used by the item layout
    val itemBinding = ItemBinding.of<CallBackRecordItem>(29, R.layout.item_call_record_single)

    /**
     * Updated with postValue because the subscribe and finally callbacks run on an io thread, not
     * the main thread.
     */
    private val _showProgress = MutableLiveData(false)
    val showProgress: LiveData<Boolean> get() = _showProgress

    fun refresh() {
        HttpManager.getService(AccountApi::class.java)
            .getCallBackRecord(id)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { _showProgress.postValue(true) }
            .doFinally { _showProgress.postValue(false) }
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .bindTo(this)
            .subscribe({
                // Runs on an io thread because of observeOn(Schedulers.io()). A response that
                // fails either assert never reaches here and goes to the error handler instead.
                record.set(it.data)
            }, {
                // ignore
            })
    }

}
