/*
 * Collects static helpers that Java can call through @JvmStatic: string and StringBuilder
 * concatenation in fixed orders, small integer arithmetic, CameraX surface-combination building,
 * and mapping small integer codes to names. The helpers share no state and work only on their
 * arguments, though the builder variants change the StringBuilder passed in. applyState is the one
 * helper with side effects on views. It logs under the FragmentManager tag when verbose logging is
 * on, then changes a view's visibility or parent.
 */
package app.fragment.effects

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.impl.SurfaceCombination
import androidx.camera.core.impl.SurfaceConfig
import androidx.fragment.app.I_2
import ordinals.StateOrdinals

object FragmentEffects {
    @JvmStatic
    fun joinTwo(prefix: String, value: String) = prefix + value
    /**
     * Multiplies before dividing, and integer division truncates toward zero: (7, 3, 2, 1) gives
     * 21 / 2 = 10, plus 1 is 11. A c of zero throws ArithmeticException, and a * b can overflow
     * Int before the division.
     */
    @JvmStatic
    fun scaleAndOffset(a: Int, b: Int, c: Int, d: Int) = a * b / c + d
    @JvmStatic
    fun appendThreeToBuilder(sb: java.lang.StringBuilder, a: String, b: String, c: String) {
        sb.append(a)
        sb.append(b)
        sb.append(c)
    }
    /**
     * Passes only for null; any non-null value of any type makes it throw ClassCastException.
     */
    @JvmStatic
    fun requireNull(value: Any?) {
        if (value != null) throw ClassCastException()
    }
    @JvmStatic
    fun addTwoConfigs(type1: SurfaceConfig.ConfigType, size1: SurfaceConfig.ConfigSize, combination: SurfaceCombination, type2: SurfaceConfig.ConfigType, size2: SurfaceConfig.ConfigSize) {
        combination.addSurfaceConfig(SurfaceConfig.create(type1, size1))
        combination.addSurfaceConfig(SurfaceConfig.create(type2, size2))
    }
    @JvmStatic
    fun newBuilderFiveStrings(a: String, b: String, c: String, d: String, e: String): java.lang.StringBuilder = java.lang.StringBuilder(a).append(b).append(c).append(d).append(e)
    @JvmStatic
    fun newBuilderTwoStrings(a: String, b: String): java.lang.StringBuilder = java.lang.StringBuilder().append(a).append(b)
    /**
     * The separator comes first even though it is the second parameter: (5L, ":", "ms") builds
     * ":5ms".
     */
    @JvmStatic
    fun newBuilderLongString(timestamp: Long, separator: String, suffix: String): java.lang.StringBuilder = java.lang.StringBuilder(separator).append(timestamp).append(suffix)
    @JvmStatic
    fun newBuilderIntString(a: Int, b: String, c: String): java.lang.StringBuilder = java.lang.StringBuilder(b).append(a).append(c)
    /**
     * Interleaves as c, a, d, b, e: (1, 2, "[", ",", "]") yields "[1,2]".
     */
    @JvmStatic
    fun newBuilderWithInts(a: Int, b: Int, c: String, d: String, e: String): java.lang.StringBuilder = java.lang.StringBuilder(c).append(a).append(d).append(b).append(e)
    /**
     * Mutates the passed builder and returns its whole content, including anything it held before
     * the call; the next three helpers behave the same way.
     */
    @JvmStatic
    fun appendFourStrings(sb: java.lang.StringBuilder, a: String, b: String, c: String, d: String): String = sb.append(a).append(b).append(c).append(d).toString()
    @JvmStatic
    fun appendThreeStrings(sb: java.lang.StringBuilder, a: String, b: String, c: String): String = sb.append(a).append(b).append(c).toString()
    @JvmStatic
    fun appendTwoStrings(sb: java.lang.StringBuilder, a: String, b: String): String = sb.append(a).append(b).toString()
    @JvmStatic
    fun appendLongAndString(sb: java.lang.StringBuilder, timestamp: Long, prefix: String): String = sb.append(timestamp).append(prefix).toString()
    @JvmStatic
    fun concatFiveStrings(a: String, b: String, c: String, d: String, e: String): String = java.lang.StringBuilder(a).append(b).append(c).append(d).append(e).toString()
    @JvmStatic
    fun concatFourStrings(a: String, b: String, c: String, d: String): String = java.lang.StringBuilder(a).append(b).append(c).append(d).toString()
    @JvmStatic
    fun concatThreeStrings(a: String, b: String, c: String): String = java.lang.StringBuilder(a).append(b).append(c).toString()
    @JvmStatic
    fun concatTwo(title: String, index: String): String = java.lang.StringBuilder(title).append(index).toString()
    /**
     * The object goes through StringBuilder.append(Object), so its toString() decides the middle
     * text.
     */
    @JvmStatic
    fun concatWithObject(prefix: String, obj: I_2, suffix: String): String = java.lang.StringBuilder(prefix).append(obj).append(suffix).toString()
    @JvmStatic
    fun appendIntAndString(i: Int, s: String, sb: java.lang.StringBuilder): String {
        sb.append(i)
        sb.append(s)
        return sb.toString()
    }
    @JvmStatic
    fun concatIntString(i: Int, s: String, s2: String): String = java.lang.StringBuilder(s).append(i).append(s2).toString()
    /**
     * Order is s, i, a, t: (4, 5, "size ", "x") yields "size 4x5".
     */
    @JvmStatic
    fun concatIntsAndStrings(i: Int, t: Int, s: String, a: String): String = java.lang.StringBuilder(s).append(i).append(a).append(t).toString()
    /**
     * Stores newCombination in the list and returns a new empty SurfaceCombination, so a caller
     * can go on filling the next combination after recording the current one.
     */
    @JvmStatic
    fun addCombinationToList(list: java.util.ArrayList<SurfaceCombination>, newCombination: SurfaceCombination): SurfaceCombination { list.add(newCombination); return SurfaceCombination() }
    /**
     * The config goes into combination, but the list receives newCombination, not combination; the
     * return is again a new empty SurfaceCombination.
     */
    @JvmStatic
    fun addConfigAndNewCombination(type: SurfaceConfig.ConfigType, size: SurfaceConfig.ConfigSize, combination: SurfaceCombination, list: java.util.ArrayList<SurfaceCombination>, newCombination: SurfaceCombination): SurfaceCombination { combination.addSurfaceConfig(SurfaceConfig.create(type, size)); list.add(newCombination); return SurfaceCombination() }
    @JvmStatic
    fun sumFour(a: Int, b: Int, c: Int, d: Int) = a + b + c + d
    /**
     * The when matches the ordinal from StateOrdinals.ordinalOf, not the raw state, and ordinals
     * outside 0 to 3 only log the opening message. Ordinal 1 adds the view to the container only
     * when its parent is not a ViewGroup, because ViewGroup.addView throws IllegalStateException
     * for a child that already has a parent. Ordinal 0 removes the view only from a ViewGroup
     * parent, so a detached view is left alone.
     */
    @JvmStatic
    fun applyState(state: Int, view: View, container: ViewGroup) {
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) Log.v("FragmentManager", "SpecialEffectsController: Calling apply state")
        when (StateOrdinals.ordinalOf(state)) {
            1 -> { if (Log.isLoggable("FragmentManager", Log.VERBOSE)) Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE"); if (view.parent !is ViewGroup) { if (Log.isLoggable("FragmentManager", Log.VERBOSE)) Log.v("FragmentManager", "SpecialEffectsController: Adding view $view to Container $container"); container.addView(view) }; view.visibility = View.VISIBLE }
            2 -> { if (Log.isLoggable("FragmentManager", Log.VERBOSE)) Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE"); view.visibility = View.GONE }
            3 -> { if (Log.isLoggable("FragmentManager", Log.VERBOSE)) Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to INVISIBLE"); view.visibility = View.INVISIBLE }
            0 -> { val parent = view.parent as? ViewGroup; if (parent != null) { if (Log.isLoggable("FragmentManager", Log.VERBOSE)) Log.v("FragmentManager", "SpecialEffectsController: Removing view $view from container $parent"); parent.removeView(view) } }
        }
    }
    /**
     * Codes start at 1: 2 gives "VISIBLE", and 0 or any value outside 1 to 4 gives the literal
     * text "null", not a null reference; the two lookups below follow the same scheme.
     */
    @JvmStatic
    fun visibilityName(visibility: Int): String = when (visibility) {
        1 -> "REMOVED"
        2 -> "VISIBLE"
        3 -> "GONE"
        4 -> "INVISIBLE"
        else -> "null"
    }
    @JvmStatic
    fun operationName(state: Int): String = when (state) {
        1 -> "NONE"
        2 -> "ADDING"
        3 -> "REMOVING"
        else -> "null"
    }
    @JvmStatic
    fun stepName(step: Int): String = when (step) {
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }
    @JvmStatic
    fun concatThree(prefix: String, middle: String, suffix: String) = prefix + middle + suffix
}
