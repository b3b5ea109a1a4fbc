/*
 * Mirrors one CustomerManagementItem into observable fields for data binding and flags later
 * changes through hasContentChanged. CustomerInfoActivity calls setCustomerInfo on start and again
 * after each edit.
 */
package com.rentafen.android.decorate.ui.customers

import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.ViewModel
import com.rentafen.android.decorate.common.source.remote.CustomerManagementItem

class EditCustomerInfoViewModel : ViewModel() {

    val data = ObservableField<CustomerManagementItem>()
    val remarkName = ObservableField<String>()
    val remark = ObservableField<String>()
    val decorationInfo = ObservableField<String>()
    val maskPhoneInfo = ObservableField<String>()
    val bizUserInfo = ObservableField<String>()
    var checkedStatus = ObservableInt(-1)
    var hasContentChanged = ObservableBoolean(false)
    val duplicateFlag = ObservableField<String>()

    /**
     * The fields are set before the callbacks are added, so the first call leaves
     * hasContentChanged false. On later calls, notifyChange on data and any changed watched field
     * reach callbacks added earlier and set the flag. duplicateFlag and checkedStatus are not
     * watched.
     */
    fun setCustomerInfo(data: CustomerManagementItem) {
        this.data.set(data)
        this.data.notifyChange()
        remark.set(data.remark)
        decorationInfo.set(data.decorationInfo)
        remarkName.set(data.remarkName)
        maskPhoneInfo.set(data.maskPhoneInfo)
        bizUserInfo.set(data.bizUserInfo)
        this.data.addOnPropertyChangedCallback(mPropertyChangedCallback)
        remark.addOnPropertyChangedCallback(mPropertyChangedCallback)
        remarkName.addOnPropertyChangedCallback(mPropertyChangedCallback)
        maskPhoneInfo.addOnPropertyChangedCallback(mPropertyChangedCallback)
        duplicateFlag.set(data.duplicateFlag)
        checkedStatus.set(data.contactStatus)
    }

    private val mPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            hasContentChanged.set(true)
        }
    }
}
