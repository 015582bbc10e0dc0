/*
 * Subclasses OTEventListener and gives every callback shown an empty body, so banner, preference
 * center, vendor list and SDK list events are received and dropped. No state is kept and no call
 * order matters.
 */
package com.valbeto.screambox.view.activity

import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

class OneTrustEventListener : OTEventListener() {
    override fun allSDKViewsDismissed(cdkType: String?) {

    }

    override fun onBannerClickedAcceptAll() {

    }

    override fun onBannerClickedRejectAll() {

    }

    override fun onHideBanner() {

    }

    override fun onHidePreferenceCenter() {

    }

    override fun onHideVendorList() {

    }

    override fun onPreferenceCenterAcceptAll() {

    }

    override fun onPreferenceCenterConfirmChoices() {

    }

    /**
     * The Int status and purpose id are never read, so any value, including negative ones, has no
     * effect.
     */
    override fun onPreferenceCenterPurposeConsentChanged(
        purposeId: String,
        consentStatus: Int
    ) {

    }

    override fun onPreferenceCenterPurposeLegitimateInterestChanged(
        purposeId: String,
        legitInterest: Int
    ) {

    }

    override fun onPreferenceCenterRejectAll() {

    }

    override fun onSdkListSdkConsentChanged(
        sdkId: String,
        consentStatus: Int
    ) {

    }

    /**
     * The reason parameter is nullable, but it is never read, so null is harmless here.
     */
    override fun onShowBanner(reason: OTUIDisplayReason?) {

    }

    override fun onShowPreferenceCenter(reason: OTUIDisplayReason?) {

    }

    override fun onShowVendorList() {

    }

    override fun onVendorConfirmChoices() {

    }

    override fun onVendorListVendorConsentChanged(
        vendorId: String,
        consentStatus: Int
    ) {

    }

    override fun onVendorListVendorLegitimateInterestChanged(
        vendorId: String,
        legitInterest: Int
    ) {

    }
}
