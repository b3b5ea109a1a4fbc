/*
 * Callback for switching tabs when the current list turns out empty.
 */
package com.rentafen.android.decorate.ui.order

interface ChangeTab {
    fun changeTabOnEmpty()
}
