// Stand-in for the consent SDK's core (README, "Stand-ins"): the rows of the TV vendor list's IAB
// vendors (VendorRowsAdapter), narrowed to the vendors of the chosen purposes while the purpose
// filter is on.
package com.lansano.otpublishers.headless.UI.TVUI.adapter

import androidx.fragment.app.FragmentActivity
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvVendorListFragment
import org.json.JSONObject

class IabVendorAdapter(
    otVendorUtils: OTVendorUtils,
    fragment: TvVendorListFragment,
    sdk: OTPublishersHeadlessSDK,
    var hasActiveFilters: Boolean,
    var filterMap: HashMap<String, String>?,
    activity: FragmentActivity
) : VendorRowsAdapter("iab", otVendorUtils, fragment, sdk, activity) {
    override fun vendors(): JSONObject {
        val vendors = super.vendors()
        val filters = filterMap
        return if (hasActiveFilters && filters != null) otVendorUtils?.getVendorsByPurpose(filters, vendors) ?: vendors else vendors
    }
}
