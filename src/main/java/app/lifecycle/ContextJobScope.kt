/*
 * Wraps a scope so that closing it cancels the Job in the scope's context; a context without a Job
 * is left untouched.
 */
package app.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Cancels the wrapped [CoroutineScope]'s job when closed.  */
class ContextJobScope(coroutineScope: CoroutineScope) : AutoCloseable, CoroutineScope {
    override val coroutineContext: CoroutineContext = coroutineScope.coroutineContext
    override fun close() {
        val job = coroutineContext[Job]
        job?.cancel(null)
    }
}
