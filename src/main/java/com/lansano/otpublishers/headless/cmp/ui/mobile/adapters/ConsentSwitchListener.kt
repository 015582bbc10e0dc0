/*
 * Reacts to a sub-group switch being flipped. It reads the sub-group's groupId from its JSON,
 * saves the new state through the adapter's sdk, reports a UiEvent through the adapter's
 * eventHelper, and then recolours the matching switch in the holder. The type value picks the
 * switch and the update: 0 is the consent switch, 1 is the non-IAB consent switch, and any other
 * value is the legitimate-interest switch. It keeps no state of its own, so everything it touches
 * comes from the adapter, holder and JSON given to the constructor.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.util.Log
import android.widget.CompoundButton

import com.lansano.otpublishers.headless.Internal.Log.OTLogger

import org.json.JSONException
import org.json.JSONObject

import events.UiEvent
import uistyle.ToggleStyler

/**
 * type only selects a branch in onCheckedChanged, and every value other than 0 and 1 falls through
 * to the legitimate-interest branch.
 */
internal class ConsentSwitchListener(
    val type: Int,
    val holder: SubGroupViewHolder,
    val adapter: PcDetailsAdapter,
    val subGroupJson: JSONObject
) : CompoundButton.OnCheckedChangeListener {

    /**
     * isChecked is the switch's new state. It goes unchanged to the sdk and becomes the event
     * status, 1 for on and 0 for off.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {

        when(type){

            0 ->{
                // iab consent toggle
                try {
                    // getString throws JSONException when groupId is absent. Control then jumps to
                    // the catch below, so neither the sdk update nor the event happens.
                    val groupId = subGroupJson.getString("groupId")
                    adapter.sdk.updatePurposeConsent(groupId, isChecked)

                    // The sdk call above has already saved the state, so when eventHelper is null
                    // only an error is logged and no event is lost from storage.
                    val event = UiEvent(7, 1)
                    event.itemId = groupId
                    event.status = if (isChecked) 1 else 0

                    // send events with updated consent state
                    if (adapter.eventHelper != null) {
                        adapter.eventHelper?.sendEvent(event)
                    } else {
                        OTLogger.log(
                            Log.ERROR,
                            "OneTrust",
                            "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                        )
                    }
                }catch (jsonException: JSONException) {
                    OTLogger.log(
                        Log.ERROR,
                        "OTPCDetailsAdapter",
                        "Error while updating consent status " + jsonException.message
                    )
                    // Returning here also skips the colour step below, so a row whose JSON lacks
                    // groupId keeps its old switch colours.
                    return
                }

                try{
                    // The colour is chosen from the new state, and toggleColor is passed in both
                    // cases. For example, isChecked true passes toggleOnColor and false passes
                    // toggleOffColor.
                    if (isChecked) {
                        ToggleStyler.setToggleColors(adapter.context, holder.consentToggle, adapter.toggleColor, adapter.toggleOnColor)
                    } else {
                        ToggleStyler.setToggleColors(adapter.context, holder.consentToggle, adapter.toggleColor, adapter.toggleOffColor)
                    }
                }catch (jsonException: JSONException) {
                    OTLogger.log(
                        Log.ERROR,
                        "OTPCDetailsAdapter",
                        "Error while updating consent status " + jsonException.message
                    )
                    return
                }
            }

            1 ->{
                // non iab consent toggle

                try {
                    // This follows the same flow as the type 0 branch, but it recolours
                    // consentToggleNonIab instead of consentToggle.
                    val groupId = subGroupJson.getString("groupId")
                    adapter.sdk.updatePurposeConsent(groupId, isChecked)
                    val event = UiEvent(7, 1)
                    event.itemId = groupId
                    event.status = if (isChecked) 1 else 0
                    if (adapter.eventHelper != null) {

                        // send events with updated consent state
                        adapter.eventHelper?.sendEvent(event)
                    } else {
                        OTLogger.log(
                            Log.ERROR,
                            "OneTrust",
                            "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                        )
                    }
                } catch (jsonException: JSONException) {
                    OTLogger.log(
                        Log.ERROR,
                        "OTPCDetailsAdapter",
                        "Error while updating consent status " + jsonException.message
                    )
                    return
                }
                try{
                    if (isChecked) {
                        ToggleStyler.setToggleColors(adapter.context, holder.consentToggleNonIab, adapter.toggleColor, adapter.toggleOnColor)
                    } else {
                        ToggleStyler.setToggleColors(adapter.context, holder.consentToggleNonIab, adapter.toggleColor, adapter.toggleOffColor)
                    }

                }catch (jsonException: JSONException) {
                    OTLogger.log(
                        Log.ERROR,
                        "OTPCDetailsAdapter",
                        "Error while updating consent status " + jsonException.message
                    )
                    return
                }
            }

            else ->{
                //legit int toggle
                try {
                    val groupId = subGroupJson.getString("groupId")
                    // This branch writes through updatePurposeLegitInterest rather than
                    // updatePurposeConsent. Its event is built with 11 instead of 7 as the first
                    // argument.
                    adapter.sdk.updatePurposeLegitInterest(groupId, isChecked)
                    val event = UiEvent(11, 1)
                    event.itemId = groupId
                    event.status = if (isChecked) 1 else 0

                    if (adapter.eventHelper != null) {

                        // send events with updated legit int state
                        adapter.eventHelper?.sendEvent(event)
                    } else {
                        OTLogger.log(
                            Log.ERROR,
                            "OneTrust",
                            "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                        )
                    }
                } catch (jsonException: JSONException) {
                    OTLogger.log(
                        Log.ERROR,
                        "OTPCDetailsAdapter",
                        "Error while updating LI status " + jsonException.message
                    )
                    // As in the other branches, this return skips recolouring legitIntToggle when
                    // the JSON read fails.
                    return
                }

                try{
                    if (isChecked) {
                        ToggleStyler.setToggleColors(adapter.context, holder.legitIntToggle, adapter.toggleColor, adapter.toggleOnColor)
                    } else {
                        ToggleStyler.setToggleColors(adapter.context, holder.legitIntToggle, adapter.toggleColor, adapter.toggleOffColor)
                    }

                }catch (jsonException: JSONException) {
                    OTLogger.log(
                        Log.ERROR,
                        "OTPCDetailsAdapter",
                        "Error while updating LI status " + jsonException.message
                    )
                    return
                }
            }
        }
    }
}
