// Stand-in for the consent SDK's core (README, "Stand-ins"): the parser of the TV vendor list's page,
// which hands on to the data parser's vendor list page (UiDataParser.parseVendorListPageProperty): its
// title, lists' names, colours, filter icon, filter title and buttons.
package com.lansano.otpublishers.headless.cmp

import android.content.Context
import com.lansano.otpublishers.headless.UI.UIProperty.PcUiData
import org.json.JSONObject

class CmpDataParser(val themeMode: Int, val context: Context, kind: Int) {
    /**
     * The page's style and texts from the data (the preference centre's data, which holds the vendor list's
     * page too), as the TV reads them with no CMP data; [vendorData] (the vendors' own data) and [isGoogle]
     * add nothing to it here.
     */
    fun parseVendorListUi(json: JSONObject, vendorData: JSONObject, isGoogle: Boolean): PcUiData =
        UiDataParser(themeMode, context, 0).parseVendorListPageProperty(json, json, false)
}
