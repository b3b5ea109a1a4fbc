/*
 * Callback for clearing the active search conditions.
 */
package com.rentafen.android.decorate.ui.order

interface ClearSearchConditions {
    fun onClearSearchConditions()
}
