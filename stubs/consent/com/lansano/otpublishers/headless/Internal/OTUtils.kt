// Stand-in for the consent SDK's core (README, "Stand-ins"): small helpers of the consent screens.
package com.lansano.otpublishers.headless.Internal

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import org.json.JSONArray
import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

object OTUtils {
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty() || value == "null"

    @JvmStatic
    fun isEmptyValue(value: String?): Boolean = isNullOrEmpty(value)

    @JvmStatic
    fun isEmptyString(value: String?): Boolean = isNullOrEmpty(value)

    /** A date (with its time when withTime) in the device's format. */
    @JvmStatic
    fun formatDate(millis: Long, withTime: Boolean, zone: TimeZone): String =
        (if (withTime) DateFormat.getDateTimeInstance() else DateFormat.getDateInstance()).apply { timeZone = zone }.format(Date(millis))

    /** Opens a link in the browser. */
    @JvmStatic
    fun openUrl(context: Context, url: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    /** Right to left when the data asks for it. */
    @JvmStatic
    fun applyTheme(tag: String, view: View, useRTL: Boolean) {
        if (useRTL) view.layoutDirection = View.LAYOUT_DIRECTION_RTL
    }

    /** The "powered by" line shows when the data asks for it. */
    @JvmStatic
    fun applyPoweredByLogo(view: TextView, configuration: OTConfiguration?, property: PreferenceCenterProperty?) {
        view.visibility = if (property?.showOTLogo == true) View.VISIBLE else View.GONE
    }

    /** The logo stands at the start on a right-to-left layout. */
    @JvmStatic
    fun useStartAlignedLogo(context: Context): Boolean = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /** The ids of the groups (and their children) whose SDKs the SDK list shows. */
    @JvmStatic
    fun extractGroupIds(groups: JSONArray): ArrayList<String> = ArrayList(
        OTPublishersHeadlessSDK.objects(groups).flatMap { listOf(it) + OTPublishersHeadlessSDK.objects(it.optJSONArray("children") ?: JSONArray()) }
            .map { it.optString("groupId") })

    /** A television (the UI mode manager's television mode). */
    @JvmStatic
    fun isTvDevice(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    /** The screens take the host app's theme. */
    @JvmStatic
    fun useCustomTheme(context: Context): Boolean = false

    @JvmStatic
    fun isCustomThemeEnabled(context: Context): Boolean = useCustomTheme(context)

    /** What the host app set for the SDK's requests: nothing here. */
    @JvmStatic
    fun getSDKParams(context: Context): OTSdkParams = OTSdkParams()

    @JvmStatic
    fun useThemeOverlay(context: Context): Boolean = useCustomTheme(context)
}
