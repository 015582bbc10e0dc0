// Stand-in for the consent SDK's core (README, "Stand-ins"): the consent data that the TV vendor list
// styles itself from: the preference centre's texts and styles, parsed as the phone preference
// centre parses them (UiDataParser), and the data with the vendor list's page (vendorListUIData).
package cmpdata

import android.content.Context
import accessibility.AccessibilityUtils
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.UiDataParser
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CmpDataModel
import org.json.JSONObject

object CmpDataUtils {
    /**
     * The preference centre's texts and styles, as the TV reads them with no CMP data (the focus colours and
     * the filter's texts with them); null before the consent data is fetched.
     */
    @JvmStatic
    fun getCmpUiData(context: Context): CmpDataModel? {
        val data = getVendorListUiJson(context) ?: return null
        return UiDataParser(AccessibilityUtils.getPcGroupCount(context, null), context, 1).parsePcResponseData(data, false)
    }

    /** The stored preference centre data (with the vendor list's page); null before it is fetched. */
    @JvmStatic
    fun getVendorListUiJson(context: Context): JSONObject? =
        context.getSharedPreferences(OTPublishersHeadlessSDK.PREFERENCES, Context.MODE_PRIVATE).getString("OT_CMP_PC_DATA", null)
            ?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) }
}
