/*
 * A header text view sized 28sp on tablets and 18sp elsewhere, in Open Sans Medium, fixed once in
 * init.
 */
package com.valbeto.screambox.component.CustomTextViewComponent

import fonts.FontLoader.loadFont
import android.content.Context
import android.util.AttributeSet
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet

class CustomHeaderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {
        // Checked only at construction, so the size does not follow a later configuration change
        // unless the view is recreated.
        val isTablet = context.checkTablet()
        textSize = if (isTablet) 28f else 18f
        // Set font family to Open Sans Medium
        typeface = loadFont(AppStyle.openSansMedium, context)
    }

}
