/*
 * A CustomButtonClass button that, at construction, gets a top-to-bottom gradient from
 * appColor_gradient to appColor with 15f corners. It also gets a text size of 24 on tablets or 18
 * otherwise, and the AppStyle.openSans typeface. setResource then sets the text, color and font
 * from resource ids.
 */
package com.valbeto.screambox.component.CustomButtonComponent

import androidx.core.content.ContextCompat.getColor
import fonts.FontLoader
import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet

class CustomButtonWithoutGradient(context: Context) : CustomButtonClass(context) {

    init {
        applyButtonGradient()
        // checkTablet is consulted only here, so the size stays fixed for the button's lifetime.
        textSize = if (checkTablet(context)){ 24f } else { 18f }

        // setResource always sets a typeface, its default being R.font.open_sans, so this one
        // holds only until that call.
        typeface = FontLoader.loadFont(AppStyle.openSans,context)
    }

    private fun applyButtonGradient() {
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(getColor(context, R.color.appColor_gradient), getColor(
                context,
                R.color.appColor
            ))
        ).apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 15f
        }

        background = gradientDrawable
    }

    fun setResource(txt : Int, txtColor: Int = R.color.white, txtFont: Int = R.font.open_sans ){
        text = resources.getString(txt)
        setTextColor(getColor(context, txtColor))

        // Set font from the given font resource
        typeface = FontLoader.loadFont(txtFont, context)
    }
}
