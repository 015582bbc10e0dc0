// Stand-in for the consent SDK's core (README, "Stand-ins"): the vendor list of the preference centre;
// a vendor's name opens its details.
package com.lansano.otpublishers.headless.UI.fragment

import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import android.os.Bundle
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment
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

    /** A vendor's details (VendorDetailFragment), which report to the list's UI listener. */
    override val hasDetails = true
    override fun details(sdk: OTPublishersHeadlessSDK, row: Row) = VendorDetailFragment().also {
        it.arguments = Bundle().apply { putString("vendorId", row.id) }
        it.headlessSdk = sdk
        it.eventHelper = eventHandler
        it.otConfiguration = otConfiguration
        it.viewModel = VendorDetailViewModelHolder(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(eventHandler: UiEventListener?, configuration: OTConfiguration?) =
            TvPurposesFragment().also { it.eventHandler = eventHandler; it.otConfiguration = configuration }
    }
}
