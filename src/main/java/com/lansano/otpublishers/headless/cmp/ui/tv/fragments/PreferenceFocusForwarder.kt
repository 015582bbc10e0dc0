/*
 * Forwards focus within PreferenceCenterFragment when a watched view gains focus. Variant 0
 * scrolls recyclerView to lastFocusedIndex, then after 500 ms runs PreferenceFocusRunnable variant
 * 1 to focus that row. Any other value calls focusButton with lastFocusedIndex. Because
 * recyclerView is used with !!, it must be set before focus reaches variant 0.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.view.View
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

class PreferenceFocusForwarder(
    val target: PreferenceCenterFragment,
    val variant: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (variant) {
            0 -> {
                if (hasFocus) {
                    OTLogger.b(
                        Log.DEBUG,
                        "TVPreferenceCenter",
                        "Forwarding focus to last RV item, called from details and subgroup list items."
                    )
                    // Scrolling first lets the delayed runnable find the row with
                    // findViewByPosition, which sees only laid-out rows.
                    target.recyclerView!!.scrollToPosition(target.lastFocusedIndex)
                    target.recyclerView!!.postDelayed(
                        PreferenceFocusRunnable(target, 1),
                        500L
                    )
                }
            }

            // Variant 1 and every other value differ only in the message they pass; both call
            // focusButton with the same index.
            1 -> {
                if (hasFocus) {
                    OTLogger.b(
                        Log.DEBUG,
                        "TVPreferenceCenter",
                        "Forwarding focus to last focused item, called from Button section."
                    )
                    target.focusButton(target.lastFocusedIndex)
                }
            }

            else -> {
                if (hasFocus) {
                    OTLogger.b(
                        Log.DEBUG,
                        "TVPreferenceCenter",
                        "Forwarding focus to last focused item, called from RV item section."
                    )
                    target.focusButton(target.lastFocusedIndex)
                }
            }
        }
    }
}
