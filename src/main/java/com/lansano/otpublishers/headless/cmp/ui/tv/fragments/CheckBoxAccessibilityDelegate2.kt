/*
 * Makes two views of a TvConsentFragment3 appear to accessibility services as checkboxes and
 * changes consent when an accessibility click arrives. Type 0 mirrors consentCheckBox and acts as
 * the "on" control; any other type mirrors offCheckBox and acts as the "off" control. A click is
 * handled here only when fragmentContext is set, accessibility is enabled and the device fails the
 * TV-plus-manufacturer check; in every other case the action goes to the default handling. In
 * single mode a click toggles one box. Otherwise the on and off boxes act as a pair, and consent
 * is updated only when the clicked box was not already checked.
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

class CheckBoxAccessibilityDelegate2(private val owner: TvConsentFragment3, private val type: Int) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(view: View,
                                                   info: AccessibilityNodeInfo) {
        when (type) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                // Reporting the node as checkable with the CheckBox class name lets a screen
                // reader speak it as a checkbox. Its checked state is read from consentCheckBox
                // each time the node is built.
                info.isCheckable = true
                info.className = "android.widget.CheckBox"
                info.isChecked = owner.consentCheckBox.isChecked
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.className = "android.widget.CheckBox"
                info.isCheckable = true
                // This type reports the state of offCheckBox, so it reads out the "off" choice.
                info.isChecked = owner.offCheckBox.isChecked

            }
        }
    }

    override fun performAccessibilityAction(v: View, actionId: Int, args: Bundle?): Boolean {
        when (type) {
            0 -> {
                val context = owner.fragmentContext
                if (context != null) {
                    // System services are looked up on every action. A null fragmentContext skips
                    // all handling and returns the super result.
                    val am: AccessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                    if (am.isEnabled) {
                        // This condition means that focused widget will be handled by the onClickListener and not by the Accessibility Manager
                        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                        val uiModeType = uiModeManager.currentModeType
                        // The manufacturer comparison ignores case, so any capitalisation of the
                        // hard-coded name excludes the device.
                        if (!(uiModeType == Configuration.UI_MODE_TYPE_TELEVISION && Build.MANUFACTURER.equals("Amazon", true))) {
                            if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
                                if (owner.isSingleMode) {
                                    // In single mode the consent box flips and the new state goes
                                    // straight to updateConsent; for example, a checked box
                                    // becomes unchecked and false is reported.
                                    val isChecked = !owner.consentCheckBox.isChecked
                                    owner.consentCheckBox.isChecked = isChecked
                                    owner.updateConsent(isChecked)
                                    return true
                                } else {
                                    // In paired mode, clicking an "on" box that is already checked
                                    // changes nothing and skips updateConsent, but the click is
                                    // still consumed by returning true.
                                    if (!owner.onCheckBox.isChecked) {
                                        owner.updateConsent(true)
                                        owner.onCheckBox.isChecked = true
                                        owner.offCheckBox.isChecked = false
                                    }
                                    return true
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val context = owner.fragmentContext
                if (context != null) {
                    val am: AccessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                    if (am.isEnabled) {
                        // This condition means that focused widget will be handled by the onClickListener and not by the Accessibility Manager
                        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                        val uiModeType = uiModeManager.currentModeType
                        if (!(uiModeType == Configuration.UI_MODE_TYPE_TELEVISION && Build.MANUFACTURER.equals("Amazon", true))) {
                            if (actionId == AccessibilityNodeInfo.ACTION_CLICK) {
                                if (owner.isSingleMode) {
                                    // In single mode the "off" control only flips offCheckBox;
                                    // updateConsent is not called on this path.
                                    owner.offCheckBox.isChecked = !owner.offCheckBox.isChecked
                                    return true
                                } else {
                                    // Paired mode mirrors type 0: consent becomes false and the
                                    // pair swaps so only "off" is checked. If "off" is already
                                    // checked, the click is consumed without changes.
                                    if (!owner.offCheckBox.isChecked) {
                                        owner.updateConsent(false)
                                        owner.onCheckBox.isChecked = false
                                        owner.offCheckBox.isChecked = true
                                    }
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for non-click actions or when any guard above fails.
        return super.performAccessibilityAction(v, actionId, args)
    }

}
