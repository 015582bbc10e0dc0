// Stand-in for the consent SDK's core (README, "Stand-ins"): its log, on Android's.
package com.lansano.otpublishers.headless.Internal.Log

import android.util.Log

object OTLogger {
    @JvmStatic
    fun log(level: Int, tag: String, message: String) {
        Log.println(level.coerceIn(Log.VERBOSE, Log.ASSERT), tag, message)
    }

    @JvmStatic
    fun b(level: Int, tag: String, message: String) = log(level, tag, message)
}
