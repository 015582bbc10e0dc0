/*
 * Builds a vertical "Buy" section: a header text at size 22f in appColor, with a BuyListLayout
 * underneath. The productClick callback is handed to the list at construction and not used here.
 * setBuyLayoutData only forwards data to that list, so the header stays the same whatever data
 * arrives.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.content.Context
import android.widget.LinearLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.BuyRentProductListAdapter
import com.valbeto.screambox.component.CustomTextViewComponent.CustomLargeTextView
import com.valbeto.screambox.model.Est
import com.valbeto.screambox.utils.linearLayoutNoAlign
import org.json.JSONObject

class BuyLayout(context: Context, productClick: BuyRentProductListAdapter.ProductClick) : LinearLayout(context) {

    private val buyHeaderText = CustomLargeTextView(context)

    private val buyListLayout = BuyListLayout(context, productClick)

    /**
     * Passes the list and the asset JSON to the child list unchanged.
     */
    fun setBuyLayoutData(estData: ArrayList<Est>, asset: JSONObject) {
        buyListLayout.setData(estData, asset)
    }

    init {

        layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        orientation = LinearLayout.VERTICAL

        // The header text is set once here, and no other method changes it.
        buyHeaderText.setTextSize(22f)
        buyHeaderText.setResource("Buy", R.color.appColor, R.font.open_sans_semibold)
        addView(
            linearLayoutNoAlign(
                context,
                buyHeaderText,
                -2,
                -2,
                0,
                0,
                0,
                0,
                10,
                0,
                10,
                0
            )
        )
        // Passes -1 as the width, the value of LayoutParams.MATCH_PARENT, while the header passes
        // -2, the value of WRAP_CONTENT.
        addView(
            linearLayoutNoAlign(
                context,
                buyListLayout,
                -1,
                -2,
                0,
                0,
                0,
                0,
                0,
                0,
                15,
                10
            )
        )
    }
}
