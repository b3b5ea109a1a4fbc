/*
 * Describes a status with an optional list of sub-status tags and exposes it through Selectable,
 * mapping null fields to an empty id or unselected.
 */
package com.rentafen.android.decorate.common.http.response

import java.io.Serializable

data class IntentionStatus(
        var id: String?, var name: String?, var rowCount: Int?, var selectFlag: Boolean?,
        var subStatus: MutableList<Tag>?
) : Serializable, Selectable {
    override fun id(): String {
        return if (id == null) "" else id!!
    }

    override fun isSelected(): Boolean {
        // Only an explicit true counts as selected, so a null selectFlag reads as false.
        return selectFlag == true
    }

    override fun setSelected(selected: Boolean) {
        selectFlag = selected
    }
}
