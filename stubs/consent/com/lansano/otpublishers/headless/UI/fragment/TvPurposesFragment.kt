// Stand-in for the consent SDK's core (README, "Stand-ins"): the vendor list of the preference centre.
package com.lansano.otpublishers.headless.UI.fragment

import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject

class TvPurposesFragment : ConsentListFragment() {
    override val title = "Vendors"

    override fun rows(sdk: OTPublishersHeadlessSDK): List<Row> {
        val vendors = JSONObject(sdk.preferences.getString("OT_CMP_VENDORS", "{}"))
        return vendors.keys().asSequence().map { Row(it, vendors.getJSONObject(it).optString("name"), sdk.getVendorConsentLocal(it)) }.toList()
    }

    override fun onToggle(sdk: OTPublishersHeadlessSDK, row: Row, given: Boolean) {
        sdk.updateVendorConsent(row.id, given)
        OTPublishersHeadlessSDK.eventListener?.onVendorListVendorConsentChanged(row.id, if (given) 1 else 0)
    }

    companion object {
        @JvmStatic
        fun newInstance(eventHandler: UiEventListener?, configuration: OTConfiguration?) =
            TvPurposesFragment().also { it.eventHandler = eventHandler; it.otConfiguration = configuration }
    }
}
