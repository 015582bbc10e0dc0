/*
 * Handles clicks on six toggles of a group-consent fragment, choosing the toggle by kind. Kinds 0,
 * 1, 3 and 4 are consent toggles: each passes the toggle's checked state to updateConsent and then
 * pushes the state to subgroups through updateSubGroupConsent. Kind 2 and every other value are
 * legitimate-interest toggles: they write the state to the SDK, send a UiEvent and refresh the
 * toggle through updateLegitIntToggle. The parent-toggle kinds 0–2 also call setToggleEnabled and
 * catch JSONException.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.fragments

import android.view.View
import events.UiEvent
import org.json.JSONException
import accessibility.AccessibilityUtils

/** Click listener for the consent and legitimate-interest toggles of [GroupConsentFragment];
 * [kind] selects the toggle. */
class GroupToggleClickListener(
    val fragment: GroupConsentFragment,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> try {
                val purposeId = fragment.groupId
                val isChecked = fragment.parentGroupConsentToggle.isChecked
                val toggle = fragment.parentGroupConsentToggle
                fragment.updateConsent(purposeId, isChecked, toggle)
                // The state is read again after updateConsent, so subgroups get whatever the
                // toggle shows once that call returns.
                val id = fragment.groupId
                val parentGroupConsent = fragment.parentGroupConsentToggle.isChecked
                // The elvis binds before the comparison, so a null subGroupJson or a missing array
                // counts as 0 and skips the subgroup update. A firstPartyCookies array with 3
                // entries triggers it.
                if (fragment.subGroupJson?.optJSONArray("firstPartyCookies")?.length() ?: 0 > 0) {
                    fragment.updateSubGroupConsent(id, parentGroupConsent)
                }
                val v = fragment.parentGroupConsentToggle
                // The consent parents pass false to setToggleEnabled, and the legitimate-interest
                // parent passes true.
                fragment.setToggleEnabled(v, false)
            } catch (ex: JSONException) {
                // A JSONException from any earlier step ends this branch and goes to a_2.s with a
                // message naming the toggle. It is not rethrown to the click dispatcher.
                com.google.android.gms.internal.play_billing.a_2.s(
                    "Error in setting subgroup consent parent for parentGroupConsentToggle ",
                    ex, 6, "OneTrust"
                )
            }

            // Same steps as kind 0, on the NonIab parent consent toggle.
            1 -> try {
                val purposeId = fragment.groupId
                val isChecked = fragment.parentGroupConsentToggleNonIab.isChecked
                val toggle = fragment.parentGroupConsentToggleNonIab
                fragment.updateConsent(purposeId, isChecked, toggle)
                val id = fragment.groupId
                val parentGroupConsent = fragment.parentGroupConsentToggleNonIab.isChecked
                if (fragment.subGroupJson?.optJSONArray("firstPartyCookies")?.length() ?: 0 > 0) {
                    fragment.updateSubGroupConsent(id, parentGroupConsent)
                }
                val v = fragment.parentGroupConsentToggleNonIab
                fragment.setToggleEnabled(v, false)
            } catch (ex: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.s(
                    "Error in setting subgroup consent parent for parentGroupConsentToggleNonIab ",
                    ex, 6, "OneTrust"
                )
            }

            2 -> try {
                val id = fragment.groupId
                val isChecked = fragment.parentGroupLegitIntToggle.isChecked
                val toggle = fragment.parentGroupLegitIntToggle
                // The legitimate-interest state goes straight to the SDK, not through
                // updateConsent. The call is skipped when fragment.sdk is null.
                fragment.sdk?.updatePurposeLegitInterest(id, isChecked)
                val evt = UiEvent(11, 1)
                evt.purposeId = id
                // The event records the group id and the new state, 1 for checked and 0 for
                // unchecked.
                evt.consentStatus = if (isChecked) 1 else 0
                // Sending depends on eventLogger being non-null, but the event goes to
                // eventCallback.
                if (fragment.eventLogger != null) {
                    AccessibilityUtils.sendEvent(evt, fragment.eventCallback)
                }
                fragment.updateLegitIntToggle(toggle, isChecked)
                val v = fragment.parentGroupLegitIntToggle
                fragment.setToggleEnabled(v, true)
            } catch (ex: JSONException) {
                com.google.android.gms.internal.play_billing.a_2.s(
                    "Error in setting subgroup consent parent for parentGroupLegitIntToggle ",
                    ex, 6, "OneTrust"
                )
            }

            // Unlike kinds 0 and 1, this path updates subgroups with no firstPartyCookies check
            // and calls no setToggleEnabled. A JSONException here is not caught.
            3 -> {
                val purposeId = fragment.groupId
                val isChecked = fragment.groupConsentToggle.isChecked
                val toggle = fragment.groupConsentToggle
                fragment.updateConsent(purposeId, isChecked, toggle)
                val toggle1 = fragment.groupConsentToggle.isChecked
                val id = fragment.groupId
                fragment.updateSubGroupConsent(id, toggle1)
            }

            4 -> {
                val purposeId = fragment.groupId
                val isChecked = fragment.groupConsentToggleNonIab.isChecked
                val toggle = fragment.groupConsentToggleNonIab
                fragment.updateConsent(purposeId, isChecked, toggle)
                val toggle1 = fragment.groupConsentToggleNonIab.isChecked
                val id = fragment.groupId
                fragment.updateSubGroupConsent(id, toggle1)
            }

            else -> {
                // Kinds 5 and above, and negative kinds, land here. It repeats kind 2's steps on
                // groupLegIntToggle, with no setToggleEnabled call and no catch.
                val id = fragment.groupId
                val isChecked = fragment.groupLegIntToggle.isChecked
                val toggle = fragment.groupLegIntToggle
                fragment.sdk?.updatePurposeLegitInterest(id, isChecked)
                val evt = UiEvent(11, 1)
                evt.purposeId = id
                evt.consentStatus = if (isChecked) 1 else 0
                if (fragment.eventLogger != null) {
                    AccessibilityUtils.sendEvent(evt, fragment.eventCallback)
                }
                fragment.updateLegitIntToggle(toggle, isChecked)
            }
        }
    }
}
