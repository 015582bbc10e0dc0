/*
 * A RelativeLayout that sets its own layout params, with width and height both passed through
 * calculatedLayoutParamsValue, and uses the bottomGradientBG drawable as its background; nothing
 * changes after construction.
 */
package com.valbeto.screambox.component.CustomGradientComponent

import android.content.Context
import android.widget.RelativeLayout
import com.valbeto.screambox.utils.bottomGradientBG
import com.valbeto.screambox.utils.calculatedLayoutParamsValue

class BottomGradientComponent(context: Context,layoutWidth: Int ,layoutHeight: Int) : RelativeLayout(context) {

    init {
        layoutParams = RelativeLayout.LayoutParams(
            calculatedLayoutParamsValue(layoutWidth,context),
            calculatedLayoutParamsValue(layoutHeight,context)
        )

        background = bottomGradientBG(context)
    }
}
