/*
 * A RelativeLayout that sizes itself at construction from calculatedLayoutParamsValue for width
 * and height and takes topGradientBG as its fixed background.
 */
package com.valbeto.screambox.component.CustomGradientComponent

import android.content.Context
import android.widget.RelativeLayout
import com.valbeto.screambox.utils.calculatedLayoutParamsValue
import com.valbeto.screambox.utils.topGradientBG

class TopGradientComponent(context: Context,layoutWidth: Int ,layoutHeight: Int) : RelativeLayout(context) {

    init {
        layoutParams = LayoutParams(calculatedLayoutParamsValue(layoutWidth,context), calculatedLayoutParamsValue(layoutHeight,context))
        background = topGradientBG(context)
    }
}
