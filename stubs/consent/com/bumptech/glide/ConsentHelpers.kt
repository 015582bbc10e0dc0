// Stand-in for the consent SDK's core (README, "Stand-ins"): the helpers that the consent UI calls
// under these names (the flow, a group's data, a text's typeface, an error log).
package com.bumptech.glide

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.widget.ImageView
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import android.widget.TextView
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CategoryData
import com.lansano.otpublishers.headless.cmp.ui.datamodels.ConsentDataModel
import org.json.JSONObject

object e_2 {
    /** A system service, which must be there. */
    @JvmStatic
    fun c(context: Context, name: String, message: String): Any = context.getSystemService(name) ?: throw NullPointerException(message)
    /** The consent flow that the app runs (not the OTT one). */
    @JvmField
    var a_3 = true

    /** The data server's environment for a loader: none here, as startSDK has kept the data. */
    @JvmField
    var b: String? = null

    /** A screen waits for the consent data to load: never, as startSDK keeps it. */
    @JvmStatic
    fun C(context: Context): Boolean = false

    /** The data comes from the app, not the server: never. */
    @JvmStatic
    fun A(context: Context?): Boolean = false

    /** The stored purpose consent map. */
    @JvmStatic
    fun g(preferences: SharedPreferences, fallback: SharedPreferences): String? =
        preferences.getString(OTPublishersHeadlessSDK.CONSENT, null) ?: fallback.getString(OTPublishersHeadlessSDK.CONSENT, null)

    /** A lifespan in seconds, in days (months from 30 days on), with the vendor details' unit texts. */
    @JvmStatic
    fun e(seconds: Long, texts: ConsentDataModel): String {
        val days = seconds / 86400
        if (days < 30) return "$days ${if (days == 1L) texts.lifespanDayData else texts.lifespanDaysData}"
        val months = days / 30
        return "$months ${if (months == 1L) texts.lifespanMonthData else texts.lifespanMonthsData}"
    }

    /** The app that the requests are made for. */
    @JvmStatic
    fun F(context: Context): String = context.packageName
}

object f_2 {
    /** Logs the active profile id and gives the name prefix of its settings store. */
    @JvmStatic
    fun d(level: Int, label: String, profileId: String?, tag: String, prefix: String): StringBuilder {
        OTLogger.log(level, tag, label + profileId)
        return StringBuilder(prefix)
    }

    @JvmStatic
    fun g(message: String, e: Throwable, level: Int, tag: String) {
        OTLogger.log(level, tag, message + e.message)
    }
}

object d_2 {
    /** A flag of the data ("true"). */
    @JvmStatic
    fun m(flag: String?): Boolean = flag.toBoolean()

    /** The multi-profile flag of the OTT flow. */
    @JvmStatic
    fun l(preferences: SharedPreferences): Boolean = preferences.getBoolean("OT_ENABLE_MULTI_PROFILE", false)

    /** The accessibility manager. */
    @JvmStatic
    fun f(context: Context, owner: Context): Any? = context.getSystemService(Context.ACCESSIBILITY_SERVICE)

    /** The logo: a placeholder, as nothing is fetched here. */
    @JvmStatic
    fun g(placeholder: Int, view: ImageView, url: String?, logoUrl: String?, screen: String) = view.setImageResource(placeholder)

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
        showIabIllustration = (group.optJSONArray("iabIllustrations")?.length() ?: 0) > 0
        hasFooterLinks = (group.optJSONArray("sdks")?.length() ?: 0) > 0
        hasChildren = (group.optJSONArray("children")?.length() ?: 0) > 0
    }
}

object c_2 {
    @JvmStatic
    fun g(textView: TextView, typeface: Typeface) { textView.typeface = typeface }

    /** The text view's typeface in the given style. */
    @JvmStatic
    fun g(textView: TextView, style: Int) = textView.setTypeface(textView.typeface, style)

    @JvmStatic
    fun h(e: Throwable, message: String, tag: String) = OTLogger.log(6, tag, message + e.message)
}
