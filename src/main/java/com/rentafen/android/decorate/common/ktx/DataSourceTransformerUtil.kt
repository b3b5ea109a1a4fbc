/*
 * Lets any paged data source become an observable list by passing it to a new
 * DataSourceTransformer on each call.
 */
package com.rentafen.android.decorate.common.ktx

import androidx.databinding.ObservableList

import com.rentafen.android.decorate.common.paging.DataSourceTransformer
import com.rentafen.android.decorate.common.paging.PagedDataSource

object DataSourceTransformerUtil {

    @JvmStatic
    fun <T : PagedDataSource<*>> T.transform(): ObservableList<Any> {
        return DataSourceTransformer<T>().transform(this)
    }
}
