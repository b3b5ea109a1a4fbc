/*
 * Backs a screen for editing a customer remark. The remark from the arguments is bound into
 * observable fields for data binding, and later changes to the remark, its text or its name set
 * dirty. Text from the "extras" bundle is appended at start-up. The status methods update both the
 * field and the bound Remarks object. save posts the fields plus the extras, then on success
 * rebinds and reports through saveResult.
 */
package com.rentafen.android.decorate.ui.remark

import android.os.Bundle

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel

import api.AccountApi
import app.http3.HttpManager
import com.google.gson.Gson
import com.rentafen.android.decorate.common.ktx.dismissProgress
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.showProgress
import com.rentafen.android.decorate.common.ktx.toast
import com.rentafen.android.decorate.common.livedata.LiveEvent
import com.rentafen.android.decorate.common.livedata.MutableLiveEvent
import com.rentafen.android.decorate.common.source.local.entity.Remarks
import io.reactivex.rxjava3.schedulers.Schedulers
import schedulers.MainLooperScheduler

class EditRemarkViewModel(val arguments: Bundle) : ViewModel() {

    private val extrasBundle = arguments.getBundle("extras")
    val remark = ObservableField<Remarks>()
    val remarkName = ObservableField<String>()
    val remarkText = ObservableField<String>()
    var contactStatus = ObservableInt(-1)
    var dirty = ObservableBoolean(false)

    private val saveResultEvent = MutableLiveEvent<Boolean>()
    val saveResult: LiveEvent<Boolean>
        get() = saveResultEvent

    /**
     * Attached only inside bindRemark, so without a "remark" argument no edit ever marks the
     * screen dirty.
     */
    private val mPropertyChangedCallback =
        object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                dirty.set(true)
            }
        }

    init {
        arguments.getParcelable<Remarks>("remark")?.let {
            bindRemark(it)
        }
        // Runs after bindRemark has attached the callback, so appending sets dirty; for example
        // text "a" and extra "b" become "a\nb".
        val extraRemark = extrasBundle?.getString("extraRemark")?.takeIf { it.isNotEmpty() }
        if (extraRemark != null) {
            val text = remarkText.get()
            if (text.isNullOrEmpty()) {
                remarkText.set(extraRemark)
            } else {
                remarkText.set("$text\n$extraRemark")
            }
        }
    }

    private fun bindRemark(remarks: Remarks) {
        // Callbacks are detached while the new values are set, so loading a remark is not counted
        // as an edit.
        remark.removeOnPropertyChangedCallback(mPropertyChangedCallback)
        remarkText.removeOnPropertyChangedCallback(mPropertyChangedCallback)
        remarkName.removeOnPropertyChangedCallback(mPropertyChangedCallback)
        remark.set(remarks)
        remark.notifyChange()

        remarkText.set(remarks.remark)
        remarkName.set(remarks.remarkName)

        remark.addOnPropertyChangedCallback(mPropertyChangedCallback)
        remarkText.addOnPropertyChangedCallback(mPropertyChangedCallback)
        remarkName.addOnPropertyChangedCallback(mPropertyChangedCallback)
        dirty.set(false)
        // A stored status of 1 is shown as 2 and the screen starts dirty, so saving sends 2.
        if (remarks.contactStatus == 1) {
            dirty.set(true)
            contactStatus.set(2)
        } else {
            contactStatus.set(remarks.contactStatus)
        }
    }

    // Status 4/5 may not go back to 3, and only 3/4/5 may move to 4 or 5
    fun updateContactStatus(status: Int) {
        // For example an old status of 2 with a request for 4 is ignored, while 3 to 5 or 5 to 4
        // is applied.
        val oldStatus = contactStatus.get()
        val invalid = (oldStatus == 5 || oldStatus == 4) && status == 3
        val transfer = (oldStatus != 3 && oldStatus != 5 && oldStatus != 4)
                && (status == 5 || status == 4)
        if (invalid || transfer) return
        contactStatus.set(status)
        // The bound Remarks object is changed in place, and notifyChange fires the callback, which
        // sets dirty.
        remark.get()?.contactStatus = status
        remark.notifyChange()
    }

    fun setNotReachable() {
        contactStatus.set(3)
        remark.get()?.contactStatus = 3
        remark.notifyChange()
    }

    fun clearRemarkName() {
        remarkName.set("")
    }

    /**
     * False when no remark is bound, since a null biz never equals the string.
     */
    fun isBiz400(): Boolean {
        return remark.get()?.biz.equals("400")
    }

    fun isImBiz(): Boolean {
        return remark.get()?.biz.equals("im")
    }

    fun save() {
        val remark = remark.get() ?: return
        val params = hashMapOf<String, Any?>(
            "biz" to remark.biz,
            "remark" to this.remarkText.get().orEmpty(),
            "remarkName" to this.remarkName.get().orEmpty(),
            "contactStatus" to contactStatus.get()
        )
        // Extras entries overwrite fixed keys of the same name; entries with a null value are
        // skipped.
        extrasBundle?.keySet()?.forEach {
            val value = extrasBundle.get(it) ?: return@forEach
            params[it] = value
        }
        // An unsuccessful response or null data becomes an error, which sends false on saveResult
        // and shows the error message.
        HttpManager.getService(AccountApi::class.java)
            .saveRemark(Gson().toJsonTree(params).asJsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnSubscribe { showProgress("正在保存...") }
            .doFinally { dismissProgress() }
            .doOnError { saveResultEvent.send(false) }
            .map { it.data }
            .subscribe({ customerManagementItem ->
                this.remark.get()?.also {
                    it.remark = remarkText.get().orEmpty()
                    it.remarkName = remarkName.get().orEmpty()
                    // The status comes from the server reply rather than the local field, so the
                    // bind below may map it again, such as 1 to 2.
                    it.contactStatus = customerManagementItem.contactStatus
                    // Rebinding clears dirty for the saved values, unless the returned status is
                    // 1.
                    bindRemark(it)
                }
                saveResultEvent.send(true)
                toast("保存成功")
            }, { error ->
                toast(error.getMsg("保存失败"))
            })
    }
}
