// Stand-in for the consent SDK's core (README, "Stand-ins"): the colour of a theme mode.
package colorutils

import com.lansano.otpublishers.headless.Internal.Log.OTLogger

object CmpStorageUtils {
    /** Theme mode 11 is the dark theme: its colour, else the light one. */
    @JvmStatic
    fun getColor(themeMode: Int, color: String?, darkColor: String?): String? =
        if (themeMode == 11 && !darkColor.isNullOrEmpty()) darkColor else color

    @JvmStatic
    fun logFlag(label: String, level: Int, tag: String, flag: Boolean) = OTLogger.log(level, tag, label + flag)
}
