/*
 * Builds Handlers whose messages are asynchronous where the platform allows it, and tries once at
 * class load to wrap such a handler for the main looper, with runCatching keeping any reflection
 * failure from breaking initialisation.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerHolder {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        val result = runCatching {
            MainThreadHandler(
                handler = createHandler(Looper.getMainLooper())
            )
        }

        val handler = result.getOrNull()
    }

    @JvmStatic
    fun createHandler(
        looper: Looper,
    ): Handler = when {
        // From API 28 the public static createAsync is called reflectively, hence the null
        // receiver; any failure here propagates to the caller.
        Build.VERSION.SDK_INT >= 28 -> {
            val method = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )
            method.invoke(null, looper) as Handler
        }

        else -> {
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                null
            }
            // Without the hidden three-argument constructor, the fallback is an ordinary
            // synchronous Handler on the same looper.
            when (constructor) {
                null -> Handler(looper)
                else -> constructor.newInstance(looper, null, true)
            }
        }
    }
}
