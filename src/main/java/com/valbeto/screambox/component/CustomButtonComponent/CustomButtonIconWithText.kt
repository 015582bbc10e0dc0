/*
 * A horizontal LinearLayout holds a 25 dp icon and a single-line label, both centred, with 10 dp
 * between them. Callers either set the pieces one by one (text, icon, colour, font, size) or apply
 * one of two presets. Each preset replaces the background and styles the label and icon together.
 * The whole row takes clicks through a ComponentClickListener given this view. The companion's
 * handleClick runs the lambda stored by onButtonClick, or does nothing while none is stored.
 */
package com.valbeto.screambox.component.CustomButtonComponent

import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.ComponentClickListener
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat.getColor
import fonts.FontLoader.loadFont
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.dpToPx

/**
 * A button with an icon followed by a label, centred in a horizontal row.
 */
class CustomButtonIconWithText(context: Context) : LinearLayout(context) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun handleClick(button: CustomButtonIconWithText, v: View?) {
            button.buttonClickListener?.invoke()
        }
    }

    private val imageView = ImageView(context)
    private val textView = TextView(context)
    private var buttonClickListener: (() -> Unit)? = null

    var text: CharSequence
        get() = textView.text
        set(value) {
            textView.text = value
        }

    /**
     * Label size in sp.
     */
    var buttonTextSize: Float
        get() = textView.textSize / resources.displayMetrics.scaledDensity
        set(value) {
            // TextView.textSize reads back in pixels, but this setter takes sp, so the getter
            // divides by scaledDensity to match. For example, 14 sp on a 3.0 scaledDensity screen
            // is stored as 42 px and reads back as 42 / 3 = 14.
            textView.textSize = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val iconParams = LayoutParams(context.dpToPx(25), context.dpToPx(25))
        iconParams.marginEnd = context.dpToPx(10)
        imageView.layoutParams = iconParams
        textView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        textView.gravity = Gravity.CENTER
        // One line only, so a long label cannot make the button taller.
        textView.maxLines = 1
        addView(imageView)
        addView(textView)
        // The whole row is clickable; the action is the one given to onButtonClick.
        setOnClickListener(ComponentClickListener(this, 20))
    }

    fun onButtonClick(listener: () -> Unit) {
        buttonClickListener = listener
    }

    fun setText(txt: String) {
        textView.text = txt
    }

    fun setImageResource(@DrawableRes image: Int) {
        imageView.setImageResource(image)
    }

    /**
     * color is a color resource id.
     */
    fun setTextColor(@ColorRes color: Int) {
        textView.setTextColor(getColor(context, color))
    }

    fun setTextFont(context: Context, fontRes: Int) {
        // Looks up the font through the context argument, not the view's own context.
        textView.typeface = loadFont(fontRes, context)
    }

    /**
     * Filled button: the app colour gradient with black text, or the row8 gradient with white
     * text when isRow8 is true. A secondary button (isSecondary) gets a dark fill with an
     * app-coloured border and white text instead.
     */
    fun setResourceForSolidButton(
        txtFont: Int,
        txtSize: Float,
        @DrawableRes image: Int,
        isRow8: Boolean = false,
        isSecondary: Boolean = false
    ) {
        // Each call builds a new GradientDrawable and replaces any earlier background. isSecondary
        // is tested first, so a call with both flags gets the dark fill with a row8-coloured
        // border, not the row8 gradient.
        background = when {
            isSecondary -> GradientDrawable().apply {
                setColor(getColor(context, R.color.black_shade))
                // The stroke width of 2 and the corner radius of 8 are in pixels, not scaled by
                // screen density.
                setStroke(2, getColor(context, if (isRow8) R.color.row8_button_start_color else R.color.appColor))
                cornerRadius = 8f
            }
            // TOP_BOTTOM puts the first colour at the top and blends it into the second at the
            // bottom.
            isRow8 -> GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(getColor(context, R.color.row8_button_start_color), getColor(context, R.color.row8_button_end_color))
            ).apply { cornerRadius = 8f }
            else -> GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(getColor(context, R.color.appColor_gradient), getColor(context, R.color.appColor))
            ).apply { cornerRadius = 8f }
        }
        // With the defaults the text is black; with isRow8, isSecondary or both it is white.
        textView.setTextColor(getColor(context, if (isRow8 || isSecondary) R.color.white else R.color.black))
        textView.typeface = loadFont(txtFont, context)
        textView.textSize = txtSize
        // Unlike the outline preset, this one leaves the label text as it was; set the text
        // through text or setText.
        imageView.setImageResource(image)
    }

    /**
     * Transparent button with a border; txtColor is a color resource id used for the label and the
     * border.
     */
    fun setResourceForOutlineButton(
        txt: String,
        txtFont: Int,
        txtSize: Float,
        @DrawableRes image: Int,
        @ColorRes txtColor: Int
    ) {
        // The explicit transparent fill lets the parent show through inside the 2 px border.
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(getColor(context, R.color.transparent))
            // The border colour is always info_border; txtColor colours only the label.
            setStroke(2, getColor(context, R.color.info_border))
            cornerRadius = 8f
        }
        textView.text = txt
        textView.setTextColor(getColor(context, txtColor))
        textView.typeface = loadFont(txtFont, context)
        textView.textSize = txtSize
        imageView.setImageResource(image)
    }
}
