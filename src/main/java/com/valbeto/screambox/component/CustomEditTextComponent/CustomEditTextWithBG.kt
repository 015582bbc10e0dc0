/*
 * A CustomEditText preset in init with white_60 hint and text colors and a transparent rounded
 * frame with a 1px appColor stroke. setResource then applies the input type, hint and font in one
 * call, in that order.
 */
package com.valbeto.screambox.component.CustomEditTextComponent

import androidx.core.content.ContextCompat.getColor
import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.valbeto.screambox.R

class CustomEditTextWithBG(context: Context) : CustomEditText(context) {
    init {
        setHintColor(getColor(context, R.color.white_60))
        setTextColor(getColor(context, R.color.white_60))
        applyButtonShape()
    }

    private fun applyButtonShape() {

        // Create a transparent background drawable with an app-colored border
        val strokeDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(getColor(context, R.color.transparent))
            setStroke(1, getColor(context, R.color.appColor)) // 1px border
            cornerRadius = 15f // Adjust corner radius for the desired shape
        }

        // The drawable is set on this RelativeLayout, so the stroke surrounds both the text field
        // and the icon.
        background = strokeDrawable
    }


    fun setResource(inputType: String, hintTxt: String, txtFont: Int){
        setInputType(inputType)
        setHint(hintTxt)
        setTextFont(context,txtFont)
    }
}
