// Stand-in for the consent SDK's core (README, "Stand-ins"): what a host app may set for the SDK's
// requests (country, region, the profile sync and the universal consent purposes flow).
package com.lansano.otpublishers.headless.Public.DataModel

class OTSdkParams {
    var countryCode: String? = null
    var regionCode: String? = null
    var profileSyncParams: OTProfileSyncParams? = null
    var ucPurposeFlowEnabled: String? = null

    fun getOTCountryCode(): String? = countryCode
    fun getOTRegionCode(): String? = regionCode
    fun getOtProfileSyncParams(): OTProfileSyncParams? = profileSyncParams
    fun getUCPurposeFlowEnabled(): String? = ucPurposeFlowEnabled
}

/** The consent profile that the requests sync with. */
class OTProfileSyncParams {
    var syncProfile: String? = null
    var syncProfileAuth: String? = null
    var identifier: String? = null
    var identifierType: String? = null
}
