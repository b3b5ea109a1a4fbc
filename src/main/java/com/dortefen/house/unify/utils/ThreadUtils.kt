/*
 * Tells whether the caller is on the main looper's thread, and hands Runnables to AppExecutors for
 * running on the main thread.
 */
package com.dortefen.house.unify.utils

import android.os.Looper
import com.dortefen.house.unify.utils.executors.AppExecutors

/**
 * 主线程相关工具
 */
object ThreadUtils {

    /**
     * 判断当前线程是否是主线程
     */
    fun isOnMainThread(): Boolean {
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    /**
     * post 到主线程
     */
    fun runOnMainThread(runnable: Runnable) {
        AppExecutors.executeOnMain(runnable)
    }
}
