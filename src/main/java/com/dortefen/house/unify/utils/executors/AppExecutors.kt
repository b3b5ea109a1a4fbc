/*
 * Holds shared executors for background work, blocking I/O and the main thread, plus helpers that
 * submit Runnables or Kotlin lambdas to them. Each shared executor is built lazily, under a lock,
 * the first time it is accessed. Every helper ends up in execute or in Main.postDelayed, and the
 * lambda overloads wrap the task in a Runnable first.
 */
package com.dortefen.house.unify.utils.executors

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

object AppExecutors {
    /**
     * Read once when the object is initialized and used to size the core of both thread pools
     * below.
     */
    private val PROCESSORS = Runtime.getRuntime().availableProcessors()

    @JvmStatic
    val Background: ExecutorService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        newBackgroundExecutor("AppExecutors-Background")
    }

    @JvmStatic
    val IO: ExecutorService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        newIOExecutor("AppExecutors-IO")
    }

    @JvmStatic
    val Main: HandlerExecutor by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        newMainExecutor(ProcessLifecycleOwner.get())
    }

    @JvmStatic
    fun execute(executor: Executor, runnable: Runnable) {
        executor.execute(runnable)
    }

    @JvmStatic
    fun executeOnBackground(runnable: Runnable) {
        execute(Background, runnable)
    }

    @JvmStatic
    fun executeOnIO(runnable: Runnable) {
        execute(IO, runnable)
    }

    @JvmStatic
    fun executeOnMain(runnable: Runnable) {
        execute(Main, runnable)
    }

    @JvmStatic
    fun executeOnMainDelayed(mills: Long, runnable: Runnable) {
        Main.postDelayed(runnable, mills)
    }
    @JvmStatic
    fun executeOnUi(runnable: Runnable) {
        execute(Main, runnable)
    }

    @JvmStatic
    fun executeOnUiDelayed(mills: Long, runnable: Runnable) {
        Main.postDelayed(runnable, mills)
    }

    @JvmStatic
    fun newBackgroundExecutor(threadNamePrefix: String): ExecutorService {
        return ThreadPoolExecutor(PROCESSORS + 1, Int.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                SynchronousQueue<Runnable>(), NamingThreadFactory(threadNamePrefix))
    }

    @JvmStatic
    fun newIOExecutor(threadNamePrefix: String): ExecutorService {
        // Same layout as the background pool but with a larger core: with 4 processors, 4 * 2 + 1
        // = 9 threads stay alive while idle.
        return ThreadPoolExecutor(PROCESSORS * 2 + 1, Int.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                SynchronousQueue<Runnable>(), NamingThreadFactory(threadNamePrefix))
    }

    @JvmStatic
    fun newMainExecutor(lifecycleOwner: LifecycleOwner): HandlerExecutor {
        return MainExecutor(lifecycleOwner)
    }

    @JvmStatic
    fun execute(runnable: Runnable) {
        execute(Background, runnable)
    }

    fun execute(executor: Executor = Background, task: () -> Unit) {
        executor.execute { task() }
    }

    fun executeOnBackground(task: () -> Unit) {
        execute(Background, task)
    }

    fun executeOnIO(task: () -> Unit) {
        execute(IO, task)
    }

    fun executeOnMain(task: () -> Unit) {
        execute(Main, task)
    }

    fun executeOnMainDelayed(mills: Long, task: () -> Unit) {
        Main.postDelayed({
            task()
        }, mills)
    }

    fun executeOnUi(task: () -> Unit) {
        execute(Main, task)
    }

    fun executeOnUiDelayed(mills: Long, task: () -> Unit) {
        Main.postDelayed({
            task()
        }, mills)
    }

}
