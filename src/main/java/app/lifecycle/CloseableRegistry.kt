package app.lifecycle

import com.lansano.otpublishers.headless.Internal.Helper.e_2
import kotlinx.coroutines.CoroutineScope

/** Contains logic to safely close AutoCloseables in ViewModels or any other object that needs to close resources. */
class CloseableRegistry {

    val lock = e_2(1)

    @Volatile
    var closed = false
    val keyedCloseables: MutableMap<String, AutoCloseable> = mutableMapOf()
    val closeables: MutableSet<AutoCloseable> = mutableSetOf()

    constructor()

    constructor(viewModelScope: CoroutineScope) {
        // The scope's job is stored under JOB_KEY, so a later addKeyedCloseable with that key
        // replaces the job and cancels it.
        addKeyedCloseable(JOB_KEY, ContextJobScope(viewModelScope))
    }

    constructor(vararg closeables: AutoCloseable) {
        this.closeables.addAll(closeables)
    }

    constructor(viewModelScope: CoroutineScope, vararg closeables: AutoCloseable) {
        addKeyedCloseable(JOB_KEY, ContextJobScope(viewModelScope))
        this.closeables.addAll(closeables)
    }

    /**
     * Adds a closeable that was already created or not keyed to an existing key/closeable pair.
     *
     * If the associated [CloseableRegistry] was already closed, @param closeable will be closed.
     */
    fun addCloseable(closeable: AutoCloseable) {
        // Once the registry is closed, a new closeable is closed at once instead of being stored.
        if (closed) {
            closeQuietly(closeable)
            return
        }
        synchronized(lock) {
            return@synchronized closeables.add(closeable)
        }
    }

    /**
     * Adds a closeable keyed to an existing key/closeable pair or replaces the existing
     * key/closeable Pair, then closes the replaced closeable.
     *
     * If the associated [CloseableRegistry] was already closed, @param closeable will be closed.
     */
    fun addKeyedCloseable(key: String, closeable: AutoCloseable) {
        if (closed) {
            closeQuietly(closeable)
            return
        }
        var oldCloseable: AutoCloseable?
        synchronized(lock) {
            oldCloseable = keyedCloseables.put(key, closeable)
        }
        // The replaced closeable is closed after the lock is released, so a slow close does not
        // hold up other threads. A null closeable means the key was new.
        closeQuietly(oldCloseable)
    }

    /**
     * Closes every stored closeable, the scope's job among them, when the owning object is
     * disposed; from then on a closeable that is added is closed at once. A second call does
     * nothing.
     */
    fun clear() {
        if (closed) return
        closed = true
        synchronized(lock) {
            keyedCloseables.values.forEach { closeQuietly(it) }
            closeables.forEach { closeQuietly(it) }
            closeables.clear()
        }
    }

    companion object {

        private const val JOB_KEY = "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY"

        /** Closes closeable, if it is non-null, rethrowing any [Exception] as a [RuntimeException]. */
        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            try {
                // A null closeable is a no-op. Any Exception from close still reaches the caller,
                // wrapped in a RuntimeException.
                closeable?.close()
            } catch (exception: Exception) {
                throw RuntimeException(exception)
            }
        }
    }
}
