/*
 * Sets the look of app buttons: black centred text, with 70 dp height and 26 sp text on tablets,
 * or 56 dp and 20 sp otherwise. The setters wrap platform calls and supply defaults on null input:
 * the button_with_border background, 20 sp text and the AppStyle.openSansBold font.
 */
package com.valbeto.screambox.component

import fonts.FontLoader
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet
import com.valbeto.screambox.utils.dpToPx

class CustomButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {
    init {
        this.setTextColor(Color.BLACK)
        this.textAlignment = TEXT_ALIGNMENT_CENTER
        this.gravity = Gravity.CENTER
        val isTablet = checkTablet(context)
        // setHeight takes pixels, so the dp value is converted first.
        this.height = dpToPx(context, if (isTablet) 70 else 56)
        this.textSize = if (isTablet) 26F else 20F
    }

    @Deprecated("")
    fun disableClick(isDisable: Boolean) {
        // The flag is inverted, so passing true disables the button.
        this.isEnabled = !isDisable
    }

    @Deprecated("")
    fun enableClick(isEnable: Boolean) {
        this.isEnabled = isEnable
    }

    /**
     * Null restores the button_with_border drawable, and any other drawable replaces the
     * background as it is.
     */
    fun setButtonDrawable(drawable: Drawable? = null) {
        this.background = when (drawable) {
            null -> {
                ContextCompat.getDrawable(this.context, R.drawable.button_with_border)
            }
            else ->  {
                drawable
            }
        }
    }

    /**
     * The value is in pixels, not dp.
     */
    fun setButtonHeight(height: Int) {
        this.height = height
    }

    fun setButtonTextColor(color: Int) {
        this.setTextColor(color)
    }

    /**
     * Null falls back to 20 sp, even on tablets where init used 26 sp.
     */
    fun setButtonTextSize(size: Float?) {
        size?.let {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, it)
        } ?: setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
    }

    fun setButtonWidth(width: Int) {
        this.width = width
    }

    fun setPaddingLayout(left: Int, top: Int, right: Int, bottom: Int) {
        this.setPadding(left, top, right, bottom)
    }

    fun setText(text: String) {
        this.text = text
    }

    /**
     * A null fontPath falls back to AppStyle.openSansBold.
     */
    fun setTextFont(context: Context, fontPath: Int?) {
        fontPath?.let {
            this.typeface = FontLoader.loadFont(it, context)
        } ?: run {
            this.typeface = FontLoader.loadFont(AppStyle.openSansBold, context)
        }
    }
}
