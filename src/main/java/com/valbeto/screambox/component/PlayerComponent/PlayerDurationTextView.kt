/*
 * A text view for playback durations built on CustomTextViewClass, using the AppStyle.openSans
 * font at 18 sp on tablets and 14 sp otherwise. Text comes either as HTML or plain through
 * setResource.
 */
package com.valbeto.screambox.component.PlayerComponent

import androidx.core.content.ContextCompat
import fonts.FontLoader
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomTextViewClass
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.checkTablet

class PlayerDurationTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {
        textSize = if (checkTablet(context)) 18f else 14f
        typeface = FontLoader.loadFont(AppStyle.openSans, context)
    }

    fun htmlFormatText(textContent:String){
        // Parses the string as HTML in compact mode, so markup such as bold tags is rendered
        // rather than shown.
        this.text = Html.fromHtml(textContent, Html.FROM_HTML_MODE_COMPACT)
    }
    fun setResource(txt: String = "",
                    txtColor: Int = R.color.white,
                    txtFont: Int = R.font.open_sans,
                    txtSize: Float = 14f
    ) {
        this.text = txt
        // txtColor is a color resource id resolved through ContextCompat, not a color value.
        this.setTextColor(ContextCompat.getColor(this.context, txtColor))
        typeface = FontLoader.loadFont(txtFont, this.context)
        // Since 14 is the default, leaving txtSize unset or passing 14 gets the tablet size of 18.
        // Any other size is used as given, so 16 stays 16 on a tablet.
        if (txtSize == 14f){
            textSize = if (checkTablet(context)) 18f else txtSize
        }else{
            textSize = txtSize
        }

    }
}
