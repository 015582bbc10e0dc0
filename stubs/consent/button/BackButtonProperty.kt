// Stand-in for the consent SDK's core (README, "Stand-ins"): a back or close icon of the consent
// screens: its colour, its spoken label and whether it shows.
package button

import android.view.View

class BackButtonProperty(kind: Int) {
    fun getText(): String = contentDescription.orEmpty()
    var color: String? = null
    var contentDescription: String? = null
    var visibility: Int = View.VISIBLE
    val action: String? get() = contentDescription

    fun getLabel(): String? = contentDescription
    fun contentDescription(): String? = contentDescription
    fun text(): String? = contentDescription
    val focusTextColor: String? get() = color
}
