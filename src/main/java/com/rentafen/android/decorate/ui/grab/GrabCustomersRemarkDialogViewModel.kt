/*
 * Holds the editable remark and the contact status for one customer id. If the caller supplied a
 * status, it is posted at once. Otherwise the status and remark are fetched for the id, and a
 * successful response overwrites both on the main thread. Any error in that stream is swallowed,
 * leaving the status unset.
 */
package com.rentafen.android.decorate.ui.grab

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.rentafen.android.decorate.common.http.response.AckInfo
import com.rentafen.android.decorate.common.http.response.Result
import app.http3.HttpManager
import com.rentafen.android.decorate.common.http.service.CustomerPoolService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class GrabCustomersRemarkDialogViewModel(
    private val id: Long,
    remark: String,
    contactStatus: Int
) : ViewModel() {

    val remarkField = ObservableField<String>()

    /**
     * Starts empty; the dialog offers save only once the given or loaded status arrives.
     */
    val contactStatusLiveData = MutableLiveData<Int>()

    private var disposable: Disposable? = null

    init {
        remarkField.set(remark)
        if (contactStatus == -1) {
            loadContactStatus()
        } else {
            contactStatusLiveData.postValue(contactStatus)
        }
    }

    private fun loadContactStatus() {
        // A doOnNext check that throws turns the stream into an error that reaches ignoreError, so
        // applyAckInfo only sees responses that passed both checks. The subscription is kept so
        // onCleared can dispose of it.
        disposable = HttpManager.getService(CustomerPoolService::class.java)
            .getAckInfo(id)
            .doOnNext(this::checkSuccess)
            .doOnNext(this::checkDataNonNull)
            .map(this::extractAckInfo)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::applyAckInfo, this::ignoreError)
    }

    private fun checkSuccess(it: Result<AckInfo>) {
        it.assertSuccess()
    }

    private fun checkDataNonNull(it: Result<AckInfo>) {
        it.assertDataNonNull()
    }

    private fun extractAckInfo(it: Result<AckInfo>) = it.data as AckInfo

    private fun applyAckInfo(it: AckInfo) {
        contactStatusLiveData.postValue(it.contactStatus)
        // This replaces any text the user typed before the response arrived.
        remarkField.set(it.remark)
    }

    /**
     * Does nothing, so after an error no status arrives and the dialog keeps save disabled.
     */
    private fun ignoreError(e: Throwable) {}

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }

}
