// Stand-in for the consent SDK's core (README, "Stand-ins"): the consent screens' view helpers
// (text alignment, formatted text, the sheet's layout, events to the UI listener).
package accessibility

import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class AccessibilityUtils {
    companion object {
        /** "left", "center", "right" as a view's text alignment; anything else none. */
        @JvmStatic
        fun getTextAlignment(align: String?): Int? = when (align?.lowercase()) {
            "left" -> View.TEXT_ALIGNMENT_TEXT_START
            "center" -> View.TEXT_ALIGNMENT_CENTER
            "right" -> View.TEXT_ALIGNMENT_TEXT_END
            else -> null
        }

        @JvmStatic
        fun prepareTheme(context: Context, theme: String?) {}

        /** The text, which may hold HTML markup. */
        @JvmStatic
        fun setFormattedText(context: Context, textView: TextView, text: String?) {
            textView.text = Html.fromHtml(text.orEmpty(), Html.FROM_HTML_MODE_LEGACY)
        }

        /** The sheet opens fully expanded. */
        @JvmStatic
        fun adjustDialogLayout(activity: Activity?, dialog: BottomSheetDialog?) {
            dialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
