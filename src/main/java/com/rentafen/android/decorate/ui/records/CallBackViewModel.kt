/*
 * Backs a paged list of CallBackRecord items: the base PagedDataSourceViewModel gets its source
 * from createPagedDataSource, each record binds to the item_call_back layout, and setConnect hands
 * the connect value to that same source instance.
 */
package com.rentafen.android.decorate.ui.records

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.source.CallBackRecordDataSource
import com.rentafen.android.decorate.common.source.remote.CallBackRecord
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass

class CallBackViewModel : PagedDataSourceViewModel<CallBackRecordDataSource>() {
    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        // Only CallBackRecord is mapped here, so every item the source emits is expected to be of
        // that class.
        onItemBindClass.map(CallBackRecord::class.java, 29, R.layout.item_call_back)
    }

    override fun createPagedDataSource(): CallBackRecordDataSource {
        return CallBackRecordDataSource()
    }

    fun setConnect(connect: String?) {
        source.setConnectType(connect)
    }
}
