// Stand-in for the consent SDK's core (README, "Stand-ins"): string helpers of the consent screens.
package strings

import android.view.View

object StringUtils {
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()
    @JvmStatic
    fun isEqual(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

    @JvmStatic
    fun startsWithIgnoreCase(text: String?, prefix: String, ignoreCase: Boolean): Boolean = text?.startsWith(prefix, ignoreCase) == true

    /** A view's text alignment for "left", "center" or "right"; none for anything else. */
    @JvmStatic
    fun toTextAlignment(align: String): Int? = when (align.lowercase()) {
        "left" -> View.TEXT_ALIGNMENT_TEXT_START
        "center" -> View.TEXT_ALIGNMENT_CENTER
        "right" -> View.TEXT_ALIGNMENT_TEXT_END
        else -> null
    }
    fun textEquals(a: String?, b: String?, ignoreCase: Boolean): Boolean = isEqual(a, b, ignoreCase)

    @JvmStatic
    fun textStartsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun containsText(text: String?, part: String, ignoreCase: Boolean): Boolean = text?.contains(part, ignoreCase) == true
}
