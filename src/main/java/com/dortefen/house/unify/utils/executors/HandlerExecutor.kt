/*
 * Makes NoLeakHandler usable as an Executor. execute posts each command to the handler's queue, so
 * it runs later on the handler's looper and never inline. The constructors pass the lifecycle
 * owner, looper and callback on to NoLeakHandler.
 */
package com.dortefen.house.unify.utils.executors

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.dortefen.house.unify.utils.handlers.NoLeakHandler
import java.util.concurrent.Executor

open class HandlerExecutor : NoLeakHandler, Executor {

    constructor(lifecycleOwner: LifecycleOwner) : super(lifecycleOwner)

    override fun execute(command: Runnable) {
        this.post(command)
    }

    constructor(lifecycleOwner: LifecycleOwner, callback: Handler.Callback?) : super(lifecycleOwner, callback)

    constructor(lifecycleOwner: LifecycleOwner, looper: Looper) : super(lifecycleOwner, looper)

    constructor(lifecycleOwner: LifecycleOwner, looper: Looper, callback: Handler.Callback?) : super(lifecycleOwner, looper, callback)
}
