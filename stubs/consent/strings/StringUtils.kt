// Stand-in for the consent SDK's core (README, "Stand-ins"): string helpers of the consent screens.
package strings

object StringUtils {
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()
    @JvmStatic
    fun isEqual(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)

    @JvmStatic
    fun textEquals(a: String?, b: String?, ignoreCase: Boolean): Boolean = isEqual(a, b, ignoreCase)

    @JvmStatic
    fun textStartsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    @JvmStatic
    fun containsText(text: String?, part: String, ignoreCase: Boolean): Boolean = text?.contains(part, ignoreCase) == true
}
