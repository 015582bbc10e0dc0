/*
 * Reacts to a flipped vendor detail switch by saving the new choice through the headless SDK and
 * then restyling that switch. kind picks the pair: 0 writes consent and styles vdConsentToggle,
 * and any other value writes legitimate interest and styles vdLIToggle, both for vendor type
 * "iab". The write and the restyle are independent: a null headlessSdk skips only the write, and a
 * null vendorUiHelper skips only the restyle.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.content.Context
import android.widget.CompoundButton

import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

import accessibility.AccessibilityUtils

// kind 0 handles the consent toggle, any other value the legitimate interest toggle.
class VendorToggleListener(
    val fragment: VendorDetailFragment,
    val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    /**
     * isChecked is the new state passed in by Android, so it is stored as given rather than
     * re-read from the view.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        when (this.kind) {
            0 -> {
                val oTPublishersHeadlessSDK: OTPublishersHeadlessSDK? = fragment.headlessSdk
                if (oTPublishersHeadlessSDK != null) {
                    // A null vendor id is sent as an empty id instead of skipping the call.
                    oTPublishersHeadlessSDK.updateVendorConsent("iab", fragment.vendorId ?: "", isChecked)
                }
                if (isChecked) {
                    // vendorUiHelper is only tested for null here and is not passed to the styling
                    // call.
                    if (fragment.vendorUiHelper != null) {
                        // requireContext throws IllegalStateException when the fragment is not
                        // attached to a context, so restyling needs an attached fragment.
                        val requireContext: Context = fragment.requireContext()
                        AccessibilityUtils.applyToggleStyle(
                            requireContext,
                            fragment.vdConsentToggle,
                            fragment.toggleLabelText,
                            fragment.activeToggleText
                        )
                    }
                } else if (fragment.vendorUiHelper != null) {
                    // The unchecked path makes the same call with inactiveToggleText, so switching
                    // consent off gives the inactive style.
                    val requireContext2: Context = fragment.requireContext()
                    AccessibilityUtils.applyToggleStyle(
                        requireContext2,
                        fragment.vdConsentToggle,
                        fragment.toggleLabelText,
                        fragment.inactiveToggleText
                    )
                    return
                } else {
                    return
                }
            }
            else -> {
                // Any kind other than 0 reaches this branch and writes legitimate interest instead
                // of consent.
                val oTPublishersHeadlessSDK2: OTPublishersHeadlessSDK? = fragment.headlessSdk
                if (oTPublishersHeadlessSDK2 != null) {
                    oTPublishersHeadlessSDK2.updateVendorLegitInterest("iab", fragment.vendorId ?: "", isChecked)
                }
                if (isChecked) {
                    if (fragment.vendorUiHelper != null) {
                        val requireContext3: Context = fragment.requireContext()
                        // The label colour stays toggleLabelText in both states; only the active
                        // or inactive text argument changes with isChecked.
                        AccessibilityUtils.applyToggleStyle(
                            requireContext3,
                            fragment.vdLIToggle,
                            fragment.toggleLabelText,
                            fragment.activeToggleText
                        )
                    }
                } else if (fragment.vendorUiHelper != null) {
                    val requireContext4: Context = fragment.requireContext()
                    AccessibilityUtils.applyToggleStyle(
                        requireContext4,
                        fragment.vdLIToggle,
                        fragment.toggleLabelText,
                        fragment.inactiveToggleText
                    )
                    return
                } else {
                    return
                }
            }
        }
    }
}
