/*
 * Lets callers read a wheel's selected label and whether scrolling has stopped.
 */
package com.rentafen.broker.widget.tabwheel

interface IBKWheelView {
    fun getSelectedName(): String?
    fun isScrollFinished(): Boolean
}
