// Stand-in for the consent SDK's core (README, "Stand-ins"): string helpers of the consent screens.
package strings

object StringUtils {
    @JvmStatic
    fun isEqual(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)
}
