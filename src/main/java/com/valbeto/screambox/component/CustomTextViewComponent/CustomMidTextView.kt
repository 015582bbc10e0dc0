/*
 * A medium text view, 24sp on tablets and 18sp otherwise, in Open Sans Medium, whose setResource
 * replaces text, color and font.
 */
package com.valbeto.screambox.component.CustomTextViewComponent

import androidx.core.content.ContextCompat.getColor
import fonts.FontLoader.loadFont
import android.content.Context
import android.util.AttributeSet
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet

class CustomMidTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {
        val isTablet = context.checkTablet()
        textSize = if (isTablet) 24f else 18f
        // Set font family to Open Sans Medium
        typeface = loadFont( AppStyle.openSansMedium, context)
    }

    /**
     * The default font here is R.font.open_sans, unlike the constructor's Open Sans Medium, so a
     * call without txtFont changes the font. txtColor must be a color resource id, not a color
     * value.
     */
    fun setResource(txt : String, txtColor : Int, txtFont:Int=R.font.open_sans){
        text= txt
        setTextColor(getColor(context, txtColor))
        typeface= loadFont( txtFont, context)
    }

}
