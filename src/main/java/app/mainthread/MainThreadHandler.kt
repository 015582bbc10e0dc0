package app.mainthread

import android.os.Handler

/** Wraps the main looper's handler that [MainHandlerHolder] creates. */
class MainThreadHandler(val handler: Handler)
