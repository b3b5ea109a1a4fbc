/*
 * Posts Runnables to the main thread through one shared main-looper Handler. Delays are in
 * milliseconds, and cancelling removes only pending posts of the same Runnable instance.
 */
package com.dortefen.wsplatformsdk.utils

import android.os.Handler
import android.os.Looper

class WSPUIPoolManager {
    companion object {

        private val sMainLooper = Handler(Looper.getMainLooper())

        fun runOnUIThread(runnable: Runnable) {
            sMainLooper.post(runnable)
        }

        fun runOnUIThreadDelayed(runnable: Runnable, delayed: Long) {
            sMainLooper.postDelayed(runnable, delayed)
        }

        fun cancelRunnableOnUIThread(runnable: Runnable) {
            sMainLooper.removeCallbacks(runnable)
        }
    }

}
