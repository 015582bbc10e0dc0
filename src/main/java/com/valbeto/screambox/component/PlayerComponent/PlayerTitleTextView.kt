/*
 * A player title text view whose init sets its size by a tablet check and loads a medium font, and
 * whose setResource later replaces the text, color and font in one call.
 */
package com.valbeto.screambox.component.PlayerComponent

import androidx.core.content.ContextCompat
import fonts.FontLoader
import android.content.Context
import android.util.AttributeSet
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomTextViewClass
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet

class PlayerTitleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {
        // Set text size based on device type
        textSize = if (context.checkTablet()) 24f else 18f
        // Set font
        typeface = FontLoader.loadFont(AppStyle.openSansMedium, context)
    }

    /**
     * txtColor is a color resource id; omitting txtFont falls back to R.font.open_sans, which
     * replaces the medium font set at construction.
     */
    fun setResource(txt: String, txtColor: Int, txtFont: Int = R.font.open_sans) {
        // Set text
        text = txt
        // Set text color
        setTextColor(ContextCompat.getColor(context, txtColor))
        typeface = FontLoader.loadFont(txtFont, context)
    }
}
