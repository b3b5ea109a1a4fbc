/*
 * Delivers each sent value at most once: send posts a fresh Event, and observe wraps the observer
 * so the first receiver consumes it.
 */
package com.rentafen.android.decorate.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 *  每个事件只分发处理一次的LiveData封装
 */
open class LiveEvent<T> {

    private val mLiveData = MutableLiveData<Event<T>>()


    /**
     *  传入的observer被包装后注册，生命周期跟随Owner同步
     */
    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        mLiveData.observe(owner, EventObserver {
            observer.onChanged(it)
        })
    }

    open fun send(value: T) {
        // postValue can be called from any thread; several posts before the main thread runs
        // deliver only the last.
        mLiveData.postValue(Event(value))
    }
}
