// Stand-in for the consent SDK's core (README, "Stand-ins"): the helpers that the consent UI calls
// under these names (the flow, a group's data, a text's typeface, an error log).
package com.bumptech.glide

import android.graphics.Typeface
import android.widget.TextView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CategoryData
import org.json.JSONObject

object e_2 {
    /** The consent flow that the app runs (not the OTT one). */
    @JvmField
    var a_3 = true
}

object d_2 {
    /** A purpose group's data, from its JSON in the consent data. */
    @JvmStatic
    fun c(group: JSONObject): CategoryData = CategoryData().apply {
        purposeId = group.optString("groupId")
        type = group.optString("type")
        groupTypeName = group.optString("type")
        hasConsentOptOut = group.optBoolean("hasConsentOptOut")
        hasLegIntOptOut = group.optBoolean("hasLegIntOptOut")
        showLegIntText = group.optBoolean("hasLegIntOptOut")
        alwaysActive = group.optString("status").startsWith("always")
    }
}

object c_2 {
    @JvmStatic
    fun g(textView: TextView, typeface: Typeface) { textView.typeface = typeface }

    @JvmStatic
    fun h(e: Throwable, message: String, tag: String) = OTLogger.log(6, tag, message + e.message)
}
