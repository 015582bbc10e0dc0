// Stand-in for the consent SDK's core (README, "Stand-ins"): small helpers of the consent screens.
package com.lansano.otpublishers.headless.Internal

import android.content.Context
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

object OTUtils {
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty() || value == "null"

    @JvmStatic
    fun isEmptyValue(value: String?): Boolean = isNullOrEmpty(value)

    /** A date (with its time when withTime) in the device's format. */
    @JvmStatic
    fun formatDate(millis: Long, withTime: Boolean, zone: TimeZone): String =
        (if (withTime) DateFormat.getDateTimeInstance() else DateFormat.getDateInstance()).apply { timeZone = zone }.format(Date(millis))

    /** The screens take the host app's theme. */
    @JvmStatic
    fun useCustomTheme(context: Context): Boolean = false
}
