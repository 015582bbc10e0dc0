/*
 * A RelativeLayout button that shows only an icon, centered inside it, plus an optional
 * transparent rounded frame with a colored 2px stroke. The ImageView is added once at
 * construction, and setImageResource then sets the icon and the frame color together.
 */
package com.valbeto.screambox.component.CustomButtonComponent

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat.getColor
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.relativeLayoutCenterInParentAlign

class CustomButtonWithIconOnly(context: Context) : RelativeLayout(context) {

    private val imageView = ImageView(context)

    init {
        // The ImageView is added here, once, so setImageResource only swaps its drawable and never
        // adds another child.
        addView(relativeLayoutCenterInParentAlign(context, imageView, 25, 25))
    }

    fun setImageResource(@DrawableRes image: Int = R.drawable.watchlist, @ColorRes strokeColor: Int = R.color.info_border) {

        // Create a transparent background drawable with a colored border
        val strokeDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(getColor(context, R.color.transparent))
            setStroke(2, getColor(context, strokeColor)) // 2px border
            cornerRadius = 20f // Adjust corner radius for the desired shape
        }

        // Each call builds a new drawable, so a second call fully replaces the earlier frame
        // color.
        background = strokeDrawable

        imageView.setImageResource(image)
    }
}
