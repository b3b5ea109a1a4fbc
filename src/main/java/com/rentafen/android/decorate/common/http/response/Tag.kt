/*
 * Serializable tag that maps its nullable fields onto the Selectable accessors.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class Tag(
        var id: String?,
        var name: String?,
        var selectFlag: Boolean?
) : Serializable, Selectable {
    /**
     * A null id is reported as an empty string.
     */
    override fun id() = id ?: ""
    /**
     * A null selectFlag counts as unselected.
     */
    override fun isSelected() = selectFlag ?: false
    /**
     * Writes selectFlag directly, so later isSelected calls return this value.
     */
    override fun setSelected(selected: Boolean) {
        selectFlag = selected
    }
}
