/*
 * Unwraps each Event and calls the lambda only on its first delivery, skipping null events and
 * events already handled.
 */
package com.rentafen.android.decorate.common.livedata

import androidx.lifecycle.Observer

/**
 *  只在事件尚未被处理时回调其内容
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) :
    Observer<Event<T>> {

    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
