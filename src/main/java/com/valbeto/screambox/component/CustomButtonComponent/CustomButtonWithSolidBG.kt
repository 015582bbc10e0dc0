/*
 * A CustomButtonClass button whose background is set once at construction: a top-to-bottom
 * gradient from appColor_gradient to appColor with 8f corners. setResource later changes only the
 * text and its size, so the background stays as it is.
 */
package com.valbeto.screambox.component.CustomButtonComponent

import androidx.core.content.ContextCompat.getColor
import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.valbeto.screambox.R

class CustomButtonWithSolidBG(context: Context) : CustomButtonClass(context) {

    init {
        applyButtonGradient()
    }

    private fun applyButtonGradient() {
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(getColor(context, R.color.appColor_gradient), getColor(
                context,
                R.color.appColor
            ))
        ).apply {
            cornerRadius = 8f
        }
        background = gradientDrawable
    }

    fun setResource(txt : String, txtSize: Float){
        text = txt
        textSize = txtSize
    }
}
