/*
 * Runs after a delay to restore state in TvSdkListFragment: variant 0 makes sdkListBack important
 * for accessibility again, and any other value focuses the list row at statusFlag and announces
 * it, skipping both steps if that row is not laid out.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityEvent

class FocusRestoreRunnable(
    val target: TvSdkListFragment,
    val variant: Int
) : Runnable {
    override fun run() {
        if (variant == 0) {
            target.sdkListBack.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            val view = target.sdkList.layoutManager?.findViewByPosition(target.statusFlag)
            if (view != null) {
                view.requestFocus()
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }
    }
}
