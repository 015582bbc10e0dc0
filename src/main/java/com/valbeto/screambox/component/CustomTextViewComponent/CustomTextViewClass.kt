/*
 * The shared base of the text views holds a click lambda and a shadow helper for text drawn over
 * artwork. The companion's notifyClick invokes that lambda and does nothing while onClickListener
 * is null. The field is protected, so subclasses are the ones that store a lambda in it.
 */
package com.valbeto.screambox.component.CustomTextViewComponent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat.getColor
import com.valbeto.screambox.R

/**
 * Base of the app's text views; each subclass sets its own size and font.
 */
open class CustomTextViewClass @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        /** The click of the view that ComponentClickListener hands on. */
        fun notifyClick(view: CustomTextViewClass, v: View?) {
            view.onClickListener?.invoke()
        }
    }

    /**
     * Stored so a listener can be changed after init has already wired the view's click.
     */
    @JvmField
    protected var onClickListener: (()->Unit)? = null

    /**
     * Draws a soft shadow under the text so it stays readable over artwork.
     */
    fun applyShadowColor() {
        // The shadow radius is 4 and the offset is 1 right and 1 down, all in pixels.
        setShadowLayer(4f, 1f, 1f, getColor(context, R.color.textShadow))
    }
}
