package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityEvent

/**
 * Variant 0 re-enables accessibility on firstButton; any other variant refocuses the item at
 * lastFocusedIndex.
 */
class PreferenceFocusRunnable(
    val target: PreferenceCenterFragment,
    val variant: Int
) : Runnable {
    override fun run() {
        if (variant == 0) {
            // This throws if firstButton is null when the runnable executes.
            target.firstButton!!.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            // findViewByPosition returns null if the position is not laid out, and then nothing is focused.
            val view = target.recyclerView!!.layoutManager!!.findViewByPosition(target.lastFocusedIndex)
            if (view != null) {
                view.requestFocus()
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }
}
