/*
 * Shows one maturity rating as a centred button with a rounded background. Its colours switch
 * between a selected and an unselected style when setResource is called. A button click reaches
 * the lambda given to ratingClickListener through ComponentClickListener and the companion's
 * dispatchClick.
 */
package com.valbeto.screambox.component

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener
import android.view.View

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomButtonComponent.CustomButtonWithSolidBG
import com.valbeto.screambox.model.ProfileRatingModel
import com.valbeto.screambox.utils.relativeLayoutCenterInParentAlign

class MaturityRatingComponent(context: Context): RelativeLayout(context){

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun dispatchClick(component: MaturityRatingComponent, v: View?) {
            // This does nothing until ratingClickListener has stored a lambda.
            component.ratingClick?.invoke()
        }
    }

    private val customButtonWithSolidBG = CustomButtonWithSolidBG(context)

    private var ratingClick: (() -> Unit)? = null

    init {
        val params = relativeLayoutCenterInParentAlign(context, customButtonWithSolidBG, 140, 80, 0, 0, 0, 0, 8, 8, 8, 8)
        addView(params)
        // The button starts with the unselected colour, so it is styled even before setResource
        // runs.
        customButtonWithSolidBG.background = containerBG(R.color.rating_bg_color)
        customButtonWithSolidBG.setOnClickListener(ComponentClickListener(this, 15))
    }

    private fun containerBG(resBG: Int): Drawable {
        val shape = GradientDrawable()
        shape.setColor(ContextCompat.getColor(context, resBG))
        // GradientDrawable takes the radius in pixels, not dp, so the corners look smaller on
        // denser screens.
        shape.cornerRadius = 15f
        return shape
    }

    fun ratingClickListener(listener: () -> Unit) {
        ratingClick = listener
    }

    fun setResource(rating: ProfileRatingModel) {
        customButtonWithSolidBG.setText(rating.label)
        // A new drawable is built on each call. Selected ratings use appColor with black text, and
        // all others use rating_bg_color with white text.
        customButtonWithSolidBG.background = containerBG(
            if (rating.selected) R.color.appColor else R.color.rating_bg_color
        )
        customButtonWithSolidBG.setTextColor(
            if (rating.selected) Color.BLACK else Color.WHITE
        )
    }
}
