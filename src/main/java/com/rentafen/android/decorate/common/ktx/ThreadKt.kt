@file:JvmName("ThreadKt")

package com.rentafen.android.decorate.common.ktx

import android.os.Handler
import android.os.Looper

fun isOnMainThread() = Thread.currentThread() == Looper.getMainLooper().thread


/**
 * Created when this file is first accessed and bound to the main looper.
 */
private val mHandler = Handler(Looper.getMainLooper())

/**
 * If we're already on the main thread just run the given runnable, otherwise post it
 * to the main thread.
 */
fun runOnMainThread(runnable: Runnable) {
    // On the main thread the runnable runs synchronously, before this call returns; otherwise it
    // runs later.
    if (isOnMainThread()) {
        runnable.run()
    } else {
        mHandler.post(runnable)
    }
}


fun <T> T.runOnMainThread(block: (T) -> Unit){
    if (isOnMainThread()) {
        block(this)
    } else {
        mHandler.post { block(this) }
    }
}
