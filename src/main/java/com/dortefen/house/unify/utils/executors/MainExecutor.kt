/*
 * Executor tied to the main looper that runs a command right away when called from the main thread
 * and posts it through HandlerExecutor otherwise. A command run inline finishes before execute
 * returns and can overtake messages already queued.
 */
package com.dortefen.house.unify.utils.executors

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.dortefen.house.unify.utils.ThreadUtils

class MainExecutor : HandlerExecutor {

    constructor(lifecycleOwner: LifecycleOwner) : super(lifecycleOwner, Looper.getMainLooper())

    override fun execute(command: Runnable) {
        // Already on the main thread: run right away instead of posting
        if (ThreadUtils.isOnMainThread()) {
            command.run()
        } else {
            super.execute(command)
        }
    }


    constructor(lifecycleOwner: LifecycleOwner, callback: Handler.Callback?) : super(lifecycleOwner, Looper.getMainLooper(), callback)
}
