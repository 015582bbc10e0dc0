// Stand-in for the consent SDK's core (README, "Stand-ins"): the SDK list of the preference centre.
package com.lansano.otpublishers.headless.UI.fragment

import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONArray

class SdkListFragment : ConsentListFragment() {
    override val title = "SDKs"

    override fun rows(sdk: OTPublishersHeadlessSDK) =
        OTPublishersHeadlessSDK.objects(JSONArray(sdk.preferences.getString("OT_CMP_SDKS", "[]")))
            .map { Row(it.optString("sdkId"), it.optString("name"), sdk.getSDKConsentStatus(it.optString("sdkId"))) }

    override fun onToggle(sdk: OTPublishersHeadlessSDK, row: Row, given: Boolean) {
        sdk.updateSDKConsentStatus(row.id, given)
        OTPublishersHeadlessSDK.eventListener?.onSdkListSdkConsentChanged(row.id, if (given) 1 else 0)
    }
}
