// Stand-in for the consent SDK's core (README, "Stand-ins"): a logged value, a profile's settings store,
// a colour.
package prefutils

import android.content.Context
import android.content.SharedPreferences
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

object ColorUtils {
    /** A check box's tint: a colour for each state. */
    @JvmStatic
    fun setCheckBoxTint(states: Array<IntArray>, colors: IntArray, checkBox: android.widget.CheckBox) =
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(checkBox, android.content.res.ColorStateList(states, colors))
    @JvmStatic
    fun logValue(level: Int, label: String, value: String?, tag: String) = OTLogger.log(level, tag, label + value)

    @JvmStatic
    fun openProfilePreferences(prefix: StringBuilder, profileName: String, context: Context): SharedPreferences =
        context.getSharedPreferences(prefix.append(profileName).toString(), Context.MODE_PRIVATE)

    /** The colour that a "#rrggbb" text gives, else the default (none given, or one that does not parse). */
    @JvmStatic
    fun parseOrDefault(default: Int, color: String?): Int =
        if (color.isNullOrEmpty()) default else runCatching { android.graphics.Color.parseColor(color) }.getOrDefault(default)

    @JvmStatic
    fun parseColor(default: Int, color: String?): Int = parseOrDefault(default, color)

    /** The second colour with a fifth of the first mixed in. */
    @JvmStatic
    fun blendColors(first: Int, second: Int): Int = androidx.core.graphics.ColorUtils.blendARGB(second, first, 0.2f)
}
