/*
 * Turns a click on one of the vendor detail screen's two switches into a UiEvent for the host's
 * listener. The constructor's kind picks which switch is read and which event code is used. Each
 * branch copies the fragment's vendor id and that switch's checked state into the event, then
 * hands it to the fragment's eventHelper. State is read from the fragment at click time, not
 * captured when the listener is built.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.view.View

import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

import events.UiEvent

// kind 0 reports the consent toggle, any other value the legitimate interest toggle.
class VendorEventClickListener(
    val fragment: VendorDetailFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.kind) {
            0 -> {
                val uiEvent = UiEvent(15, 1)
                // A null vendor id is replaced, so itemId is never null.
                var vendorId = fragment.vendorId
                if (vendorId == null) {
                    vendorId = ""
                }
                uiEvent.itemId = vendorId
                // Checked maps to 1 and unchecked to 0, so a consent switch that is on gives
                // toggleState 1.
                uiEvent.toggleState = if (fragment.vdConsentToggle.isChecked) 1 else 0
                // eventHelper is read fresh for each send. When it is null, the event is dropped
                // and only an error is logged; nothing is thrown.
                val eventHelper: UiEventListener? = fragment.eventHelper
                if (eventHelper != null) {
                    eventHelper.onEvent(uiEvent)
                } else {
                    OTLogger.log(
                        6,
                        "OneTrust",
                        "Error on sending UI events, listener set was found to be null." +
                                "This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                    )
                }
                // The event handed over below is the same instance, now also carrying vendorType
                // "iab".
                uiEvent.vendorType = "iab"
                val eventHelper2: UiEventListener? = fragment.eventHelper
                if (eventHelper2 != null) {
                    eventHelper2.onEvent(uiEvent)
                    return
                } else {
                    OTLogger.log(
                        6,
                        "OneTrust",
                        "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                    )
                    return
                }
            }
            else -> {
                // Any kind other than 0, not just 1, reaches this branch and reads the legitimate
                // interest switch.
                val uiEvent2 = UiEvent(16, 1)
                var vendorId2 = fragment.vendorId
                if (vendorId2 == null) {
                    vendorId2 = ""
                }
                uiEvent2.itemId = vendorId2
                uiEvent2.toggleState = if (fragment.vdLIToggle.isChecked) 1 else 0
                // Unlike the consent branch, this event is sent once and gets no vendorType.
                val eventHelper3: UiEventListener? = fragment.eventHelper
                if (eventHelper3 != null) {
                    eventHelper3.onEvent(uiEvent2)
                    return
                } else {
                    OTLogger.log(
                        6,
                        "OneTrust",
                        "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                    )
                    return
                }
            }
        }
    }
}
