/*
 * Stacks a 22-size "Rent" header in the app colour above a RentListLayout, in a full-width
 * vertical LinearLayout. The product click handler goes straight to the inner list layout, and
 * setRentLayoutData forwards the Ivod list with the asset JSON to it, so this class only arranges
 * the two pieces.
 */
package com.valbeto.screambox.view.LayoutClasses

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.valbeto.screambox.R
import com.valbeto.screambox.adapter.BuyRentProductListAdapter
import com.valbeto.screambox.component.CustomTextViewComponent.CustomLargeTextView
import com.valbeto.screambox.model.Ivod
import com.valbeto.screambox.utils.linearLayoutNoAlign
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class RentLayout(context: Context , productClick: BuyRentProductListAdapter.ProductClick) : LinearLayout(context) {

    private val rentHeaderText = CustomLargeTextView(context)
    private val rentListLayout = RentListLayout(context , productClick)

    init {
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL

        rentHeaderText.setTextSize(22F)
        rentHeaderText.setResource("Rent" , R.color.appColor , R.font.open_sans_semibold)
        addView(linearLayoutNoAlign(context , rentHeaderText , ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT , 0 , 0 ,0 , 0 ,10 , 0 , 10 , 0))

        addView(linearLayoutNoAlign(context , rentListLayout , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT , 0 , 0 ,0 , 0 ,0 , 0 , 15 , 10))
    }

    /**
     * Both arguments go on to RentListLayout.setData and from there to the adapter's updateList;
     * this layout keeps neither of them.
     */
    fun setRentLayoutData(ivodData: ArrayList<Ivod>, asset: JSONObject) {
        rentListLayout.setData(ivodData , asset)
    }

}
