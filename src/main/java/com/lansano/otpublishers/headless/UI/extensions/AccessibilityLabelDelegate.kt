/*
 * Accessibility delegate for a view. It keeps the default node info from the parent delegate, then
 * adds a click action labelled with the given text, so accessibility services can announce that
 * label for the click.
 */
package com.lansano.otpublishers.headless.UI.extensions

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class AccessibilityLabelDelegate(
    private val label: String?,
    private val mode: Int
) : AccessibilityDelegateCompat() {

    /**
     * Mode 0 and every other mode both call super before addAction, so the default info is filled
     * in before the labelled action is added.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) = when (mode) {

        0 -> {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // 16 is the click action id
            info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    16,
                    label
                )
            )
        }
        else -> {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    16,
                    label
                )
            )
        }
    }
}
