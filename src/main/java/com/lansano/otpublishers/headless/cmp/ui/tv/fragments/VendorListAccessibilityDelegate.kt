/*
 * Maps accessibility clicks on the vendor list screen to actions on TvVendorListFragment, using
 * the kind fixed at construction to choose the action. Four kinds toggle an alphabet filter by
 * passing its button and range key. The others open the filter dialog, switch vendor type, send a
 * numbered vendor-list event, or dismiss the screen through ButtonStyleUtils with a named action.
 * A click is consumed without calling super, so the host view's own click listener is not run on
 * this path.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import helpers.ButtonStyleUtils

/**
 * Accessibility delegate for the clickable views of TvVendorListFragment.
 *
 * Every kind handles ACTION_CLICK itself and hands other actions to the platform delegate.
 * Only [BTN_CLOSE] and [BTN_BACK] add ACTION_CLICK to their node info.
 */
internal class VendorListAccessibilityDelegate(
    private val fragment: TvVendorListFragment,
    private val kind: Int,
) : View.AccessibilityDelegate() {

    /**
     * Kind values are not grouped by feature: FILTER_AF is 10 while the other filters are 0 to 2,
     * and BTN_BACK has no branch of its own in performAccessibilityAction.
     */
    companion object {
        const val FILTER_G_L    = 0
        const val FILTER_M_R    = 1
        const val FILTER_S_Z    = 2
        const val FILTER_BTN    = 3
        const val BTN_ACCEPT_ALL = 4
        const val BTN_REJECT_ALL = 5
        const val BTN_CONFIRM    = 6
        const val BTN_CONTINUE_WITHOUT_ACCEPTING = 7
        const val BTN_CLOSE      = 8
        const val TOGGLE_BTN     = 9
        const val FILTER_AF      = 10
        const val BTN_BACK       = 11
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (kind) {
            BTN_CLOSE -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Only these two kinds advertise ACTION_CLICK explicitly; the other kinds still
                // handle a click if a service sends one.
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            BTN_BACK -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        return when (kind) {
            FILTER_G_L    -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        // The key strings passed here, such as "G_L", are the same ones
                        // ForwardFocusListener compares with currentFilter to pick which filter
                        // button to announce.
                        fragment.onFilterToggled(fragment.filterGlButton, "G_L"); true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            FILTER_M_R    -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        fragment.onFilterToggled(fragment.filterMrButton, "M_R"); true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            FILTER_S_Z    -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        fragment.onFilterToggled(fragment.filterSzButton, "S_Z"); true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            // Unlike the filter kinds, this opens the filter dialog and passes no button or key.
            FILTER_BTN -> when (action) {
                AccessibilityNodeInfo.ACTION_CLICK -> { fragment.showFilterDialog(); true }
                else -> super.performAccessibilityAction(host, action, args)
            }
            BTN_ACCEPT_ALL -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        // Each of the three bulk buttons passes its own event number and label to
                        // sendVendorListEvent, which receives them unchanged.
                        fragment.sendVendorListEvent(31, "VendorList - Allow All")
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            BTN_REJECT_ALL -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        fragment.sendVendorListEvent(32, "VendorList - Reject All")
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            BTN_CONFIRM -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        fragment.sendVendorListEvent(33, "VendorList - Confirm")
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            BTN_CONTINUE_WITHOUT_ACCEPTING -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        // This kind and BTN_CLOSE make the same dismissWithAction call with the
                        // fragment's activity, sdk, eventListener and dataUtils; only the action
                        // name string differs.
                        ButtonStyleUtils.dismissWithAction(
                            fragment.activity,
                            fragment.sdk,
                            fragment.eventListener,
                            "VENDOR_LIST_CONTINUE_WITHOUT_ACCEPTING",
                            fragment.dataUtils,
                        )
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            BTN_CLOSE -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        ButtonStyleUtils.dismissWithAction(
                            fragment.activity,
                            fragment.sdk,
                            fragment.eventListener,
                            "VENDOR_LIST_CLOSE",
                            fragment.dataUtils,
                        )
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            TOGGLE_BTN -> when (action) {
                // switchVendorType takes no arguments, so the fragment's own state decides which
                // vendor type comes next.
                AccessibilityNodeInfo.ACTION_CLICK -> { fragment.switchVendorType(); true }
                else -> super.performAccessibilityAction(host, action, args)
            }
            FILTER_AF     -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        fragment.onFilterToggled(fragment.filterAfButton, "A_F"); true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            else -> {
                // BTN_BACK reaches this branch, as does any kind above 10 or below 0.
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        // Hide the back view from accessibility before closing the screen.
                        fragment.backButton.importantForAccessibility = 2
                        fragment.dismiss()
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }
}
