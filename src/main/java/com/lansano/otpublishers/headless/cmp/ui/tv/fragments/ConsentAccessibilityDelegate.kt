/*
 * Adjusts how accessibility services see and activate views of the vendor details screen, chosen
 * by kind. Kind 1 presents its host as a checkable checkbox whose checked state mirrors the
 * fragment's consentCheckbox. A click with any kind other than 0 flips that box. Kind 0 instead
 * turns a click into a QR code dialog for the vendor's policy. In all kinds, actions other than
 * click keep the default handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class ConsentAccessibilityDelegate(
    private val fragment: VendorDetailsTvFragment,
    private val kind: Int
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (kind) {
            1 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                info.className = "android.widget.CheckBox"
                // This is read each time the node is built, so every refresh by a service reports
                // the box's current state.
                info.isChecked = fragment.consentCheckbox.isChecked
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        return when (kind) {
            0 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // The code holds the vendor's policy URL and the title names the vendor; both
                    // are null when the vendor details are missing, and the dialog is still shown.
                    val url = fragment.vendorDetails?.optString("policyUrl")
                    val name = fragment.vendorDetails?.optString("name")
                    
                    val qrDialog = TvQrCodeDialogFragment().apply {
                        arguments = Bundle().apply {
                            putString("OTTVQrCode", "QRCode")
                        }
                        qrCodeData = url
                        title = name
                    }
                    // The static uiProperty is assigned before show, so the value is in place when
                    // the dialog starts.
                    TvQrCodeDialogFragment.uiProperty = VendorDetailsTvFragment.pcProperty
                    qrDialog.show(fragment.childFragmentManager, "QRCode")
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            else -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.shouldRestoreFocus = true
                    // Toggling the real checkbox rather than the host routes the change through
                    // the checkbox's own listeners. Returning true tells the service that the
                    // click was handled.
                    fragment.consentCheckbox.isChecked = !fragment.consentCheckbox.isChecked
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }
}
