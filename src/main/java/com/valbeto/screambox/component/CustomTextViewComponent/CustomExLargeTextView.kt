/*
 * A 45sp semibold text view whose text, color, layout params, padding and margins are set through
 * helper methods after construction. setResource takes resource ids for both text and color, and
 * setLayoutDesign passes every spacing value through dpToPx before applying it.
 */
package com.valbeto.screambox.component.CustomTextViewComponent

import androidx.core.content.ContextCompat.getColor
import fonts.FontLoader.loadFont
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.valbeto.screambox.utils.AppStyle
import com.valbeto.screambox.utils.dpToPx

class CustomExLargeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomTextViewClass(context, attrs, defStyleAttr) {

    init {
        textSize = 45f
        typeface = loadFont(AppStyle.openSansSemiBold, context)
        setOnClickListener { onClickListener?.invoke() }
    }

    fun setOnClickListener(listener: () -> Unit) {
        onClickListener = listener
    }

    /**
     * Both arguments are resource ids: txt a string resource and txtColor a color resource. An
     * unknown id throws Resources.NotFoundException.
     */
    fun setResource(txt : Int, txtColor : Int){
        text= resources.getString(txt)
        setTextColor(getColor(context, txtColor))
    }


    /**
     * Installs RelativeLayout params, so the margins only take effect inside a RelativeLayout
     * parent. All eight spacing values are given in dp and converted by dpToPx.
     */
    fun setLayoutDesign(
        layoutWidthParam : Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        layoutHeightParam : Int = ViewGroup.LayoutParams.WRAP_CONTENT,
        leftPadding: Int = 0,
        rightPadding: Int = 0,
        bottomPadding: Int = 0,
        topPadding: Int = 0,
        leftMargin: Int = 0,
        rightMargin: Int = 0,
        topMargin: Int = 0,
        bottomMargin: Int = 0,
        textAlignment: Int = TEXT_ALIGNMENT_INHERIT
    ) {
        val param = RelativeLayout.LayoutParams(
            layoutWidthParam,
            layoutHeightParam
        )

        param.setMargins(
            dpToPx(context, leftMargin),
            dpToPx(context, topMargin),
            dpToPx(context, rightMargin),
            dpToPx(context, bottomMargin)
        )

        // Any earlier layoutParams, including those from XML inflation, are discarded here.
        this.layoutParams = param

        setPadding(dpToPx(context, leftPadding),dpToPx(context, topPadding),dpToPx(context, rightPadding),dpToPx(context, bottomPadding))

        setTextAlignment(textAlignment)
    }

}
