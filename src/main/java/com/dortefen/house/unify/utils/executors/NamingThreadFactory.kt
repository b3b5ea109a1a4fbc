/*
 * Makes threads named prefix-0, prefix-1 and so on; the atomic counter keeps the numbers distinct
 * when threads are created at the same time.
 */
package com.dortefen.house.unify.utils.executors

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamingThreadFactory(private val prefix: String) : ThreadFactory {
    private val mCount = AtomicInteger()

    override fun newThread(r: Runnable): Thread {
        return Thread(r, prefix + "-" + mCount.getAndIncrement())
    }
}
