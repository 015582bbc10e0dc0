package com.lansano.otpublishers.headless.UI.extensions

import android.view.View
import c0.d_2

/**
 * Replaces the click action's spoken label on the host view with the given label; both branches of
 * mode currently do the same thing.
 */
class AccessibilityLabelDelegate(
    private val label: String,
    private val mode: Int
) : b0.b_2() {

    override fun d(host: View, info: d_2) = when (mode) {

        0 -> {
            // Default initialization runs first so the relabelled click action is added on top of
            // the standard node info.
            a_3.onInitializeAccessibilityNodeInfo(host, info.a)
            // 16 is the click action id
            info.b(
                c0.b_2(
                    16,
                    label
                )
            )
        }
        else -> {
            a_3.onInitializeAccessibilityNodeInfo(host, info.a)
            info.b(
                c0.b_2(
                    16,
                    label
                )
            )
        }
    }
}
