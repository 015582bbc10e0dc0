/*
 * Extra-small text whose base size and font come from AppStyle in init. After that, setResource
 * always sets the text and colour, but changes the size and font only when they are given.
 */
package com.valbeto.screambox.component.CustomTextViewComponent

import fonts.FontLoader.loadFont
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet

/**
 * Tablets get 18 sp and phones 12 sp, in Open Sans Regular.
 */
class CustomXSmallTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {
        textSize = if (checkTablet(context)) AppStyle.exSmallTabTextSize else AppStyle.exSmallTextSize
        typeface = loadFont(AppStyle.openSansRegular, context)
    }

    /**
     * txtColor is a colour string such as "#FFFFFF"; txtSize is in sp (Int or Float), and a null
     * txtSize keeps the current size and a null txtFont the current font.
     */
    fun setResource(
        txt: String,
        txtColor: String = "#FFFFFF",
        txtSize: Number? = null,
        txtFont: Int? = null
    ) {
        text = txt
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as an
        // unknown colour name.
        setTextColor(Color.parseColor(txtColor))
        // An Int of 12 becomes 12f, which the setter reads as sp.
        txtSize?.let { textSize = it.toFloat() }
        txtFont?.let { typeface = loadFont(it, context) }
    }
}
