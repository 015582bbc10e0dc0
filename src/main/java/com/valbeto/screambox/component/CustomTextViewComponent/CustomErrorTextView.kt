/*
 * Styles text as an error message at 14sp in the red color resource and Open Sans Regular, applied
 * in init on top of CustomTextViewClass.
 */
package com.valbeto.screambox.component.CustomTextViewComponent

import fonts.FontLoader.loadFont
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppStyle

class CustomErrorTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {
        setTextColor(Color.RED)
        textSize = 14f
        // This color resource is the one that remains, since it is set after Color.RED.
        setTextColor(context.getColor(R.color.red))
        // Set font family to Open Sans Regular
        typeface = loadFont(AppStyle.openSansRegular, context)
    }

}
