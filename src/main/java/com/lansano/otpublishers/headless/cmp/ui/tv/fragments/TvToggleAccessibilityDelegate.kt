/*
 * Reports a toggle view of GroupDetailsFragment to accessibility services as a checkable CheckBox.
 * Its checked state comes from one of the fragment's checkboxes, chosen by mode: consentCheckBox
 * for mode 0, consentYesCheckBox for mode 1, and the inverse of consentNoCheckBox for any other
 * value. The state is read each time node info is built, so it reflects the checkbox at that
 * moment. The checkbox used must be non-null, or the !! throws.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import android.view.View
import android.widget.CheckBox

class TvToggleAccessibilityDelegate(
    val fragment: GroupDetailsFragment,
    val mode: Int,
) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCheckable(true)
                val checkBox = fragment.consentCheckBox!!
                info.setChecked(checkBox.isChecked)
                info.setClassName(CheckBox::class.java.name)
            }

            1 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCheckable(true)
                val yesCheck = fragment.consentYesCheckBox!!
                // Mode 1 reports the yes checkbox state directly; other modes report the inverse
                // of the no checkbox.
                info.setChecked(yesCheck.isChecked)
                info.setClassName(CheckBox::class.java.name)
            }

            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCheckable(true)
                val noCheck = fragment.consentNoCheckBox!!
                info.setChecked(!noCheck.isChecked)
                info.setClassName(CheckBox::class.java.name)
            }
        }
    }
}
