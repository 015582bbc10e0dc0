/*
 * Lets a screen reader trigger the SDK list fragment's buttons and alphabet filters. The
 * constructor's actionType picks which control the delegate stands for. performAccessibilityAction
 * turns an ACTION_CLICK for that type into a call on the fragment.
 * onInitializeAccessibilityNodeInfo adds an explicit click action to the node for types 6 and 10.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils
import helpers.ButtonStyleUtils

/**
 * fragment and actionType are fixed at construction, so each view needs its own delegate instance.
 * Values 0 to 9 each map to one control, and any other value goes to the else branch.
 */
class FilterAccessibilityDelegate2(
    val fragment: TvSdkListFragment,
    val actionType: Int
) : View.AccessibilityDelegate() {

    /**
     * For types 6 and 10, super runs first so the default node info is filled in before
     * ACTION_CLICK is added. Every other type gets only the default info.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (actionType) {
            6, 10 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    /**
     * Each numbered branch handles only ACTION_CLICK and returns true to report it consumed. Every
     * other action is passed to super, and super's result is returned.
     */
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        return when (actionType) {
            0 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Type 0 toggles the S_Z alphabet filter, passing the fragment's
                    // filterAlphabetSZ together with its range key, in the same way as types 7 to
                    // 9.
                    fragment.toggleAlphabetFilter(fragment.filterAlphabetSZ, "S_Z")
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.showVendorFilter()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            2 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Types 2 to 4 pass distinct numeric codes, 41, 42 and 43, each with its own
                    // text label, to notifyConsentAction.
                    fragment.notifyConsentAction(41, "SDKList - Allow All")
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            3 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.notifyConsentAction(42, "SDKList - Reject All")
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            4 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.notifyConsentAction(43, "SDKList - Confirm")
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            5 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Types 5 and 6 both call dismissWithAction with the fragment's activity, SDK
                    // and listener. Only the event string differs between them.
                    ButtonStyleUtils.dismissWithAction(
                        fragment.activity,
                        fragment.oneTrustSdk,
                        fragment.eventListener,
                        "SDK_LIST_CONTINUE_WITHOUT_ACCEPTING",
                        TvDataUtils.getInstance()
                    )
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            6 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    ButtonStyleUtils.dismissWithAction(
                        fragment.activity,
                        fragment.oneTrustSdk,
                        fragment.eventListener,
                        "SDK_LIST_CLOSE",
                        TvDataUtils.getInstance()
                    )
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            7 -> { // A_F filter
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.toggleAlphabetFilter(fragment.filterAlphabetAF, "A_F")
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            8 -> { // G_L filter
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.toggleAlphabetFilter(fragment.filterAlphabetGL, "G_L")
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            9 -> { // M_R filter
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.toggleAlphabetFilter(fragment.filterAlphabetMR, "M_R")
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            else -> {
                // Unlike the numbered branches, a click here dismisses the fragment and then still
                // calls super, returning super's value instead of true. For example, actionType 10
                // with ACTION_CLICK dismisses the fragment and returns whatever super reports.
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.dismiss()
                }
                super.performAccessibilityAction(host, action, args)
            }
        }
    }
}
