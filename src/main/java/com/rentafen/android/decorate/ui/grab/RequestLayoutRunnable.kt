/*
 * Wraps one view's requestLayout call in a Runnable, so any code taking a Runnable can request
 * layout.
 */
package com.rentafen.android.decorate.ui.grab

import android.view.View

internal class RequestLayoutRunnable(private val view: View) : Runnable {

    override fun run() {
        view.requestLayout()
    }
}
