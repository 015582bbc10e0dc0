/*
 * Builds a confirmation row with a price pinned to the right edge and a title placed to its left,
 * vertically centred. setConfirmPayData fills both, showing the title in white medium font and the
 * price in the app colour.
 */
package com.valbeto.screambox.component

import android.content.Context
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.RelativeLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.component.CustomTextViewComponent.CustomMidTextView
import com.valbeto.screambox.utils.relativeLayoutLeftOfCenterVerticalAlign
import com.valbeto.screambox.utils.relativeLayoutParentRightAlign

class ConfirmPayComponent(context: Context) : RelativeLayout(context) {
    private val productPrice = CustomMidTextView(context)
    private val productMessage = CustomMidTextView(context)

    init {
        val layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, 0)
        this.layoutParams = layoutParams
        // The title is positioned relative to this id, so the id must exist before the second
        // addView builds its rules.
        productPrice.id = generateViewId()
        addView(
            context.relativeLayoutParentRightAlign(
                productPrice,
                WRAP_CONTENT,
                WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0
            )
        )
        addView(
            context.relativeLayoutLeftOfCenterVerticalAlign(
                productPrice.id,
                productMessage,
                WRAP_CONTENT,
                WRAP_CONTENT,
                0,
                0,
                0,
                0,
                0,
                30,
                0,
                0
            )
        )
    }

    fun setConfirmPayData(titleText: String, priceText: String) {
        // The price text is shown exactly as given; unlike the product row, no currency sign is
        // added here.
        productMessage.setResource(titleText, R.color.white, R.font.open_sans_medium)
        productPrice.setResource(priceText, R.color.appColor)
    }
}
