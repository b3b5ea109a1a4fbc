/*
 * Wraps a value so getContentIfNotHandled returns it once and then null, while peekEvent always
 * returns it.
 */
package com.rentafen.android.decorate.common.livedata

/**
 *  事件包装，内容只会被取出处理一次
 */
open class Event<out T>(private val event: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) {
        null
    } else {
        hasBeenHandled = true
        event
    }

    fun peekEvent() = event
}
