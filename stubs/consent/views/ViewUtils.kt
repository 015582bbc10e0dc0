// Stand-in for the consent SDK's core (README, "Stand-ins"): view helpers of the consent screens.
package views

import android.view.View
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat

object ViewUtils {
    @JvmStatic
    fun setAllCaps(textView: TextView, allCaps: Boolean) = textView.setAllCaps(allCaps)

    @JvmStatic
    fun setAccessibilityDelegate(view: View, delegate: AccessibilityDelegateCompat) = ViewCompat.setAccessibilityDelegate(view, delegate)

    @JvmStatic
    fun setAccessibilityHeading(view: View, heading: Boolean) = ViewCompat.setAccessibilityHeading(view, heading)

    @JvmStatic
    fun setHeading(view: View, heading: Boolean) = setAccessibilityHeading(view, heading)

    /** A text that a screen reader reaches with the remote's keys. */
    @JvmStatic
    fun setTextFocusable(view: View, focusable: Boolean) {
        view.isFocusable = focusable
        view.isFocusableInTouchMode = focusable
    }
}
