/*
 * Describes consent-screen views to accessibility services as checkable CheckBox nodes, using the
 * kind fixed at construction to choose which compound button supplies the checked state. Each
 * branch fills in the platform defaults first and only then sets checkability, state and class
 * name, so these values replace whatever the defaults put there.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Accessibility delegate that exposes the views of TvConsentFragment as checkable
 * "android.widget.CheckBox" nodes, with the checked state taken from the fragment's
 * compound buttons.
 */
internal class CheckBoxAccessibilityDelegate(
    private val fragment: TvConsentFragment,
    private val kind: Int,
) : AccessibilityDelegateCompat() {

    companion object {
        const val CONSENT_CHECKBOX      = 0
        const val REJECT_CHECKBOX       = 1
        const val LEG_INT_REJECT        = 2
        const val LEG_INT_ACCEPT        = 3
        const val REJECT_INVERTED       = 4
    }

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        when (kind) {
            CONSENT_CHECKBOX -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCheckable(true)
                info.setChecked(fragment.consentCheckBox?.isChecked ?: false)
                info.setClassName("android.widget.CheckBox")
            }
            REJECT_CHECKBOX -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCheckable(true)
                info.setChecked(fragment.rejectCheckBox?.isChecked ?: false)
                info.setClassName("android.widget.CheckBox")
            }
            LEG_INT_REJECT -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCheckable(true)
                // These inverted kinds report the opposite of their box and dereference it with
                // !!, so the box must be set before a service queries the node: a null box throws
                // NullPointerException, while the two kinds above fall back to unchecked.
                info.setChecked(!fragment.legIntCheckBox!!.isChecked)
                info.setClassName("android.widget.CheckBox")
            }
            LEG_INT_ACCEPT -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCheckable(true)
                info.setChecked(!fragment.acceptCheckBox!!.isChecked)
                info.setClassName("android.widget.CheckBox")
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCheckable(true)
                // REJECT_INVERTED and any kind outside 0 to 3 end up here; for example, kind 4
                // with the reject box checked is reported as unchecked.
                info.setChecked(!fragment.rejectCheckBox!!.isChecked)
                info.setClassName("android.widget.CheckBox")
            }
        }
    }
}
