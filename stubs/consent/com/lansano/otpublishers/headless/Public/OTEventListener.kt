// Stand-in for the consent SDK's core (README, "Stand-ins"): the listener a host app registers with
// OTPublishersHeadlessSDK.addEventListener; the screens' reports reach it through the SDK.
package com.lansano.otpublishers.headless.Public

import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.Public.Response.OTResponse

abstract class OTEventListener {
    abstract fun allSDKViewsDismissed(cdkType: String?)
    abstract fun onBannerClickedAcceptAll()
    abstract fun onBannerClickedRejectAll()
    abstract fun onHideBanner()
    abstract fun onHidePreferenceCenter()
    abstract fun onHideVendorList()
    abstract fun onPreferenceCenterAcceptAll()
    abstract fun onPreferenceCenterConfirmChoices()
    abstract fun onPreferenceCenterPurposeConsentChanged(purposeId: String, consentStatus: Int)
    abstract fun onPreferenceCenterPurposeLegitimateInterestChanged(purposeId: String, legitInterest: Int)
    abstract fun onPreferenceCenterRejectAll()
    abstract fun onSdkListSdkConsentChanged(sdkId: String, consentStatus: Int)
    abstract fun onShowBanner(reason: OTUIDisplayReason?)
    abstract fun onShowPreferenceCenter(reason: OTUIDisplayReason?)
    abstract fun onShowVendorList()
    abstract fun onVendorConfirmChoices()
    abstract fun onVendorListVendorConsentChanged(vendorId: String, consentStatus: Int)
    abstract fun onVendorListVendorLegitimateInterestChanged(vendorId: String, legitInterest: Int)
}

/** Told once startSDK has fetched (or failed to fetch) the domain's consent data. */
interface OTCallback {
    fun onSuccess(response: OTResponse)
    fun onFailure(response: OTResponse)
}
