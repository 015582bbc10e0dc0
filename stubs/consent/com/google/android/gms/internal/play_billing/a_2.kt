// Stand-in for the consent SDK's core (README, "Stand-ins"): the helpers that the consent UI calls
// under this name (a stored flag, an error log, a themed inflater, a profile's store name).
package com.google.android.gms.internal.play_billing

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

object a_2 {
    @JvmStatic
    fun v(preferences: SharedPreferences, key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    @JvmStatic
    fun s(message: String, e: Throwable, level: Int, tag: String) = OTLogger.log(level, tag, message + e.message)

    @JvmStatic
    fun r(message: String, e: Throwable, level: Int, tag: String) = s(message, e, level, tag)

    @JvmStatic
    fun logBoolean(label: String, level: Int, tag: String, value: Boolean) = OTLogger.log(level, tag, label + value)

    @JvmStatic
    fun d(context: Context, theme: Int, inflater: LayoutInflater): LayoutInflater = inflater.cloneInContext(ContextThemeWrapper(context, theme))

    /** Logs the active profile id and gives the name prefix of its settings store. */
    @JvmStatic
    fun k(level: Int, label: String, profileId: String?, tag: String, prefix: String): StringBuilder =
        com.bumptech.glide.f_2.d(level, label, profileId, tag, prefix)
}
