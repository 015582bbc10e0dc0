// Stand-in for the consent SDK's core (README, "Stand-ins"): the consent screens' view helpers
// (text alignment, formatted text, the sheet's layout, events to the UI listener).
package accessibility

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.Context
import android.text.Html
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import events.UiEvent
import org.json.JSONArray
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class AccessibilityUtils {
    fun getAccessibilityManager(context: Context): android.view.accessibility.AccessibilityManager? = Companion.getAccessibilityManager(context)

    companion object {
        /** The purpose groups that the vendor list's filter offers: every group and sub-group of the data. */
        @JvmStatic
        fun extractFilterGroups(groups: JSONArray): JSONArray = JSONArray().apply {
            for (i in 0 until groups.length()) {
                val group = groups.optJSONObject(i) ?: continue
                put(group)
                val children = group.optJSONArray("children") ?: continue
                for (j in 0 until children.length()) children.optJSONObject(j)?.let { put(it) }
            }
        }

        /** "left", "center" or "right"; anything else none. */
        @JvmStatic
        fun getTextAlignment(align: String?): String? = align?.lowercase()?.takeIf { it in listOf("left", "center", "right") }

        /** The view of a layout, inflated in the app's theme. */
        @JvmStatic
        fun inflateView(context: Context, inflater: LayoutInflater, container: ViewGroup?, layout: Int): View? =
            inflater.inflate(layout, container, false)

        /** How many purpose groups the preference centre lists. */
        @JvmStatic
        fun getPcGroupCount(context: Context, configuration: OTConfiguration?): Int =
            JSONArray(context.getSharedPreferences(OTPublishersHeadlessSDK.PREFERENCES, Context.MODE_PRIVATE).getString("OT_CMP_PC_GROUPS", "[]")).length()

        /** The screen's height (or width) in pixels. */
        @JvmStatic
        fun getDeviceDimension(activity: Activity, height: Boolean): Int =
            activity.resources.displayMetrics.let { if (height) it.heightPixels else it.widthPixels }

        @JvmStatic
        fun sendEvent(event: UiEvent, listener: UiEventListener?) {
            listener?.sendEvent(event)
        }

        @JvmStatic
        fun applyText(context: Context, textView: TextView, text: String?) = setFormattedText(context, textView, text)

        @JvmStatic
        fun setHtmlText(context: Context, textView: TextView, text: String?) = setFormattedText(context, textView, text)

        @JvmStatic
        fun applyAccessibility(textView: TextView, align: String?) = applyTextAlignment(textView, align)

        /** A switch's spoken state ("on" or "off" text of the data), and its thumb in the given colour. */
        @JvmStatic
        fun setToggleDescription(context: Context, toggle: SwitchCompat, thumbColor: String?, description: String?) {
            if (description != null) ViewCompat.setStateDescription(toggle, description)
            if (!thumbColor.isNullOrEmpty()) toggle.thumbDrawable?.setTint(Color.parseColor(thumbColor))
        }

        @JvmStatic
        fun applyTextAlignment(textView: TextView, align: String?) {
            textView.textAlignment = when (align) {
                "center" -> View.TEXT_ALIGNMENT_CENTER
                "right" -> View.TEXT_ALIGNMENT_TEXT_END
                else -> View.TEXT_ALIGNMENT_TEXT_START
            }
        }

        @JvmStatic
        fun applyTextFont(textView: TextView, font: FontProperty, configuration: OTConfiguration?) {
            textView.setTypeface(textView.typeface, font.fontStyle)
        }

        @JvmStatic
        fun applyButtonFont(button: TextView, font: FontProperty, configuration: OTConfiguration?) = applyTextFont(button, font, configuration)

        /** The button's colour, with its border and corner radius when given. */
        @JvmStatic
        fun applyButtonStyle(context: Context, button: View, property: ButtonProperty, backgroundColor: String?, borderColor: String?) {
            if (backgroundColor.isNullOrEmpty()) return
            button.background = GradientDrawable().apply {
                setColor(Color.parseColor(backgroundColor))
                cornerRadius = (property.borderRadius?.toFloatOrNull() ?: 0f) * context.resources.displayMetrics.density
                if (!borderColor.isNullOrEmpty()) setStroke(1, Color.parseColor(borderColor))
            }
        }

        @JvmStatic
        fun applyDividerStyle(divider: View) {}

        @JvmStatic
        fun applyFooterStyle(footer: View, context: Context) {}

        @JvmStatic
        fun updateDialogLayout(activity: Activity?, dialog: BottomSheetDialog?) = adjustDialogLayout(activity, dialog)

        @JvmStatic
        fun prepareTheme(context: Context, theme: String?) {}

        /** The text, which may hold HTML markup. */
        @JvmStatic
        fun setFormattedText(context: Context, textView: TextView, text: String?) {
            textView.text = Html.fromHtml(text.orEmpty(), Html.FROM_HTML_MODE_LEGACY)
        }

        @JvmStatic
        fun updateBottomSheetLayout(activity: Activity?, dialog: BottomSheetDialog?) = adjustDialogLayout(activity, dialog)

        @JvmStatic
        fun applyDialogSettings(activity: Activity?, dialog: BottomSheetDialog?) = adjustDialogLayout(activity, dialog)

        /** The data's dark colours (theme mode 11) in the device's night mode. */
        @JvmStatic
        fun getThemeMode(context: Context, configuration: OTConfiguration?): Int =
            if (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) 11 else 0

        @JvmStatic
        fun setAccessibleLabel(view: View, label: String?) {
            if (!label.isNullOrEmpty()) view.contentDescription = label
        }

        /** A toggle's spoken state: its label and its on or off text. */
        @JvmStatic
        fun updateToggleState(context: Context, toggle: View, label: String?, state: String?) =
            ViewCompat.setStateDescription(toggle, listOfNotNull(label, state).joinToString(" ").ifEmpty { null })

        @JvmStatic
        fun applyToggleStyle(context: Context, toggle: View, label: String?, state: String?) = updateToggleState(context, toggle, label, state)

        /** The sheet opens fully expanded. */
        @JvmStatic
        fun adjustDialogLayout(activity: Activity?, dialog: BottomSheetDialog?) {
            dialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        @JvmStatic
        fun isAccessibilityEnabled(context: Context): Boolean = accessibilityManager(context).isEnabled

        /** A running screen reader (touch exploration). */
        @JvmStatic
        fun isTalkBackEnabled(context: Context): Boolean = accessibilityManager(context).isTouchExplorationEnabled

        /** The first accessibility service that runs, or none. */
        @JvmStatic
        fun getAccessibilityService(context: Context): AccessibilityServiceInfo? =
            accessibilityManager(context).getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK).firstOrNull()

        /** The filter icon's spoken label, with the "selected" word when a filter is set. */
        @JvmStatic
        fun buildFilterDescription(description: String, selectedLabel: String, talkBack: Boolean, focused: Boolean, selected: Boolean): String =
            if (selected) "$description, $selectedLabel" else description

        /**
         * An alphabet button's spoken label: the data's pattern ("Filter <X> through <Y>") with the
         * range's first and last letters ("A_F" or "A-F"), and the "selected" word when it is set.
         */
        @JvmStatic
        fun buildAlphabetDescription(
            pattern: String, range: String, talkBack: Boolean, focused: Boolean, selected: Boolean, selectedLabel: String
        ): String {
            val letters = range.filter { it.isLetter() }
            val label = if (letters.isEmpty()) range else pattern.replace("<X>", letters.first().toString()).replace("<Y>", letters.last().toString())
            return if (selected) "$label, $selectedLabel" else label
        }

        @JvmStatic
        fun setAccessibleText(context: Context, textView: TextView, text: String?) {
            textView.text = text
        }

        /** The accessibility manager while accessibility (a screen reader) is on, else none. */
        fun getAccessibilityManager(context: Context): android.view.accessibility.AccessibilityManager? =
            accessibilityManager(context).takeIf { it.isEnabled }

        /** Has a screen reader speak the text. */
        @JvmStatic
        fun announceText(context: Context, text: String) {
            getAccessibilityManager(context)?.sendAccessibilityEvent(
                android.view.accessibility.AccessibilityEvent.obtain(android.view.accessibility.AccessibilityEvent.TYPE_ANNOUNCEMENT).apply { this.text.add(text) })
        }

        private fun accessibilityManager(context: Context) =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as android.view.accessibility.AccessibilityManager
    }
}
