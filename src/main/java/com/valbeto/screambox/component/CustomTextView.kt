/*
 * An AppCompat text view with setters for text, gravity, colour, size, padding and font. The size
 * and font setters fall back to defaults: a null size becomes 18 sp, and a null font resource
 * becomes AppStyle.openSansBold.
 */
package com.valbeto.screambox.component

import fonts.FontLoader
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.valbeto.screambox.utils.AppStyle

class CustomTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    fun setContentText(txt: String) {
        this.text = txt
    }

    /**
     * The value is used as Gravity flags, such as Gravity.CENTER, not as a View text-alignment
     * constant.
     */
    fun setContentTextAlignment(alignment: Int) {
        this.gravity = alignment
    }

    fun setContentTextColor(color: Int) {
        this.setTextColor(color)
    }

    /**
     * Sizes are always applied in sp, so passing 14 gives 14 sp, which scales with the user's
     * font-size setting.
     */
    fun setContentTextSize(size: Float?) {
        size?.let {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        } ?: run {
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }
    }

    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        this.setPadding(left, top, right, bottom)
    }

    /**
     * The font is loaded with the context passed in, not with the view's own context.
     */
    fun setTextFont(context: Context, fontPath: Int?) {
        fontPath?.let {
            this.typeface = FontLoader.loadFont(it, context)
        } ?: run {
            this.typeface = FontLoader.loadFont(AppStyle.openSansBold, context)
        }
    }
}
