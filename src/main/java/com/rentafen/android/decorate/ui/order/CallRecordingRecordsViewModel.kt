/*
 * Sets up the paged list behind the call recordings screen: CallRecordingRecord rows are mapped to
 * the item_call_recording_records layout, and data sources are built from the three ids given to
 * the constructor.
 */
package com.rentafen.android.decorate.ui.order

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.source.CallRecordingRecordsDataSource
import com.rentafen.android.decorate.common.source.remote.CallRecordingRecord
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

class CallRecordingRecordsViewModel(
    val shopUserId: String?,
    val userId: String?,
    val userType: String?
) :
    PagedDataSourceViewModel<CallRecordingRecordsDataSource>() {
    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        onItemBindClass.map(CallRecordingRecord::class.java, 29, R.layout.item_call_recording_records)
    }

    /**
     * Each call builds a fresh source from the same ids, so a replacement source queries the same
     * records.
     */
    override fun createPagedDataSource(): CallRecordingRecordsDataSource {
        return CallRecordingRecordsDataSource(shopUserId, userId, userType)
    }
}
