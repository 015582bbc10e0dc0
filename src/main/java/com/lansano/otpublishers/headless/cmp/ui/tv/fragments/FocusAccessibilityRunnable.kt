/*
 * When run, moves accessibility focus to a layout of GroupDetailsFragment: consentLayout for mode
 * 0 and legIntLayout for any other mode. That layout must be non-null at run time, or the !!
 * throws.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.accessibility.AccessibilityNodeInfo

class FocusAccessibilityRunnable(
    val fragment: GroupDetailsFragment,
    val mode: Int,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                fragment.consentLayout!!.performAccessibilityAction(
                    AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                    null
                )
            }

            else -> {
                fragment.legIntLayout!!.performAccessibilityAction(
                    AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                    null
                )
            }
        }
    }
}
