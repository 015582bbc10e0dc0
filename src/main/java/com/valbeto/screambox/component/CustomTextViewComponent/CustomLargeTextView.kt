/*
 * A large 22sp Open Sans Medium text view whose setResource sets text, color and font together and
 * can add a shadow.
 */
package com.valbeto.screambox.component.CustomTextViewComponent

import androidx.core.content.ContextCompat.getColor
import fonts.FontLoader.loadFont
import android.content.Context
import android.util.AttributeSet
import com.valbeto.screambox.R
import com.valbeto.screambox.utils.AppStyle

class CustomLargeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {
        textSize = 22f
        typeface = loadFont(AppStyle.openSansMedium, context)
        setOnClickListener { onClickListener?.invoke() }
    }

    fun setOnClickListener(listener: () -> Unit) {
        onClickListener = listener
    }

    /**
     * A null txt clears the text. A null txtFont sets the typeface to null, which falls back to
     * the platform default font instead of keeping the current one. applyShadow only adds a shadow
     * and never removes one left by an earlier call.
     */
    fun setResource(txt : String?, txtColor : Int=R.color.white,txtFont : Int?=R.font.open_sans_medium,applyShadow : Boolean=false){
        text= txt
        setTextColor(getColor(context, txtColor))
        typeface= if (txtFont!=null){
            loadFont( txtFont, context)
        }else{
            null
        }

       if (applyShadow){
           applyShadowColor()
       }
    }
}
