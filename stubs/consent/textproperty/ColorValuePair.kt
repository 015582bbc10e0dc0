// Stand-in for the consent SDK's core (README, "Stand-ins"): the style of one text of the consent
// screens (its text, colour, alignment, font and whether it shows), as the data parser fills it.
package textproperty

import android.view.View
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty

class ColorValuePair {
    var text: String? = null
    var textColor: String? = null
    var show: String = "false"
    var visibility: Int = View.VISIBLE
    var textAlignment: String? = null
    var fontProperty = FontProperty(1)
    val type: Int get() = visibility
    var contentDescription: String? = null
    val color: String? get() = textColor
    val property: FontProperty get() = fontProperty
    val enabled: String get() = show
    val value: String? get() = text
}
