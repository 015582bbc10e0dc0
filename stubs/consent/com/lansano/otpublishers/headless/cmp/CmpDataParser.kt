// Stand-in for the consent SDK's core (README, "Stand-ins"): the parser of the TV vendor list's page
// (vendorListUIData.general of the consent data): its title, colours and back button.
package com.lansano.otpublishers.headless.cmp

import android.content.Context
import colorutils.CmpStorageUtils
import com.lansano.otpublishers.headless.UI.UIProperty.PcUiData
import org.json.JSONObject

class CmpDataParser(val themeMode: Int, val context: Context, kind: Int) {
    /** The page's style from the data; [vendorData] (the vendors' own data) and [isGoogle] add nothing to it here. */
    fun parseVendorListUi(json: JSONObject, vendorData: JSONObject, isGoogle: Boolean): PcUiData = PcUiData().apply {
        val general = json.optJSONObject("vendorListUIData")?.optJSONObject("general") ?: return@apply
        pageHeaderTitle = general.optString("pageHeaderTitle")
        iabVendorsTitle = general.optString("iabVendorsTitle").takeIf { it.isNotEmpty() }
        googleVendorsTitle = general.optString("googleVendorsTitle").takeIf { it.isNotEmpty() }
        backgroundColor = CmpStorageUtils.getColor(themeMode, general.optString("backgroundColor"), general.optString("backgroundColorDark"))
        toggleActiveColor = CmpStorageUtils.getColor(themeMode, general.optString("toggleActiveColor"), general.optString("toggleActiveColorDark"))
        toggleInactiveColor = CmpStorageUtils.getColor(themeMode, general.optString("toggleInactiveColor"), general.optString("toggleInactiveColorDark"))
        general.optJSONObject("buttons")?.optJSONObject("backButton")?.let { backButton = UiDataParser(themeMode, context, 0).parseBackButton(it) }
    }
}
