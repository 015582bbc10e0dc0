/*
 * Runs focus work for the preference center each time its lifecycle owner resumes, and ignores
 * every other event. Kind 0 picks the control to announce first and, after a one-second delay,
 * sends it a focused event. Any other kind asks the consent fragment to refresh its focus.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ResumeFocusObserver(
    private val fragment: PreferenceCenterFragment,
    private val kind: Int
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Nothing happens while consentFragment is null. Once it is set, consentJson
                    // and each view checked below must be non-null, or the !! throws.
                    fragment.consentFragment?.let { tvc ->
                        val isPartnersLink = tvc.consentJson!!.optBoolean("IS_PARTNERS_LINK")
                        
                        val focusTarget = if (isPartnersLink) {
                            tvc.partnersLinkView
                        } else {
                            // Visibility is checked in the order primary, secondary, tertiary.
                            // With primary gone and secondary visible, secondary gets the event.
                            // If none is visible, no event is sent.
                            when {
                                tvc.primaryView!!.visibility == View.VISIBLE -> tvc.primaryView
                                tvc.secondaryView!!.visibility == View.VISIBLE -> tvc.secondaryView
                                tvc.tertiaryView!!.visibility == View.VISIBLE -> tvc.tertiaryView
                                else -> null
                            }
                        }
                        
                        // Announce the first visible control once the screen has settled
                        focusTarget?.let { view ->
                            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
                            view.postDelayed({
                                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            }, 1000)
                        }
                    }
                }
            }
            else -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    // For this kind, consentFragment must be set by the time of resume, or the !!
                    // throws.
                    fragment.consentFragment!!.refreshFocus()
                }
            }
        }
    }
}
