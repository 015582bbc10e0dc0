// Stand-in for the consent SDK's core (README, "Stand-ins"): the colours of a menu (ui/config/ColorPair.java
// holds the same six as its kind 5, but stays out of the build).
package colors

class ColorPair(kind: Int) {
    /** A selected item's background. */
    val buttonColor: String? get() = activeColor
    var color: String? = null
    var textColor: String? = null
    var focusColor: String? = null
    var focusTextColor: String? = null
    var activeColor: String? = null
    var activeTextColor: String? = null
    val backgroundColor: String? get() = color
    val listBackgroundColor: String? get() = color
}
