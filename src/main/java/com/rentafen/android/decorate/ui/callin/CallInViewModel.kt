/*
 * Backs the call-in list. CallInDataSource is created from remark and remarkName, and staff and
 * userIntent read and write that source's fields directly. Setting currentOperatingPosition also
 * captures the record at that index, so a later result can be checked against it.
 */
package com.rentafen.android.decorate.ui.callin

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.source.CallInDataSource
import com.rentafen.android.decorate.common.source.remote.CallInRecord
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

class CallInViewModel(val remark: String, val remarkName: String) :
    PagedDataSourceViewModel<CallInDataSource>() {

    var currentOperatingRecord: CallInRecord? = null
        private set

    /**
     * The setter casts the item at that index, so the value must be a valid index of a
     * CallInRecord in source.data; e.g. setting 3 stores source.data[3].
     */
    var currentOperatingPosition: Int = -1
        set(value) {
            field = value
            currentOperatingRecord = source.data[value] as CallInRecord
        }

    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        // 29 is the binding variable id of the item
        onItemBindClass.map(CallInRecord::class.java, 29, R.layout.item_call_in)
    }

    var staff: String
        get() = source.staff
        set(id) {
            source.staff = id
        }

    var userIntent: String
        get() = source.userIntent
        set(userIntent) {
            source.userIntent = userIntent
        }

    override fun createPagedDataSource(): CallInDataSource {
        return CallInDataSource(remark, remarkName)
    }
}
