/*
 * Builds an icon-above-label cell in init from the drawable and string resources passed to the
 * constructor. Callers can later swap the icon, the label or the selected state. The icon is added
 * first, so the vertical LinearLayout draws it on top, and both children are centred.
 */
package com.valbeto.screambox.component.CustomButtonComponent

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomSmallTextView
import com.valbeto.screambox.utils.dpToPx

/**
 * A vertical icon-over-label cell (like, dislike, watchlist) on the asset info screen.
 */
class AssetButtonComponent(context: Context, @DrawableRes image: Int, @StringRes label: Int) :
    LinearLayout(context) {

    private val imageView = ImageView(context)
    private val textView = CustomSmallTextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The icon is 25 dp square with a 5 dp margin on every side.
        val iconParams = LayoutParams(context.dpToPx(25), context.dpToPx(25))
        iconParams.setMargins(context.dpToPx(5), context.dpToPx(5), context.dpToPx(5), context.dpToPx(5))
        imageView.id = View.generateViewId()
        imageView.layoutParams = iconParams
        imageView.setImageResource(image)
        textView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView.gravity = Gravity.CENTER
        // The label starts white in Open Sans Medium; setText later changes only the words and
        // keeps this colour and font.
        textView.setResource(resources.getString(label), R.color.white, R.font.open_sans_medium)
        addView(imageView)
        addView(textView)
    }

    /**
     * Shows the given icon; isSelected marks the cell's selected state.
     */
    fun setImageDrawable(isSelected: Boolean, @DrawableRes image: Int) {
        // Setting selected on this LinearLayout also passes the state down to the icon and the
        // label, so any state-list drawables or colours in them follow it.
        this.isSelected = isSelected
        imageView.setImageResource(image)
    }

    fun setText(@StringRes label: Int) {
        textView.text = resources.getString(label)
    }
}
