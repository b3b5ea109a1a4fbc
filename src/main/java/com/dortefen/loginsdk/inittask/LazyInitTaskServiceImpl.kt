/*
 * Singleton that holds biometric init back until a login config exists. startInitBiometricTask
 * either calls BiometricInitTask.lazyInit at once or registers a BackgroundTask. runAllLazyTask
 * later drains everything that was registered and runs it. Pending tasks live in a SparseArray
 * keyed by the task's hashCode, and both methods touch it only inside synchronized blocks.
 */
package com.dortefen.loginsdk.inittask

import android.util.SparseArray
import com.dortefen.loginsdk.external.ILazyInitTaskService
import com.dortefen.loginsdk.log.LOGGER
import login2.LoginSettings
import threading.BackgroundTask

class LazyInitTaskServiceImpl private constructor() : ILazyInitTaskService {

    /**
     * Kotlin initializes the holder object on first access, so the instance is created when
     * getInstance is first called.
     */
    object SingletonHolder {
        private val mInstance = LazyInitTaskServiceImpl()
        fun getMInstance(): LazyInitTaskServiceImpl {
            return mInstance
        }
    }

    companion object {
        private const val TAG = "LazyInitTaskServiceImpl"

        @JvmStatic
        fun getInstance(): LazyInitTaskServiceImpl {
            return SingletonHolder.getMInstance()
        }
    }

    private val lazyInitTaskArray = SparseArray<BackgroundTask>()
    /**
     * A null task is ignored. A task whose threadName equals that of any pending task is dropped,
     * so the first one registered wins.
     */
    private fun addLazyTask(task: BackgroundTask?) {
        if (task == null) {
            LOGGER.d(TAG, "addLazyTask task is null")
            return
        }
        synchronized(LazyInitTaskServiceImpl::class) {
            val hashCode = task.hashCode()
            val size = lazyInitTaskArray.size()
            if (size > 0) {
                for (index in 0 until size) {
                    val keyAt = lazyInitTaskArray.keyAt(index)
                    if (lazyInitTaskArray.get(keyAt) != null) {
                        if (lazyInitTaskArray.get(keyAt).threadName == task.threadName) {
                            LOGGER.d(
                                TAG,
                                "addLazyTask 已经存在LazyTask，此Task被丢弃"
                            )
                            return
                        }
                    }
                }
            }
            lazyInitTaskArray.put(hashCode, task)
        }
    }


    fun runAllLazyTask() {
        val runnableTasks = ArrayList<BackgroundTask>()
        // Tasks are copied and the array is cleared under the lock, then each is run outside it by
        // a direct run() call on the calling thread. SparseArray iterates its keys in ascending
        // order, so tasks run in hashCode order, not in the order they were registered. Tasks
        // added during the run wait for the next call.
        synchronized(LazyInitTaskServiceImpl::class) {
            val size = lazyInitTaskArray.size()
            if (size > 0) {
                for (index in 0 until size) {
                    val keyTask = lazyInitTaskArray.keyAt(index)
                    if (lazyInitTaskArray.get(keyTask) != null) {
                        val task = lazyInitTaskArray[keyTask]
                        runnableTasks.add(task)
                    }
                }
            }
            lazyInitTaskArray.clear()
        }
        runnableTasks.map { it.run() }
    }

    // 配置尚未就绪时登记为延迟任务，由runAllLazyTask统一执行
    override fun startInitBiometricTask() {
        val loginConfig = LoginSettings.getLoginConfig()
        if (loginConfig == null) {
            LOGGER.d(TAG, "startInitBiometricTask:nameRunnable name javaClass")
            // BiometricInitTask is built with whatever config exists when this task runs, which
            // may still be null.
            addLazyTask(object : BackgroundTask() {
                override fun run() {
                    BiometricInitTask(LoginSettings.getLoginConfig()).execute()
                }
            })
        } else {
            LOGGER.d(TAG, "startInitBiometricTask:BiometricInitTask lazyInit")
            BiometricInitTask.lazyInit(LoginSettings.getLoginConfig())
        }
    }
}
