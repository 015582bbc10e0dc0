// Stand-in for the consent SDK's core (README, "Stand-ins"): builds a close button's and a link's
// style from their JSON in the consent data, in a theme mode (11: dark).
package parsing

import android.content.Context
import com.lansano.otpublishers.headless.UI.UIProperty.CloseButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.LinkProperty
import propertyparser.PropertyParser
import org.json.JSONObject

class UiParserHelper(val context: Context) {
    constructor(themeMode: Int, context: Context) : this(context)

    companion object {
        @JvmStatic
        fun parseCloseButton(json: JSONObject, themeMode: Int): CloseButtonProperty = CloseButtonProperty().apply {
            textButton = PropertyParser.parseButton(json, themeMode)
            textButton.showAsLink = json.optBoolean("showAsLink").toString()
            showAsLink = json.optBoolean("showAsLink")
        }

        @JvmStatic
        fun parseLink(json: JSONObject, themeMode: Int, showText: Boolean): LinkProperty = LinkProperty().apply {
            source = PropertyParser.parseLinkText(json, themeMode, showText, null)
            nodes = json.optString("url")
            values = "true"
        }
    }
}
