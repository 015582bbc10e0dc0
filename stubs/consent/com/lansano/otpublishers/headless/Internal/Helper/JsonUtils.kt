// Stand-in for the consent SDK's core (README, "Stand-ins"): small helpers of the consent screens.
package com.lansano.otpublishers.headless.Internal.Helper

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import com.lansano.otpublishers.headless.UI.UIProperty.ConsentUiProperty
import androidx.fragment.app.Fragment
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.UIProperty.BottomSheetProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterProperty
import androidx.fragment.app.FragmentActivity
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    @JvmStatic
    fun isNullOrEmpty(json: JSONObject?): Boolean = json == null || json.length() == 0

    @JvmStatic
    fun isPreferenceCenterDataEmpty(json: JSONObject?): Boolean = isNullOrEmpty(json)

    /** The consent data is there to show the screen with. */
    @JvmStatic
    fun canRender(context: Context?, tag: String): Boolean =
        context?.getSharedPreferences(OTPublishersHeadlessSDK.PREFERENCES, Context.MODE_PRIVATE)?.contains("OT_CMP_PC_DATA") == true

    /** The host app sets no styles of its own: the data's. */
    @JvmStatic
    fun mergeUiProperties(appProperty: PreferenceCenterProperty?, property: PreferenceCenterProperty, linkStyle: BottomSheetProperty?) = appProperty ?: property

    /** The host app sets no styles of its own: the data's. */
    @JvmStatic
    fun mergeProperties(appProperty: ConsentUiProperty?, property: ConsentUiProperty, linkStyle: BottomSheetProperty?) = appProperty ?: property

    @JvmStatic
    fun isJsonEmpty(json: JSONObject?): Boolean = isNullOrEmpty(json)

    /** A consent screen's flag that the host app set (none here). */
    @JvmStatic
    fun isEnabled(context: Context?, key: String): Boolean =
        context?.getSharedPreferences(OTPublishersHeadlessSDK.PREFERENCES, Context.MODE_PRIVATE)?.getBoolean(key, false) == true

    /** A screen reader runs: the toggles then name what they are about. */
    @JvmStatic
    fun isDataAvailable(context: Context): Boolean =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isTouchExplorationEnabled

    /** The toggle's spoken label names the vendor. */
    @JvmStatic
    fun inflateIntoLayout(context: Context, name: String, layout: ViewGroup, id: Int) {
        val toggle = layout.findViewById<View>(id)
        toggle.contentDescription = listOfNotNull(toggle.contentDescription, name).joinToString(" ")
    }

    @JvmStatic
    fun initEventListener(fragment: Fragment, activity: FragmentActivity?, tag: String) = trackFragment(fragment, activity, tag)

    @JvmStatic
    fun registerFragment(fragment: Fragment, activity: FragmentActivity?, tag: String) = trackFragment(fragment, activity, tag)

    @JvmStatic
    fun setViewBackgroundColor(view: View, color: String?) {
        if (!color.isNullOrEmpty()) view.setBackgroundColor(Color.parseColor(color))
    }

    /** A screen's feature that the consent data turns on: every one, once the data is there. */
    @JvmStatic
    fun isFeatureEnabled(context: Context?, tag: String): Boolean = canRender(context, tag)

    @JvmStatic
    fun setLineBreakColor(view: View, color: String?) = setViewBackgroundColor(view, color)

    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isEnabled

    /** The spoken label of the layout's view with that id. */
    @JvmStatic
    fun applyAccessibilityLabel(context: Context, label: String?, layout: View, id: Int) {
        layout.findViewById<View>(id)?.contentDescription = label
    }

    @JvmStatic
    fun trackFragment(fragment: Fragment, activity: FragmentActivity?, tag: String) = OTLogger.log(3, tag, "shown on $activity")

    @JvmStatic
    fun isEmptyArray(json: JSONArray?): Boolean = json == null || json.length() == 0
}
