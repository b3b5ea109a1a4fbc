/*
 * Handler whose pending work is dropped when a LifecycleOwner is destroyed: each constructor
 * forwards its arguments to the matching Handler constructor, then calls init. init registers a
 * lifecycle observer that calls onDestroy on ON_DESTROY.
 */
package com.dortefen.house.unify.utils.handlers

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *
 * 功能描述：防止内存泄漏的Handler
 */
open class NoLeakHandler : Handler {
    constructor(lifecycleOwner: LifecycleOwner): super() {
        init(lifecycleOwner)
    }


    constructor(lifecycleOwner: LifecycleOwner, callback:Callback?): super(callback) {
        init(lifecycleOwner)
    }

    constructor(lifecycleOwner: LifecycleOwner, looper: Looper): super(looper) {
        init(lifecycleOwner)
    }

    constructor(lifecycleOwner: LifecycleOwner, looper: Looper, callback:Callback?): super(looper, callback) {
        init(lifecycleOwner)
    }

    private fun init(lifecycleOwner: LifecycleOwner) {

        // 生命周期观察者需在主线程注册，销毁时清空消息队列
        GlobalScope.launch(Dispatchers.Main) {
            // The observer is added only when the main dispatcher runs this coroutine, so it is
            // registered after the constructor has returned, not during it.
            lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        onDestroy()
                    }


            })
        }


    }

    internal fun onDestroy() {
        // A null token matches everything, so every queued Runnable and Message of this handler is
        // removed.
        removeCallbacksAndMessages(null)
    }



}
