/*
 * Gives views of a GroupDetailsFragment accessibility behaviour chosen by mode. Mode 0 presents
 * the host as a clickable, checkable CheckBox. When an accessibility service is enabled and
 * isFireTV is false, it reports checked from legIntCheckBox and turns a click into toggleConsent.
 * Mode 1, mode 2 and any other value keep the default node info and turn a click into
 * showInfoDialog, showVendorList or showSdkList respectively. Every action these branches do not
 * handle goes to the default implementation.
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
import android.widget.CheckBox
import strings.StringUtils

class TvCheckBoxAccessibilityDelegate(
    val fragment: GroupDetailsFragment,
    val mode: Int,
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                info.className = CheckBox::class.java.name
                // context1 must be set before the node info is built, or the !! throws.
                val ctx = fragment.context1!!
                val am =
                    ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                // With no accessibility service enabled, the node keeps the click action and the
                // CheckBox class name but gets no checked state.
                if (am.isEnabled) {
                    val uiModeManager =
                        ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                    val mode = uiModeManager.currentModeType
                    // isFireTV is true only when the UI mode type is television and
                    // StringUtils.isEqual matches Build.MANUFACTURER against the given name. On
                    // such devices the checked state is left unset here.
                    val isFireTV =
                        mode == Configuration.UI_MODE_TYPE_TELEVISION && StringUtils.isEqual(
                            Build.MANUFACTURER,
                            "Amazon",
                            true
                        )
                    if (!isFireTV) {
                        info.isChecked = fragment.legIntCheckBox!!.isChecked
                    }
                }
            }

            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        when (mode) {
            0 -> {
                val ctx = fragment.context1!!
                val am =
                    ctx.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                // The same service and device test as in onInitializeAccessibilityNodeInfo guards
                // the click, so both methods agree on when the host acts as a toggle.
                if (am.isEnabled) {
                    val uiModeManager =
                        ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                    val mode = uiModeManager.currentModeType
                    val isFireTV =
                        mode == Configuration.UI_MODE_TYPE_TELEVISION && StringUtils.isEqual(
                            Build.MANUFACTURER,
                            "Amazon",
                            true
                        )
                    if (!isFireTV) {
                        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                            fragment.toggleConsent()
                            return true
                        }
                    }
                }
                // Reached for non-click actions and whenever the guard fails, which leaves the
                // action to the default View handling.
                return super.performAccessibilityAction(host, action, args)
            }

            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.showInfoDialog()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }

            2 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.showVendorList()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }

            else -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.showSdkList()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }
    }
}
