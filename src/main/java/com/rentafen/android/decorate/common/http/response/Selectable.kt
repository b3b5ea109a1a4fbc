/*
 * Describes list items whose selection state can be read and changed; implementers must supply
 * setSelected.
 */
package com.rentafen.android.decorate.common.http.response

interface Selectable {
    fun id(): String = ""

    fun isSelected(): Boolean = false

    fun setSelected(selected: Boolean)
}
