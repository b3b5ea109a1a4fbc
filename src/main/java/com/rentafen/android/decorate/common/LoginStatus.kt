/*
 * App-wide login state as LiveData, starting as false.
 */
package com.rentafen.android.decorate.common

import androidx.lifecycle.LiveData

object LoginStatus : LiveData<Boolean>(false) {
    /**
     * Overridden so observers and callers never get null.
     */
    override fun getValue(): Boolean {
        return super.getValue() ?: false
    }

    fun login() {
        // postValue can be called from any thread. The value is applied later on the main thread,
        // so getValue may still return the old state right after this call.
        postValue(true)
    }

    fun logout() {
        postValue(false)
    }
}
