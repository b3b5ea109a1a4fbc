/*
 * Overrides send only to call LiveEvent's send unchanged.
 */
package com.rentafen.android.decorate.common.livedata

/**
 *  公开发送方法的LiveEvent
 */
open class MutableLiveEvent<T> : LiveEvent<T>() {

    public override fun send(value: T) {
        super.send(value)
    }
}
