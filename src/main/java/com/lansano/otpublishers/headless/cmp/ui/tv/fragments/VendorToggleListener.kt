/*
 * Reacts when a vendor checkbox in IabVendorDetailFragment changes: variant 0 records vendor
 * consent through sdk, and any other value records legitimate interest. The vendor id is the JSON
 * "id" value with its ends trimmed. A UiEvent carrying that id as key and 1 or 0 as value is sent
 * to eventListener only when the matching flag, checkboxToggled or legIntToggled, is true;
 * ConsentCheckboxAccessibilityDelegate sets these before it flips a box. When eventListener is
 * null, an error message goes to OTLogger.b instead.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.widget.CompoundButton
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import events.UiEvent

class VendorToggleListener(
    val target: IabVendorDetailFragment,
    val variant: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (variant) {
            0 -> {
                // Vendor id with leading and trailing spaces and control characters removed
                val vendorId = target.jsonData?.optString("id")?.trim { it <= ' ' }
                // A null or empty id skips both the SDK update and the event.
                if (!vendorId.isNullOrEmpty()) {
                    target.sdk?.updateVendorConsent(vendorId, isChecked)
                    // The flag is not cleared here, so once it is set, later changes also send
                    // events.
                    if (target.checkboxToggled) {
                        // Built with 15 as the first argument for consent, where the
                        // legitimate-interest branch uses 16; for example, checking the box gives
                        // value 1 and unchecking gives 0.
                        val uiProperty = UiEvent(15, 1)
                        uiProperty.key = vendorId
                        uiProperty.value = if (isChecked) 1 else 0
                        val listener = target.eventListener
                        if (listener != null) {
                            listener.onEvent(uiProperty)
                        } else {
                            OTLogger.b(
                                Log.ERROR,
                                "OneTrust",
                                "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                            )
                        }
                    }
                }
            }
            else -> {
                val vendorId = target.jsonData?.optString("id")?.trim { it <= ' ' }
                // Here only null is rejected, so an id that trims to empty still reaches
                // updateVendorLegitInterest.
                if (vendorId != null) {
                    target.sdk?.updateVendorLegitInterest(vendorId, isChecked)
                    // Events for legitimate interest depend on legIntToggled, which the
                    // accessibility delegate sets for variants other than 0 to 2.
                    if (target.legIntToggled) {
                        val uiProperty2 = UiEvent(
                            16,
                            1
                        )
                        uiProperty2.key = vendorId
                        uiProperty2.value = if (isChecked) 1 else 0
                        val listener = target.eventListener
                        if (listener != null) {
                            listener.onEvent(uiProperty2)
                        } else {
                            OTLogger.b(
                                Log.ERROR,
                                "OneTrust",
                                "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                            )
                        }
                    }
                }
            }
        }
    }
}
