// Stand-in for the consent SDK's core (README, "Stand-ins"): builds a button's, a text's or a link
// text's style from its JSON in the consent data, in a theme mode (11: dark).
package propertyparser

import accessibility.AccessibilityUtils
import colorutils.CmpStorageUtils
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import org.json.JSONObject
import textproperty.ColorValuePair

object PropertyParser {
    @JvmStatic
    fun parseButton(json: JSONObject, themeMode: Int): ButtonProperty = ButtonProperty().apply {
        show = "true"
        text = json.optString("text")
        backgroundColor = CmpStorageUtils.getColor(themeMode, json.optString("color"), json.optString("colorDark"))
        textColor = CmpStorageUtils.getColor(themeMode, json.optString("textColor"), json.optString("textColorDark"))
        borderRadius = json.optString("borderRadius")
        fontProperty.value = json.optString("fontSize")
    }

    @JvmStatic
    fun parseText(json: JSONObject, themeMode: Int): ColorValuePair = ColorValuePair().apply {
        show = "true"
        text = json.optString("text")
        textColor = CmpStorageUtils.getColor(themeMode, json.optString("textColor"), json.optString("textColorDark"))
        textAlignment = AccessibilityUtils.getTextAlignment(json.optString("textAlign"))
        fontProperty.value = json.optString("fontSize")
    }

    /** As parseText; with showText the link's text shows. */
    @JvmStatic
    fun parseLinkText(json: JSONObject, themeMode: Int, showText: Boolean, fallback: String?): ColorValuePair =
        parseText(json, themeMode).apply { if (!showText) visibility = android.view.View.GONE }
}
