package com.valbeto.screambox.component.CustomButtonComponent

import androidx.core.content.ContextCompat.getColor
import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.valbeto.screambox.R

class CustomButtonWithOutline(context: Context) : CustomButtonClass(context) {

    /**
     * The resourceName argument is never read; only title is shown.
     */
    fun setResource(resourceName: String?, title: String?) {

        // Create a transparent background drawable with an app-colored border
        val strokeDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(getColor(context, R.color.transparent))
            // The stroke is a fixed 2 pixels in the app color, with a transparent fill so the
            // parent shows through.
            setStroke(2, getColor(context, R.color.appColor)) // 2px border
            cornerRadius = 8f // Adjust corner radius for the desired shape
        }

        background = strokeDrawable

        text = title
        setTextColor(getColor(context, R.color.white))
        // Text size is a fixed 18, which setTextSize reads as sp.
        textSize = 18F
    }
}
