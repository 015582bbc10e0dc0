/*
 * Small body text whose size and font are set in init from AppStyle, with the tablet size chosen
 * by checkTablet. Callers then restyle it per call through setResource, or fill it with rendered
 * HTML through htmlFormatText.
 */
package com.valbeto.screambox.component.CustomTextViewComponent

import androidx.core.content.ContextCompat.getColor
import fonts.FontLoader.loadFont
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet

/**
 * Tablets get 18 sp and phones 14 sp, in Open Sans Regular.
 */
class CustomSmallTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {
        textSize = if (checkTablet(context)) AppStyle.smallTabTextSize else AppStyle.smallTextSize
        typeface = loadFont(AppStyle.openSansRegular, context)
    }

    /**
     * txtColor is a color resource id and txtFont a font resource id; a null txtSize keeps the
     * size set in init.
     */
    fun setResource(
        txt: String?,
        txtColor: Int = R.color.white,
        txtFont: Int = AppStyle.openSansRegular,
        txtSize: Float? = null
    ) {
        text = txt
        setTextColor(getColor(context, txtColor))
        // The font is always replaced, so a call that leaves out txtFont resets it to Open Sans
        // Regular rather than keeping an earlier font.
        typeface = loadFont(txtFont, context)
        txtSize?.let { textSize = it }
    }

    /**
     * Shows the given HTML as styled text (compact mode: single breaks between blocks); no text
     * shows an empty view.
     */
    fun htmlFormatText(textContent: String?) {
        // A null input is turned into an empty string first, which leaves the view showing no
        // text.
        text = Html.fromHtml(textContent ?: "", Html.FROM_HTML_MODE_COMPACT)
    }
}
