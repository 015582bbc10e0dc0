// Stand-in for the consent SDK's core (README, "Stand-ins"): the rows of the TV vendor list's
// Google vendors (VendorRowsAdapter).
package com.lansano.otpublishers.headless.UI.TVUI.adapter

import androidx.fragment.app.FragmentActivity
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.uiutils.OTVendorUtils
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvVendorListFragment

class GoogleVendorAdapter(
    otVendorUtils: OTVendorUtils,
    fragment: TvVendorListFragment,
    sdk: OTPublishersHeadlessSDK,
    activity: FragmentActivity
) : VendorRowsAdapter("google", otVendorUtils, fragment, sdk, activity)
