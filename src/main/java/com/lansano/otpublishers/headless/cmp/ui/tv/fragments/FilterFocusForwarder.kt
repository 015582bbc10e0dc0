/*
 * Moves focus within TvSdkListFragment when a watched view gains focus, with the behavior chosen
 * by variant; losing focus does nothing. Variant 0 scrolls the SDK list to the row at statusFlag
 * and, half a second later, runs FocusRestoreRunnable variant 1 to focus that row. Variants 1 and
 * 2 mark the detail page as shown and hand focus to the detail fragment. Any other value makes the
 * selected alphabet filter view important for accessibility again and posts a delayed runnable on
 * it.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.view.View
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import viewsupport.DelayedAccessibilityRunnable

class FilterFocusForwarder(
    val target: TvSdkListFragment,
    val variant: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (variant) {
            0 -> {
                if (hasFocus) {
                    OTLogger.b(
                        Log.DEBUG,
                        "TV_PC_CONTENT",
                        "Forwarding focus to last RV item, called from details and subgroup list items."
                    )
                    // Scrolling comes first because FocusRestoreRunnable finds the row with
                    // findViewByPosition, which only sees laid-out rows; the 500 ms delay lets the
                    // scroll settle.
                    target.sdkList.scrollToPosition(target.statusFlag)
                    target.sdkList.postDelayed(FocusRestoreRunnable(target, 1), 500L)
                }
            }
            1 -> {
                if (hasFocus) {
                    OTLogger.b(
                        Log.DEBUG,
                        "TV_PC_CONTENT",
                        "Forwarding focus to last focused item, called from Button section."
                    )
                    // Variants 1 and 2 behave the same: they mark the detail page as shown before
                    // handing focus to the detail fragment.
                    target.detailShown = true
                    // When sdkDetailFragment is null, no focus request is made, yet detailShown
                    // has already been set to true.
                    target.sdkDetailFragment?.requestFocus()
                }
            }
            2 -> {
                if (hasFocus) {
                    OTLogger.b(
                        Log.DEBUG,
                        "TV_PC_CONTENT",
                        "Forwarding focus to last focused item, called from RV item section."
                    )
                    target.detailShown = true
                    target.sdkDetailFragment?.requestFocus()
                }
            }
            else -> {
                if (hasFocus) {
                    OTLogger.b(Log.DEBUG, "TV_PC_CONTENT", "Forwarding focus to last focused item in filter section.")
                    // selectedAlphabet picks one of four filter views, for example "G_L" picks
                    // filterAlphabetGL; any other value, null included, leaves target2 null and
                    // nothing happens.
                    val target2: View? = when (target.selectedAlphabet) {
                        "A_F" -> target.filterAlphabetAF
                        "G_L" -> target.filterAlphabetGL
                        "M_R" -> target.filterAlphabetMR
                        "S_Z" -> target.filterAlphabetSZ
                        else -> null
                    }
                    if (target2 != null) {
                        // Made important for accessibility before the 300 ms runnable is posted on
                        // the same view.
                        target2.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        target2.postDelayed(DelayedAccessibilityRunnable(target2, 8), 300L)
                    }
                }
            }
        }
    }
}
