/*
 * Supplies accessibility behavior for views of IabVendorDetailFragment, with the role fixed by the
 * variant given at construction. Variants 0 and 1 turn an accessibility click into opening one of
 * two links read from the fragment's vendor JSON. Variant 2 and any value from 3 upward turn a
 * click into flipping the consent or legitimate-interest checkbox, but only while an accessibility
 * service is enabled. Each toggle sets the fragment's matching toggled flag before changing
 * isChecked, so a checked-change listener that reads that flag, as VendorToggleListener does, runs
 * after it is set. Actions left unhandled go to the default delegate.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo

/**
 * variant picks the role: 0 is the privacy link, 1 the legitimate-interest link, 2 the consent
 * checkbox, and any other value the legitimate-interest checkbox.
 */
class ConsentCheckboxAccessibilityDelegate(
    val target: IabVendorDetailFragment,
    val variant: Int
) : View.AccessibilityDelegate() {
    /**
     * Returns true only when it handled ACTION_CLICK itself; every other path returns whatever the
     * default delegate returns.
     */
    override fun performAccessibilityAction(v: View, actionId: Int, args: Bundle?): Boolean {
        when (variant) {
            0 -> return if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
                // A missing "urls" object gives null through the safe calls, and a missing key
                // gives optString's default; either way openUrl also receives the model's
                // privacyUrl.
                val url = target.jsonData?.optJSONObject("urls")?.optString("privacy")
                target.openUrl(url, target.consentDataModel?.privacyUrl)
                true
            } else {
                super.performAccessibilityAction(v, actionId, args)
            }

            1 -> return if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
                // Same lookup as variant 0 but under "legIntClaim", paired with the model's
                // legIntUrl.
                val url = target.jsonData?.optJSONObject("urls")?.optString("legIntClaim")
                target.openUrl(url, target.consentDataModel?.legIntUrl)
                true
            } else {
                super.performAccessibilityAction(v, actionId, args)
            }

            2 -> {
                // context is null while the fragment is detached, and then the action is left to
                // the default delegate.
                val context = target.context
                return if (context == null) {
                    super.performAccessibilityAction(v, actionId, args)
                } else {
                    val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE)
                        as AccessibilityManager
                    // With no accessibility service enabled, the click is not intercepted and the
                    // checkbox keeps its normal click handling.
                    val isReaderOn = am.isEnabled
                    if (!isReaderOn) {
                        super.performAccessibilityAction(v, actionId, args)
                    } else {
                        val um = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                        // The manufacturer check counts only in television UI mode, so the same
                        // manufacturer on a phone still toggles here.
                        val isTV = um.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                        val isAmazon =
                            isTV && Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
                        // Clicks toggle the checkbox here only when not on an Amazon TV device
                        if (isAmazon || actionId != AccessibilityNodeInfo.ACTION_CLICK) {
                            super.performAccessibilityAction(v, actionId, args)
                        } else {
                            // Set before isChecked changes so the checked-change listener can tell
                            // this toggle came from an accessibility click.
                            target.checkboxToggled = true
                            // Assigning the negation always changes the state, for example checked
                            // becomes unchecked, so the change listener fires every time.
                            target.consentCheckbox.isChecked = !target.consentCheckbox.isChecked
                            true
                        }
                    }
                }
            }

            else -> {
                // Reached by variant 3 and by any value outside 0 to 2; it mirrors variant 2 on
                // the legitimate-interest checkbox and its legIntToggled flag.
                val context = target.context
                return if (context == null) {
                    super.performAccessibilityAction(v, actionId, args)
                } else {
                    val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE)
                        as AccessibilityManager
                    val isReaderOn = am.isEnabled
                    if (!isReaderOn) {
                        super.performAccessibilityAction(v, actionId, args)
                    } else {
                        val um = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                        val isTV = um.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                        val isAmazon =
                            isTV && Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
                        if (isAmazon || actionId != AccessibilityNodeInfo.ACTION_CLICK) {
                            super.performAccessibilityAction(v, actionId, args)
                        } else {
                            target.legIntToggled = true
                            target.legIntCheckbox.isChecked = !target.legIntCheckbox.isChecked
                            true
                        }
                    }
                }
            }
        }
    }

    /**
     * Only variants 2 and 3 are described to services as checkboxes; every other value keeps the
     * default node info.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        if (variant == 2 || variant == 3) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // super runs first so these settings override the defaults; ACTION_CLICK lets the
            // service offer a click, and the class name makes it announce a checkbox.
            info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            info.isCheckable = true
            info.className = "android.widget.CheckBox"
            // The checked state is read from the live checkbox each time the node info is built,
            // so it follows toggles made in performAccessibilityAction.
            info.isChecked = if (variant == 2)
                target.consentCheckbox.isChecked
            else
                target.legIntCheckbox.isChecked
        } else {
            super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }
}
