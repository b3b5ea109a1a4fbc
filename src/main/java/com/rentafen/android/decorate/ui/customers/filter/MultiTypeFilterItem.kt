/*
 * A titled, identified group of filter options; because it is Serializable, it can only be
 * serialized if its options can be too.
 */
package com.rentafen.android.decorate.ui.customers.filter

import com.rentafen.broker.widget.filterbar.model.BaseFilterType
import java.io.Serializable

data class MultiTypeFilterItem(
    val identifier: String,
    val title: String,
    val list: List<BaseFilterType>
) : Serializable
