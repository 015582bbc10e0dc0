/*
 * Routes accessibility clicks on consent-screen views to the matching action on TvConsentFragment,
 * using the kind fixed at construction. Two kinds pass a number to the fragment's listener, and
 * the two checkbox kinds flip either a single checkbox or an accept/reject radio pair depending on
 * isCheckboxMode. One kind opens the illustration details dialog, and the last two call the
 * fragment's click handlers. A click is consumed by returning true without calling super, so the
 * platform does not run the host view's own click listener on this path.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import colorutils.CmpStorageUtils

/**
 * Accessibility delegate for the clickable views in TvConsentFragment.
 *
 * Every kind handles ACTION_CLICK itself and hands other actions to the platform delegate.
 * Only [CONSENT_CHECKBOX] and [LEG_INT_CHECKBOX] add ACTION_CLICK to their node info.
 */
internal class ConsentFragmentAccessibilityDelegate(
    private val fragment: TvConsentFragment,
    private val kind: Int,
) : View.AccessibilityDelegate() {

    companion object {
        const val LISTENER_EVENT_17     = 0
        const val LISTENER_EVENT_18     = 1
        const val CONSENT_CHECKBOX      = 2
        const val LEG_INT_CHECKBOX      = 3
        const val ILLUSTRATIONS_LINK    = 4
        const val CLICK_ACTION          = 5
        // Any other kind runs the secondary click action.
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (kind) {
            CONSENT_CHECKBOX -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Adding ACTION_CLICK lets services offer a click on the node, which
                // performAccessibilityAction then handles.
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            LEG_INT_CHECKBOX -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?,
    ): Boolean {
        return when (kind) {
            LISTENER_EVENT_17 -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        // fragmentListener must be non-null when a click arrives; the values 17
                        // and 18 are passed to handleButtonClick unchanged.
                        fragment.fragmentListener!!.handleButtonClick(17)
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            LISTENER_EVENT_18 -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        fragment.fragmentListener!!.handleButtonClick(18)
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            CONSENT_CHECKBOX -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        // isCheckboxMode is read on every click, so the same view either toggles
                        // one box or acts as a radio choice, depending on the fragment's current
                        // mode.
                        if (fragment.isCheckboxMode) {
                            // Checkbox mode: toggle the consent checkbox.
                            val isChecked = !fragment.consentCheckBox!!.isChecked
                            fragment.consentCheckBox!!.isChecked = isChecked
                            // In checkbox mode the box is updated before setConsentStatus is
                            // called, while the radio branch below calls setConsentStatus first;
                            // in both cases the status passed equals the box's new value.
                            CmpStorageUtils.logFlag(
                                "updateStatusForConsentCheckBox: ",
                                3,
                                fragment.logTag,
                                isChecked,
                            )
                            fragment.setConsentStatus(isChecked)
                        } else {
                            // Radio mode: select accept and clear reject.
                            if (!fragment.acceptCheckBox!!.isChecked) {
                                // If accept is already checked, nothing changes, yet the click
                                // still returns true, so a repeated click is consumed silently.
                                fragment.setConsentStatus(true)
                                fragment.acceptCheckBox!!.isChecked = true
                                fragment.rejectCheckBox!!.isChecked = false
                            }
                        }
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            LEG_INT_CHECKBOX -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        if (fragment.isCheckboxMode) {
                            // Checkbox mode only flips the box here; unlike the consent kind, it
                            // calls neither the logger nor setConsentStatus.
                            fragment.legIntCheckBox!!.isChecked = !fragment.legIntCheckBox!!.isChecked
                        } else {
                            // Radio mode: select reject and clear accept.
                            if (!fragment.rejectCheckBox!!.isChecked) {
                                // Mirrors the consent radio branch: it runs only when reject is
                                // not already selected, and it leaves reject as the one selected
                                // button.
                                fragment.setConsentStatus(false)
                                fragment.acceptCheckBox!!.isChecked = false
                                fragment.rejectCheckBox!!.isChecked = true
                            }
                        }
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            ILLUSTRATIONS_LINK -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        val childFragmentManager = fragment.childFragmentManager
                        // The lookup uses the same tag as show below, so a second click finds the
                        // dialog already added and skips creating another; a fragment that is
                        // found by tag but not added is replaced by a new one.
                        val existing = childFragmentManager.findFragmentByTag("OT_IAB_ILLUSTRATION_DETAILS_TAG")
                        // Only show the illustration details once.
                        if (existing == null || !existing.isAdded) {
                            val detailsFragment = TVIllustrationDialogFragment()
                            // pcData is set on every new dialog, but groupJson is set only when
                            // the fragment has purposeJson.
                            detailsFragment.pcData = fragment.uiProperties
                            val purposeJson = fragment.purposeJson
                            if (purposeJson != null) {
                                // A newly created fragment's groupJson decides whether
                                // bindSubGroupDetails runs; when it was null, only the field is set.
                                val hadData = detailsFragment.groupJson != null
                                detailsFragment.groupJson = purposeJson
                                if (hadData) {
                                    detailsFragment.bindSubGroupDetails()
                                }
                            }
                            detailsFragment.show(childFragmentManager, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                        }
                        // Returns true even when the dialog was already showing and nothing new
                        // was created.
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            CLICK_ACTION -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        fragment.handleClick()
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
            else -> {
                when (action) {
                    AccessibilityNodeInfo.ACTION_CLICK -> {
                        fragment.handleSecondaryClick()
                        true
                    }
                    else -> super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }
}
