/*
 * Creates threads whose names join a prefix picked by useWmPrefix with this factory's own counter,
 * so the first thread ends in 1, the next in 2.
 */
package app.util

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(@JvmField val useWmPrefix: Boolean) : ThreadFactory {
    @JvmField
    val threadCounter = AtomicInteger(0)
    override fun newThread(r: Runnable): Thread {
        val prefix = if (useWmPrefix) "WM.task-" else "androidx.work-"
        return Thread(r, prefix + threadCounter.incrementAndGet())
    }
}
