// Stand-in for the consent SDK's core (README, "Stand-ins"): hands what the consent screens report
// (UiEvent) to the OTEventListener that the host app registered.
package com.lansano.otpublishers.headless.Internal.Event

import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import events.UiEvent

class UiEventListener {
    fun onEvent(event: UiEvent) = sendEvent(event)

    fun sendEvent(event: UiEvent) {
        val listener = OTPublishersHeadlessSDK.eventListener ?: return
        val id = event.purposeId.orEmpty()
        when (event.type) {
            2 -> listener.onHideBanner()
            3 -> listener.onBannerClickedAcceptAll()
            4 -> listener.onBannerClickedRejectAll()
            6 -> listener.onHidePreferenceCenter()
            7 -> listener.onPreferenceCenterPurposeConsentChanged(id, event.consentStatus)
            8 -> listener.onPreferenceCenterAcceptAll()
            9 -> listener.onPreferenceCenterRejectAll()
            10 -> listener.onPreferenceCenterConfirmChoices()
            11 -> listener.onPreferenceCenterPurposeLegitimateInterestChanged(id, event.consentStatus)
            12 -> listener.onShowVendorList()
            15 -> listener.onVendorListVendorConsentChanged(id, event.consentStatus)
            16 -> listener.onVendorListVendorLegitimateInterestChanged(id, event.consentStatus)
        }
    }
}
