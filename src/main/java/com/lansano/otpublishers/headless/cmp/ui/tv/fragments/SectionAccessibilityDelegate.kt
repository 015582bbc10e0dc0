/*
 * Maps an accessibility click on a view of OTBannerTVFragment to a call on the fragment's
 * eventListener, chosen by variant. Variant 0 asks it to check connectivity and show the vendor
 * list. Variants 1 to 4 pass 11, 12, 15 and 16 to handleButtonClick, and any other value passes
 * 13. Every branch returns true for a click and hands any other action to the default delegate, so
 * a click is consumed even when eventListener is null and nothing is called.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class SectionAccessibilityDelegate(
    val target: OTBannerTVFragment,
    val variant: Int
) : View.AccessibilityDelegate() {
    override fun performAccessibilityAction(v: View, actionId: Int, args: Bundle?): Boolean {
        // Each listed branch returns on both paths, so the code after the when runs only for
        // variants outside 0 to 4.
        when (variant) {
            0 -> {
                if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
                    // true is passed through as given; what the listener does with it is up to the
                    // listener.
                    target.eventListener?.checkConnectivityAndShowVendorList(true)
                    return true
                }
                return super.performAccessibilityAction(v, actionId, args)
            }
            1 -> {
                if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
                    target.eventListener?.handleButtonClick(11)
                    return true
                }
                return super.performAccessibilityAction(v, actionId, args)
            }
            2 -> {
                if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
                    target.eventListener?.handleButtonClick(12)
                    return true
                }
                return super.performAccessibilityAction(v, actionId, args)
            }
            3 -> {
                if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
                    target.eventListener?.handleButtonClick(
                        15
                    )
                    return true
                }
                return super.performAccessibilityAction(v, actionId, args)
            }
            4 -> {
                if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
                    target.eventListener?.handleButtonClick(
                        16
                    )
                    return true
                }
                return super.performAccessibilityAction(v, actionId, args)
            }
        }
        // For example, variant 5 or -1 lands here and a click sends 13.
        if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
            target.eventListener?.handleButtonClick(13)
            return true
        }
        return super.performAccessibilityAction(v, actionId, args)
    }
}
